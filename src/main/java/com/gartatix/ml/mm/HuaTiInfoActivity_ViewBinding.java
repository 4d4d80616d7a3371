/*
 * Binds a HuaTiInfoActivity's back and submit views, title, comment box, load-state layout and
 * refresh list into the activity's fields, and routes clicks on back and submit to the activity's
 * onClickListener. The constructor looks up each view by id under the given root. unbind clears
 * those fields and the two click listeners so the activity's views can be let go. unbind can run
 * only once per binding.
 */
package com.gartatix.ml.mm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briveno.ui.view.common.LoadStateRelativeLayout;
import com.briveno.ui.view.refresh.RefreshAndPullRecyclerView;
import com.gartatix.ml.R;

public class HuaTiInfoActivity_ViewBinding implements Unbinder {
  private HuaTiInfoActivity target;

  /**
   * Kept only so unbind can detach the two click listeners; the activity's own fields are nulled
   * separately.
   */
  private View ivBackView;
  private View tvSubmitView;

  @UiThread
  public HuaTiInfoActivity_ViewBinding(HuaTiInfoActivity target) {
    // With no root given, the lookup runs over the window's decor view, so the activity's layout
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuaTiInfoActivity_ViewBinding(final HuaTiInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClickListener'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", View.class);
    ivBackView = view;
    // The debouncing listener drops a click that comes before an earlier click's posted reset has
    // run, so a quick double tap calls onClickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClickListener'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.load_state_layout = Utils.findRequiredViewAsType(source, R.id.load_state_layout, "field 'load_state_layout'", LoadStateRelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler, "field 'recyclerView'", RefreshAndPullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuaTiInfoActivity target = this.target;
    // A second unbind fails here instead of calling into views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_submit = null;
    target.et_comment = null;
    target.load_state_layout = null;
    target.recyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
