/*
 * Binds MyPrivatePicActivity's title, grid and empty-layout fields to views by id, and routes
 * clicks on the back and right top-bar buttons to its onViewClicked. Every lookup is required, so
 * a layout lacking any of these ids fails while binding. unbind clears the fields and both
 * listeners, and may run only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class MyPrivatePicActivity_ViewBinding implements Unbinder {
  private MyPrivatePicActivity target;

  private View layoutTopbarIvLeftView;
  private View layoutTopbarTvRightView;

  @UiThread
  public MyPrivatePicActivity_ViewBinding(MyPrivatePicActivity target) {
    // This constructor searches the activity's whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPrivatePicActivity_ViewBinding(final MyPrivatePicActivity target, View source) {
    this.target = target;

    View view;
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LoadingEmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "method 'onViewClicked'");
    layoutTopbarIvLeftView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // so onViewClicked does not fire twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_topbar_tv_right, "method 'onViewClicked'");
    layoutTopbarTvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPrivatePicActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopbarTvTitle = null;
    target.rv = null;
    target.emptyLayout = null;

    // The two buttons are not fields of the activity, so they are kept here only so that their
    // listeners can be removed.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
    layoutTopbarTvRightView.setOnClickListener(null);
    layoutTopbarTvRightView = null;
  }
}
