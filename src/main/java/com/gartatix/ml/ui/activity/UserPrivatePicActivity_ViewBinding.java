/*
 * Binds a UserPrivatePicActivity's top bar, its rvMyvideo list, its srl SwipeRefreshLayout and its
 * emptyLayout into the activity's fields. Clicks on layoutTopbarIvLeft and layoutTopbarTvLeft both
 * go to onViewClicked(View), which receives the clicked view. Every lookup is required and throws
 * IllegalStateException naming the field when an id is missing or of another class, so the content
 * view must be set first. unbind nulls all eight fields, removes the two listeners, and throws on
 * a second call.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class UserPrivatePicActivity_ViewBinding implements Unbinder {
  private UserPrivatePicActivity target;

  /**
   * Raw references to the two clickable top-bar views, kept for unbind.
   */
  private View layoutTopbarIvLeftView;
  private View layoutTopbarTvLeftView;

  @UiThread
  public UserPrivatePicActivity_ViewBinding(UserPrivatePicActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPrivatePicActivity_ViewBinding(final UserPrivatePicActivity target, View source) {
    this.target = target;

    View view;
    // Found untyped so the same view can be cast for the field and given a listener.
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    // The debouncing listener drops a click that arrives before the previous one has been released
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_topbar_tv_left, "field 'layoutTopbarTvLeft' and method 'onViewClicked'");
    target.layoutTopbarTvLeft = Utils.castView(view, R.id.layout_topbar_tv_left, "field 'layoutTopbarTvLeft'", TextView.class);
    layoutTopbarTvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Six bindings with no click handling. topbar is typed as plain View, so any class at that id
    // passes.
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.layoutTopbarTvRight = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", View.class);
    target.rvMyvideo = Utils.findRequiredViewAsType(source, R.id.rv_myvideo, "field 'rvMyvideo'", RecyclerView.class);
    // srl is the support-library SwipeRefreshLayout, and the cast fails if the layout uses another
    // refresh class here.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LoadingEmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPrivatePicActivity target = this.target;
    // A repeated unbind throws because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.layoutTopbarTvRight = null;
    target.topbar = null;
    target.rvMyvideo = null;
    target.srl = null;
    target.emptyLayout = null;

    // Only the two top-bar views were given listeners, so only they are detached.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
    layoutTopbarTvLeftView.setOnClickListener(null);
    layoutTopbarTvLeftView = null;
  }
}
