/*
 * Binds RankActivity's annotated fields to views found by id under the given root, the window's
 * decor view by default, and wires the back icon to onViewClicked. The constructor must run after
 * the layout is set; unbind reverses every step once, clearing the fields and the click listener,
 * and throws if called again.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.flyco.tablayout.SlidingTabLayout;

public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  private View layoutTopbarIvLeftView;

  @UiThread
  public RankActivity_ViewBinding(RankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankActivity_ViewBinding(final RankActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks this id, naming the field in the
    // message.
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    // Kept so unbind can still remove the listener after the activity's field is cleared.
    layoutTopbarIvLeftView = view;
    // The debouncing listener drops further taps until the main thread has handled the first, so a
    // double tap does not call finish() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.layoutTopbarIvRight = Utils.findRequiredViewAsType(source, R.id.layout_topbar_iv_right, "field 'layoutTopbarIvRight'", ImageView.class);
    target.stl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'stl'", SlidingTabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the exception above.
    this.target = null;

    target.topbar = null;
    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.layoutTopbarIvRight = null;
    target.stl = null;
    target.vpContainer = null;

    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
  }
}
