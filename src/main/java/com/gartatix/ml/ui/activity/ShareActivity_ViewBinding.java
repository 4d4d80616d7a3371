/*
 * Fills a ShareActivity's ivPic, tvNickname, tvId, llWechat, llFriend, tvCancel and rlShare fields
 * from its layout. Clicks on llWechat, llFriend and tvCancel are sent to onViewClicked(View) with
 * the clicked view, and one handler tells them apart. Every lookup is required and throws
 * IllegalStateException naming the field if it fails. unbind nulls the seven fields, detaches the
 * three listeners, and throws if repeated.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  /**
   * Raw references to the three clickable views, kept only so unbind can clear their listeners.
   */
  private View llWechatView;
  private View llFriendView;
  private View tvCancelView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Looks up views under the window's decor view, so the activity must have set its content view
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    // A view that is both a field and a click source is found untyped, cast for the field, then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onViewClicked'");
    target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    llWechatView = view;
    // The debouncing listener ignores a click that arrives before the previous one has cleared on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friend, "field 'llFriend' and method 'onViewClicked'");
    target.llFriend = Utils.castView(view, R.id.ll_friend, "field 'llFriend'", LinearLayout.class);
    llFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlShare is bound last but gets no listener, so it has no raw reference to clean up.
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A repeated unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvNickname = null;
    target.tvId = null;
    target.llWechat = null;
    target.llFriend = null;
    target.tvCancel = null;
    target.rlShare = null;

    // Detaching the listeners removes the anonymous classes that capture the activity from views
    // that may outlive it.
    llWechatView.setOnClickListener(null);
    llWechatView = null;
    llFriendView.setOnClickListener(null);
    llFriendView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
