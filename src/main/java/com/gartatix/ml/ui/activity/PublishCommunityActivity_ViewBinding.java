/*
 * Binds five fields of PublishCommunityActivity: the publish text, the content input, the image
 * list, the back icon and the add icon. Clicks on publish, back and add are routed to its
 * onViewClicked. Each of these three clickable views is found once, cast into its field, and also
 * kept privately so that unbind can remove its listener after clearing the target's references.
 * Every lookup is required, so a layout missing any of these ids fails while binding, and a second
 * unbind throws.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class PublishCommunityActivity_ViewBinding implements Unbinder {
  private PublishCommunityActivity target;

  private View tvPublishView;
  private View ivBackView;
  private View ivAddView;

  @UiThread
  public PublishCommunityActivity_ViewBinding(PublishCommunityActivity target) {
    // This constructor searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishCommunityActivity_ViewBinding(final PublishCommunityActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    // castView fails, naming the field, if the view under tv_publish is not a TextView.
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input and the image list are plain fields with no listener.
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
    target.rcyAddImg = Utils.findRequiredViewAsType(source, R.id.rcy_add_img, "field 'rcyAddImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been handled.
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
    PublishCommunityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.tvPublish = null;
    target.etInputContent = null;
    target.rcyAddImg = null;
    target.ivBack = null;
    target.ivAdd = null;

    // Each listener is removed through the stored view, since the target's own fields were nulled
    // just above.
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
  }
}
