/*
 * Routes clicks on PublishActivity's close button and its picture and video entries to
 * onViewClicked. No fields are bound, so the three views are kept only here, where unbind can
 * remove their listeners. A second unbind throws.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  private View ivCloseView;
  private View llPublishImgView;
  private View llPublishVideoView;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    // This constructor searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_publish_img, "method 'onViewClicked'");
    llPublishImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_publish_video, "method 'onViewClicked'");
    llPublishVideoView = view;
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
    PublishActivity target = this.target;
    // Once cleared, the binding cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // There are no target fields to null, so only the listeners are removed.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    llPublishImgView.setOnClickListener(null);
    llPublishImgView = null;
    llPublishVideoView.setOnClickListener(null);
    llPublishVideoView = null;
  }
}
