/*
 * Binds PostVideosActivity's description field and cover image, and routes clicks on the cover,
 * the back button and the publish button to its onViewClicked. The cover is both a field and a
 * click target, so its view is kept in target.ivCover and also in ivCoverView for unbind. unbind
 * clears the two fields and all three listeners.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class PostVideosActivity_ViewBinding implements Unbinder {
  private PostVideosActivity target;

  private View ivCoverView;
  private View ivBackView;
  private View tvPublishView;

  @UiThread
  public PostVideosActivity_ViewBinding(PostVideosActivity target) {
    // This constructor searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostVideosActivity_ViewBinding(final PostVideosActivity target, View source) {
    this.target = target;

    View view;
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onViewClicked'");
    // castView fails, naming the field, if the view under iv_cover is not an ImageView.
    target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    ivCoverView = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
    tvPublishView = view;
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
    PostVideosActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDesc = null;
    target.ivCover = null;

    // The stored views are the only references left here to the clickable views, so their
    // listeners are removed through them.
    ivCoverView.setOnClickListener(null);
    ivCoverView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
