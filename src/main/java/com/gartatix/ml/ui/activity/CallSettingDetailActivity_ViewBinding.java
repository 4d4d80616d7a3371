/*
 * Binds the top bar, back icon, title and list of a CallSettingDetailActivity to its fields.
 * Clicks on the back icon are debounced and go to the activity's no-argument onViewClicked. unbind
 * clears these fields and the listener and may run only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class CallSettingDetailActivity_ViewBinding implements Unbinder {
  private CallSettingDetailActivity target;

  private View layoutTopbarIvLeftView;

  @UiThread
  public CallSettingDetailActivity_ViewBinding(CallSettingDetailActivity target) {
    // Searches the whole window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallSettingDetailActivity_ViewBinding(final CallSettingDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument onViewClicked; the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallSettingDetailActivity target = this.target;
    // A second unbind throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.rv = null;

    // Removing the listener drops its reference to the activity before the view is released.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
  }
}
