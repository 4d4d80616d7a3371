/*
 * Binds MyCommunityActivity's top bar and a FrameLayout container to the activity's fields. Only
 * the left and right top-bar icons get click listeners, and both are routed to onViewClicked. The
 * title, the right-hand text and the bar itself are plain fields. The two listened views are also
 * kept here so that unbind can detach their listeners after clearing the fields.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class MyCommunityActivity_ViewBinding implements Unbinder {
  private MyCommunityActivity target;

  /**
   * Raw references to the two clickable views, held only for removing their listeners in unbind.
   */
  private View layoutTopbarIvLeftView;
  private View layoutTopbarIvRightView;

  @UiThread
  public MyCommunityActivity_ViewBinding(MyCommunityActivity target) {
    // Looks views up across the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommunityActivity_ViewBinding(final MyCommunityActivity target, View source) {
    this.target = target;

    View view;
    // Fetching, casting and setting the listener are separate steps, so one untyped view serves
    // the field, the kept reference and the listener. The description names both of its users for
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_right, "field 'layoutTopbarIvRight' and method 'onViewClicked'");
    target.layoutTopbarIvRight = Utils.castView(view, R.id.layout_topbar_iv_right, "field 'layoutTopbarIvRight'", ImageView.class);
    layoutTopbarIvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layout_topbar_tv_right gets a field but no listener here, unlike the icon beside it, so taps
    // on it reach nothing through this binding.
    target.layoutTopbarTvRight = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", View.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommunityActivity target = this.target;
    // A second unbind throws; nulling target first is what makes a repeat call detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.layoutTopbarIvRight = null;
    target.layoutTopbarTvRight = null;
    target.topbar = null;
    target.container = null;

    // The listeners capture the activity, so removing them here lets the views stop referencing
    // it.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
    layoutTopbarIvRightView.setOnClickListener(null);
    layoutTopbarIvRightView = null;
  }
}
