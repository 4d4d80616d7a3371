/*
 * Binds MyInfoActivity's profile screen: 43 views by id. Twelve of them also get a click listener
 * that calls the activity's onViewClicked, which has to tell the clicks apart by view id. The raw
 * reference of each listened view is kept in one of twelve fields here. unbind nulls all 43
 * activity fields and then uses those twelve references to detach the listeners. A missing id or a
 * wrong view type in the layout fails the whole bind with an exception naming the field.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.banner.UserInfoBanner;

public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind reads it to reject a second call.
   */
  private MyInfoActivity target;

  /**
   * One entry per clickable view, in binding order. unbind clears the activity's fields first, so
   * these copies are what the listener removal uses.
   */
  private View tvQuestView;
  private View ivMoreView;
  private View ivCloseView;
  private View ivEditView;
  private View llVoiceView;
  private View llChatView;
  private View llCallView;
  private View ivVideoView;
  private View llGiftView;
  private View ivConcernView;
  private View tvJubaoView;
  private View ivEditpicView;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // Uses the window decor view as the root. If this ran before the content view was set, the
    // first lookup, civ_header, would already throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    // Field-only views need one typed lookup each; the type check makes a layout that puts another
    // view class under civ_header fail here.
    target.civHeader = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvCalltime = Utils.findRequiredViewAsType(source, R.id.tv_calltime, "field 'tvCalltime'", TextView.class);
    target.tvCallrate = Utils.findRequiredViewAsType(source, R.id.tv_callrate, "field 'tvCallrate'", TextView.class);
    target.tvLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_label1, "field 'tvLabel1'", TextView.class);
    target.tvLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'tvLabel2'", TextView.class);
    target.tvLabel3 = Utils.findRequiredViewAsType(source, R.id.tv_label3, "field 'tvLabel3'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // tvQuest is the first of the twelve clickable views. It is fetched untyped, cast for the
    // field, kept in tvQuestView and given a forwarding listener.
    view = Utils.findRequiredView(source, R.id.tv_quest, "field 'tvQuest' and method 'onViewClicked'");
    target.tvQuest = Utils.castView(view, R.id.tv_quest, "field 'tvQuest'", TextView.class);
    tvQuestView = view;
    // The debouncing listeners drop clicks that arrive before the posted re-enable step after an
    // accepted click. Two of these controls tapped in quick succession therefore produce one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // stl and vpContainer are stored as fields only; this binding does not link the
    // SlidingTabLayout to the ViewPager.
    target.stl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'stl'", SlidingTabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", View.class);
    // The banner must be a UserInfoBanner in the layout, not just any view, or the typed lookup
    // throws.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", UserInfoBanner.class);
    // The remaining clickable views follow the same four steps as tvQuest; only the id and the
    // field type change.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // toolbar, collapsingtoolbarlayout and appbar are only stored; this binding sets no behaviour
    // on them.
    target.llHost = Utils.findRequiredViewAsType(source, R.id.ll_host, "field 'llHost'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingtoolbarlayout = Utils.findRequiredViewAsType(source, R.id.collapsingtoolbarlayout, "field 'collapsingtoolbarlayout'", CollapsingToolbarLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // ivClose and ivEdit share onViewClicked with every other clickable view here, so that method
    // receives the clicked view and must tell them apart by id.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    ivEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivVoice and tvVocie are field-only; the view that receives taps in that row is llVoice,
    // bound next.
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.tvVocie = Utils.findRequiredViewAsType(source, R.id.tv_vocie, "field 'tvVocie'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'llVoice' and method 'onViewClicked'");
    target.llVoice = Utils.castView(view, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
    llVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llChat, llCall, ivVideo and llGift each get their own listener instance, but all four end up
    // in the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_chat, "field 'llChat' and method 'onViewClicked'");
    target.llChat = Utils.castView(view, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    llChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onViewClicked'");
    target.llCall = Utils.castView(view, R.id.ll_call, "field 'llCall'", LinearLayout.class);
    llCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
    target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    ivVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gift, "field 'llGift' and method 'onViewClicked'");
    target.llGift = Utils.castView(view, R.id.ll_gift, "field 'llGift'", LinearLayout.class);
    llGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From llBottom to llBarInfo the views are field-only: eight lookups with no raw reference
    // kept, so unbind just nulls them.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.civBarHeader = Utils.findRequiredViewAsType(source, R.id.civ_bar_header, "field 'civBarHeader'", CircleImageView.class);
    target.ivBarVip = Utils.findRequiredViewAsType(source, R.id.iv_bar_vip, "field 'ivBarVip'", ImageView.class);
    target.tvBarName = Utils.findRequiredViewAsType(source, R.id.tv_bar_name, "field 'tvBarName'", TextView.class);
    target.tvBarAge = Utils.findRequiredViewAsType(source, R.id.tv_bar_age, "field 'tvBarAge'", TextView.class);
    target.tvBarLevel = Utils.findRequiredViewAsType(source, R.id.tv_bar_level, "field 'tvBarLevel'", TextView.class);
    target.rlBarHeader = Utils.findRequiredViewAsType(source, R.id.rl_bar_header, "field 'rlBarHeader'", RelativeLayout.class);
    target.llBarInfo = Utils.findRequiredViewAsType(source, R.id.ll_bar_info, "field 'llBarInfo'", LinearLayout.class);
    // emptylayout must be a LoadingEmptyLayout; any other class in the layout fails here.
    target.emptylayout = Utils.findRequiredViewAsType(source, R.id.emptylayout, "field 'emptylayout'", LoadingEmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_concern, "field 'ivConcern' and method 'onViewClicked'");
    target.ivConcern = Utils.castView(view, R.id.iv_concern, "field 'ivConcern'", ImageView.class);
    ivConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names both the field and the method, so a missing tv_jubao reports both uses
    // in one message.
    view = Utils.findRequiredView(source, R.id.tv_jubao, "field 'tvJubao' and method 'onViewClicked'");
    target.tvJubao = Utils.castView(view, R.id.tv_jubao, "field 'tvJubao'", TextView.class);
    tvJubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llLebal is bound under that exact field name; if the activity field is renamed, this
    // assignment stops compiling, so the error is caught before run time.
    target.llLebal = Utils.findRequiredViewAsType(source, R.id.ll_lebal, "field 'llLebal'", LinearLayout.class);
    // ivEditpic is the twelfth and last clickable view, matching the last kept field,
    // ivEditpicView.
    view = Utils.findRequiredView(source, R.id.iv_editpic, "field 'ivEditpic' and method 'onViewClicked'");
    target.ivEditpic = Utils.castView(view, R.id.iv_editpic, "field 'ivEditpic'", ImageView.class);
    ivEditpicView = view;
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
    // The local copy lets the activity fields be cleared after this.target is already null. The
    // binding is then marked finished even if a later line throws.
    MyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 43 view fields are nulled, including the twelve clickable ones, so activity code that
    // runs after unbind sees null rather than a detached view.
    target.civHeader = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvLevel = null;
    target.tvId = null;
    target.tvCalltime = null;
    target.tvCallrate = null;
    target.tvLabel1 = null;
    target.tvLabel2 = null;
    target.tvLabel3 = null;
    target.tvDesc = null;
    target.tvQuest = null;
    target.stl = null;
    target.vpContainer = null;
    target.line = null;
    target.banner = null;
    target.ivMore = null;
    target.llHost = null;
    target.toolbar = null;
    target.collapsingtoolbarlayout = null;
    target.appbar = null;
    target.ivClose = null;
    target.ivEdit = null;
    target.ivVoice = null;
    target.tvVocie = null;
    target.llVoice = null;
    target.llChat = null;
    target.llCall = null;
    target.ivVideo = null;
    target.llGift = null;
    target.llBottom = null;
    target.civBarHeader = null;
    target.ivBarVip = null;
    target.tvBarName = null;
    target.tvBarAge = null;
    target.tvBarLevel = null;
    target.rlBarHeader = null;
    target.llBarInfo = null;
    target.emptylayout = null;
    target.ivConcern = null;
    target.tvJubao = null;
    target.llLebal = null;
    target.ivEditpic = null;

    // Listeners are removed through the kept raw views, since the activity fields are already
    // null. Each anonymous listener captures the activity, so removing them lets the views drop
    // it.
    tvQuestView.setOnClickListener(null);
    tvQuestView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    llVoiceView.setOnClickListener(null);
    llVoiceView = null;
    llChatView.setOnClickListener(null);
    llChatView = null;
    llCallView.setOnClickListener(null);
    llCallView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    llGiftView.setOnClickListener(null);
    llGiftView = null;
    ivConcernView.setOnClickListener(null);
    ivConcernView = null;
    tvJubaoView.setOnClickListener(null);
    tvJubaoView = null;
    // ivEditpicView is the last of the twelve. A clickable view added in the constructor needs its
    // own pair of lines here, or its listener keeps the activity reachable.
    ivEditpicView.setOnClickListener(null);
    ivEditpicView = null;
  }
}
