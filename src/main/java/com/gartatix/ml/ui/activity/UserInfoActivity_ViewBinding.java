/*
 * Binds more than forty views of a UserInfoActivity's layout into same-named fields of the
 * activity. Twelve of them are clickable, and each forwards the clicked view to the single
 * onViewClicked(View) handler, which must branch on that view. Every lookup is required and throws
 * IllegalStateException naming the field as soon as an id is missing or has an unexpected class.
 * That makes binding an early check that the layout and the activity agree. unbind must be called
 * at most once. It clears every field first and then detaches the twelve listeners.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.WordWrapView;
import com.gartatix.ml.view.banner.UserInfoBanner;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Twelve raw references, one per clickable view, kept because unbind nulls the activity's typed
   * fields before it removes the listeners.
   */
  private View llCallView;
  private View llChatView;
  private View tvVoiceView;
  private View tvConcernView;
  private View llVideoMoreView;
  private View llGiftMoreView;
  private View ivCloseView;
  private View ivMoreView;
  private View ivShareView;
  private View llPrivatepicMoreView;
  private View ivVideochatView;
  private View ivAdd1View;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // These three use custom and support-library classes, and findRequiredViewAsType throws if the
    // layout puts a different class at any of these ids.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LoadingEmptyLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", UserInfoBanner.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The first clickable view. It is found untyped so the same reference can go to the typed
    // field, the raw field and the listener.
    view = Utils.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onViewClicked'");
    target.llCall = Utils.castView(view, R.id.ll_call, "field 'llCall'", LinearLayout.class);
    llCallView = view;
    // The debouncing listener drops a click that comes before clicking is re-enabled on the main
    // thread after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llChat follows the same route as llCall, and the handler tells them apart only through the
    // view argument.
    view = Utils.findRequiredView(source, R.id.ll_chat, "field 'llChat' and method 'onViewClicked'");
    target.llChat = Utils.castView(view, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    llChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bottombar is bound for reference only and has no listener.
    target.bottombar = Utils.findRequiredViewAsType(source, R.id.bottombar, "field 'bottombar'", LinearLayout.class);
    // tvVoice is one of two TextViews in this class that respond to clicks.
    view = Utils.findRequiredView(source, R.id.tv_voice, "field 'tvVoice' and method 'onViewClicked'");
    target.tvVoice = Utils.castView(view, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    tvVoiceView = view;
    // All twelve listeners call target.onViewClicked, so a new clickable view only needs its id
    // handled there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Eight plain TextView bindings with no listeners. Renaming any of these ids in the layout
    // makes binding throw here, with the field named in the message.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvMgrade = Utils.findRequiredViewAsType(source, R.id.tv_mgrade, "field 'tvMgrade'", TextView.class);
    target.tvVgrade = Utils.findRequiredViewAsType(source, R.id.tv_vgrade, "field 'tvVgrade'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvCallprice = Utils.findRequiredViewAsType(source, R.id.tv_callprice, "field 'tvCallprice'", TextView.class);
    target.tvVideoprice = Utils.findRequiredViewAsType(source, R.id.tv_videoprice, "field 'tvVideoprice'", TextView.class);
    // tvConcern is the other clickable TextView.
    view = Utils.findRequiredView(source, R.id.tv_concern, "field 'tvConcern' and method 'onViewClicked'");
    target.tvConcern = Utils.castView(view, R.id.tv_concern, "field 'tvConcern'", TextView.class);
    tvConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Three more plain text bindings. tvDesc sits among them, while its container llDesc is bound
    // a few lines later.
    target.tvCalltime = Utils.findRequiredViewAsType(source, R.id.tv_calltime, "field 'tvCalltime'", TextView.class);
    target.tvCallrate = Utils.findRequiredViewAsType(source, R.id.tv_callrate, "field 'tvCallrate'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // rvPrivatepic, rvVideo and rvGift are only stored here. Nothing in this class sets up their
    // content.
    target.rvPrivatepic = Utils.findRequiredViewAsType(source, R.id.rv_privatepic, "field 'rvPrivatepic'", RecyclerView.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    target.llPrivatepic = Utils.findRequiredViewAsType(source, R.id.ll_privatepic, "field 'llPrivatepic'", LinearLayout.class);
    // tvPrivateMore gets no listener. Among the private-pic views only llPrivatepicMore, bound
    // further down, is clickable.
    target.tvPrivateMore = Utils.findRequiredViewAsType(source, R.id.tv_private_more, "field 'tvPrivateMore'", TextView.class);
    target.tvPrivatepicTitle = Utils.findRequiredViewAsType(source, R.id.tv_privatepic_title, "field 'tvPrivatepicTitle'", TextView.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    // tvVideoMore is stored without a listener, while the llVideoMore bound next does receive
    // clicks.
    target.tvVideoMore = Utils.findRequiredViewAsType(source, R.id.tv_video_more, "field 'tvVideoMore'", TextView.class);
    // llVideoMore is the clickable one of the video "more" pair.
    view = Utils.findRequiredView(source, R.id.ll_video_more, "field 'llVideoMore' and method 'onViewClicked'");
    target.llVideoMore = Utils.castView(view, R.id.ll_video_more, "field 'llVideoMore'", LinearLayout.class);
    llVideoMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like llVideoMore, llGiftMore is clickable while the tvGiftMore bound below is not.
    view = Utils.findRequiredView(source, R.id.ll_gift_more, "field 'llGiftMore' and method 'onViewClicked'");
    target.llGiftMore = Utils.castView(view, R.id.ll_gift_more, "field 'llGiftMore'", LinearLayout.class);
    llGiftMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llUsercomment = Utils.findRequiredViewAsType(source, R.id.ll_usercomment, "field 'llUsercomment'", LinearLayout.class);
    // wwvUsercomment uses the custom WordWrapView class, and the cast fails if the layout declares
    // another type at this id.
    target.wwvUsercomment = Utils.findRequiredViewAsType(source, R.id.wwv_usercomment, "field 'wwvUsercomment'", WordWrapView.class);
    target.tvGiftTitle = Utils.findRequiredViewAsType(source, R.id.tv_gift_title, "field 'tvGiftTitle'", TextView.class);
    target.rvGift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rvGift'", RecyclerView.class);
    target.tvGiftMore = Utils.findRequiredViewAsType(source, R.id.tv_gift_more, "field 'tvGiftMore'", TextView.class);
    // ivClose is one of five clickable ImageViews here, all sharing the one handler.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivCity is a plain image binding with no click handling.
    target.ivCity = Utils.findRequiredViewAsType(source, R.id.iv_city, "field 'ivCity'", ImageView.class);
    // ivMore and ivShare, registered next, follow the same untyped-lookup-then-cast pattern.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // topbar is typed as plain View, so any view class at this id passes the cast.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", View.class);
    // llPrivatepicMore is the clickable view for the private-pic section, as tvPrivateMore above
    // has no listener.
    view = Utils.findRequiredView(source, R.id.ll_privatepic_more, "field 'llPrivatepicMore' and method 'onViewClicked'");
    target.llPrivatepicMore = Utils.castView(view, R.id.ll_privatepic_more, "field 'llPrivatepicMore'", LinearLayout.class);
    llPrivatepicMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivVideochat is also clickable, even though the earlier ivCity and the top views bound
    // without listeners are not.
    view = Utils.findRequiredView(source, R.id.iv_videochat, "field 'ivVideochat' and method 'onViewClicked'");
    target.ivVideochat = Utils.castView(view, R.id.iv_videochat, "field 'ivVideochat'", ImageView.class);
    ivVideochatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last clickable view. The twelve raw fields are now all set, and unbind relies on that.
    view = Utils.findRequiredView(source, R.id.iv_add1, "field 'ivAdd1' and method 'onViewClicked'");
    target.ivAdd1 = Utils.castView(view, R.id.iv_add1, "field 'ivAdd1'", ImageView.class);
    ivAdd1View = view;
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
    UserInfoActivity target = this.target;
    // Fails when bindings were already cleared, which makes a second unbind an error rather than a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field is touched, so even an exception further down leaves the
    // binder marked as used.
    this.target = null;

    // Every bound field is nulled so the activity holds no view references after unbind.
    target.emptyLayout = null;
    target.banner = null;
    target.scrollView = null;
    target.llCall = null;
    target.llChat = null;
    target.bottombar = null;
    target.tvVoice = null;
    target.tvNickname = null;
    target.tvAge = null;
    target.tvMgrade = null;
    target.tvVgrade = null;
    target.tvId = null;
    target.tvCity = null;
    target.tvCallprice = null;
    target.tvVideoprice = null;
    target.tvConcern = null;
    target.tvCalltime = null;
    target.tvCallrate = null;
    target.tvDesc = null;
    target.rvPrivatepic = null;
    target.llDesc = null;
    target.llPrivatepic = null;
    target.tvPrivateMore = null;
    target.tvPrivatepicTitle = null;
    target.llVideo = null;
    target.rvVideo = null;
    target.tvVideoTitle = null;
    target.tvVideoMore = null;
    target.llVideoMore = null;
    target.llGiftMore = null;
    target.llUsercomment = null;
    target.wwvUsercomment = null;
    target.tvGiftTitle = null;
    target.rvGift = null;
    target.tvGiftMore = null;
    target.ivClose = null;
    target.ivCity = null;
    target.ivMore = null;
    target.ivShare = null;
    target.topbar = null;
    target.llPrivatepicMore = null;
    target.ivVideochat = null;
    target.ivAdd1 = null;

    // Listener removal runs in the same order as registration, one pair per raw reference.
    llCallView.setOnClickListener(null);
    llCallView = null;
    llChatView.setOnClickListener(null);
    llChatView = null;
    tvVoiceView.setOnClickListener(null);
    tvVoiceView = null;
    tvConcernView.setOnClickListener(null);
    tvConcernView = null;
    llVideoMoreView.setOnClickListener(null);
    llVideoMoreView = null;
    llGiftMoreView.setOnClickListener(null);
    llGiftMoreView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    llPrivatepicMoreView.setOnClickListener(null);
    llPrivatepicMoreView = null;
    ivVideochatView.setOnClickListener(null);
    ivVideochatView = null;
    // Once the last raw reference is nulled, the binder holds no views.
    ivAdd1View.setOnClickListener(null);
    ivAdd1View = null;
  }
}
