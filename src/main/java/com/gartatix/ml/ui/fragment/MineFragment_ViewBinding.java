/*
 * Connects MineFragment's view fields and click handling to the views of its inflated layout. The
 * constructor looks up each id in source, stores the view on the target cast to the field's type,
 * and for the fifteen clickable views also installs a DebouncingOnClickListener that forwards the
 * clicked view to onViewClicked. Those fifteen views are also kept in private fields. unbind
 * reverses all of this: it drops the target, nulls the twenty-three target fields, then detaches
 * each stored listener. unbind may run only once, and a second call throws IllegalStateException.
 */
package com.gartatix.ml.ui.fragment;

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
import com.gartatix.ml.view.CircleImageView;

/**
 * Holds the fragment and the clickable views between construction and unbind.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, which is also how a repeated
   * unbind is detected.
   */
  private MineFragment target;

  /**
   * Each clickable view is kept here so unbind can still remove its listener after the target's
   * fields have been nulled.
   */
  private View settingView;
  private View suggestView;
  private View editInfoView;
  private View headerView;
  private View mGradeView;
  private View vGradeView;
  private View concernView;
  private View fansView;
  private View sizhaoView;
  private View videoView;
  private View fangkeView;
  private View vipCenterView;
  private View myMoneyView;
  private View receiveCallView;
  private View receiveVideoView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // topbar only needs binding, not clicks, so findRequiredViewAsType does the lookup and the
    // cast in one step.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", RelativeLayout.class);
    // A clickable view is first found as a plain View, so the same reference can be cast for the
    // field and also kept for removing its listener later.
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    settingView = view;
    // The debouncing listener drops any debounced click, on this view or another, that arrives
    // before the main thread re-enables clicks after the previous one. The listener captures the
    // constructor's target parameter, not the field, so it keeps calling the fragment until unbind
    // detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each listener passes the clicked view itself, so onViewClicked tells the rows apart by
        // view id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_suggest, "field 'llSuggest' and method 'onViewClicked'");
    target.llSuggest = Utils.castView(view, R.id.ll_suggest, "field 'llSuggest'", LinearLayout.class);
    suggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMyId = Utils.findRequiredViewAsType(source, R.id.tv_myId, "field 'tvMyId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_editInfo, "field 'tvEditInfo' and method 'onViewClicked'");
    target.tvEditInfo = Utils.castView(view, R.id.tv_editInfo, "field 'tvEditInfo'", TextView.class);
    editInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // civ_header is cast to CircleImageView, so a layout that puts a different view type at this
    // id fails the cast here.
    view = Utils.findRequiredView(source, R.id.civ_header, "field 'civHeader' and method 'onViewClicked'");
    target.civHeader = Utils.castView(view, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mGrade, "field 'tvMGrade' and method 'onViewClicked'");
    target.tvMGrade = Utils.castView(view, R.id.tv_mGrade, "field 'tvMGrade'", TextView.class);
    mGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vGrade, "field 'tvVGrade' and method 'onViewClicked'");
    target.tvVGrade = Utils.castView(view, R.id.tv_vGrade, "field 'tvVGrade'", TextView.class);
    vGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_concern, "field 'tvConcern' and method 'onViewClicked'");
    target.tvConcern = Utils.castView(view, R.id.tv_concern, "field 'tvConcern'", TextView.class);
    concernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'onViewClicked'");
    target.tvFans = Utils.castView(view, R.id.tv_fans, "field 'tvFans'", TextView.class);
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sizhao, "field 'tvSizhao' and method 'onViewClicked'");
    target.tvSizhao = Utils.castView(view, R.id.tv_sizhao, "field 'tvSizhao'", TextView.class);
    sizhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_video is bound and clickable even when MineFragment hides it; a GONE view receives no
    // taps but stays in the field.
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'tvVideo' and method 'onViewClicked'");
    target.tvVideo = Utils.castView(view, R.id.tv_video, "field 'tvVideo'", TextView.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fangke, "field 'tvFangke' and method 'onViewClicked'");
    target.tvFangke = Utils.castView(view, R.id.tv_fangke, "field 'tvFangke'", TextView.class);
    fangkeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvIsVip = Utils.findRequiredViewAsType(source, R.id.tv_isVip, "field 'tvIsVip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_vipCenter, "field 'llVipCenter' and method 'onViewClicked'");
    target.llVipCenter = Utils.castView(view, R.id.ll_vipCenter, "field 'llVipCenter'", LinearLayout.class);
    vipCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myMoney, "field 'llMyMoney' and method 'onViewClicked'");
    target.llMyMoney = Utils.castView(view, R.id.ll_myMoney, "field 'llMyMoney'", LinearLayout.class);
    myMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The switch icons are bound without listeners; taps are handled on the ll_receiveCall and
    // ll_receiveVideo rows.
    target.ivIsReceiveCall = Utils.findRequiredViewAsType(source, R.id.iv_isReceiveCall, "field 'ivIsReceiveCall'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_receiveCall, "field 'llReceiveCall' and method 'onViewClicked'");
    target.llReceiveCall = Utils.castView(view, R.id.ll_receiveCall, "field 'llReceiveCall'", LinearLayout.class);
    receiveCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivIsReceiveVideo = Utils.findRequiredViewAsType(source, R.id.iv_isReceiveVideo, "field 'ivIsReceiveVideo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_receiveVideo, "field 'llReceiveVideo' and method 'onViewClicked'");
    target.llReceiveVideo = Utils.castView(view, R.id.ll_receiveVideo, "field 'llReceiveVideo'", LinearLayout.class);
    receiveVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view1 is a plain View field, so no cast is needed.
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first marks the bindings as cleared, while the steps below keep working
    // through the local copy.
    this.target = null;

    // Nulling the fragment's fields releases the views it held, and any MineFragment code that
    // runs after this sees null views.
    target.topbar = null;
    target.llSetting = null;
    target.llSuggest = null;
    target.tvMyId = null;
    target.tvEditInfo = null;
    target.civHeader = null;
    target.tvNickname = null;
    target.tvMGrade = null;
    target.tvVGrade = null;
    target.tvConcern = null;
    target.tvFans = null;
    target.tvSizhao = null;
    target.tvVideo = null;
    target.tvFangke = null;
    target.tvIsVip = null;
    target.llVipCenter = null;
    target.llMyMoney = null;
    target.ivIsReceiveCall = null;
    target.llReceiveCall = null;
    target.ivIsReceiveVideo = null;
    target.llReceiveVideo = null;
    target.view1 = null;
    target.ivVip = null;

    // Listeners are detached through the saved references because the target fields are already
    // null. Without this, each view would keep holding a listener that forwards clicks to the
    // fragment.
    settingView.setOnClickListener(null);
    settingView = null;
    suggestView.setOnClickListener(null);
    suggestView = null;
    editInfoView.setOnClickListener(null);
    editInfoView = null;
    headerView.setOnClickListener(null);
    headerView = null;
    mGradeView.setOnClickListener(null);
    mGradeView = null;
    vGradeView.setOnClickListener(null);
    vGradeView = null;
    concernView.setOnClickListener(null);
    concernView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    sizhaoView.setOnClickListener(null);
    sizhaoView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    fangkeView.setOnClickListener(null);
    fangkeView = null;
    vipCenterView.setOnClickListener(null);
    vipCenterView = null;
    myMoneyView.setOnClickListener(null);
    myMoneyView = null;
    receiveCallView.setOnClickListener(null);
    receiveCallView = null;
    receiveVideoView.setOnClickListener(null);
    receiveVideoView = null;
  }
}
