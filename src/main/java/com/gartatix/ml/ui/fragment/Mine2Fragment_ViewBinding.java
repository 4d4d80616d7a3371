/*
 * Connects each annotated field of a Mine2Fragment to its view in the inflated layout and wires
 * eight rows so that taps go to the fragment's onViewClicked(View). The constructor must run on
 * the UI thread. If a view id is missing or has the wrong type, the Utils lookups throw and name
 * the field in the error. unbind nulls every field, removes every listener and marks the binding
 * as cleared; a second call throws.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;

public class Mine2Fragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings were already
   * released.
   */
  private Mine2Fragment target;

  /**
   * This and the seven *View fields below hold the clickable rows so that unbind can remove their
   * listeners.
   */
  private View headerView;

  private View vipCenterView;

  private View purseView;

  private View gradeView;

  private View callSettingView;

  private View giftView;

  private View suggestView;

  private View settingView;

  @UiThread
  public Mine2Fragment_ViewBinding(final Mine2Fragment target, View source) {
    this.target = target;

    View view;
    // topbar is looked up as a plain View with no cast, so any view type is accepted.
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.civHeader = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvMgrade = Utils.findRequiredViewAsType(source, R.id.tv_mgrade, "field 'tvMgrade'", TextView.class);
    target.tvHgrade = Utils.findRequiredViewAsType(source, R.id.tv_hgrade, "field 'tvHgrade'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvVipdate = Utils.findRequiredViewAsType(source, R.id.tv_vipdate, "field 'tvVipdate'", TextView.class);
    target.llVip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
    // The lookup throws with this description if the id is absent. castView then checks that the
    // view is a LinearLayout before storing it.
    view = Utils.findRequiredView(source, R.id.ll_header, "field 'llHeader' and method 'onViewClicked'");
    target.llHeader = Utils.castView(view, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    headerView = view;
    // Passes the tapped view itself, so the fragment's switch on getId chooses the destination.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only. No listener is attached, so tapping the price text does nothing.
    target.tvVipprice = Utils.findRequiredViewAsType(source, R.id.tv_vipprice, "field 'tvVipprice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_vipCenter, "field 'llVipCenter' and method 'onViewClicked'");
    target.llVipCenter = Utils.castView(view, R.id.ll_vipCenter, "field 'llVipCenter'", LinearLayout.class);
    vipCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_purse, "field 'llPurse' and method 'onViewClicked'");
    target.llPurse = Utils.castView(view, R.id.ll_purse, "field 'llPurse'", LinearLayout.class);
    purseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_grade, "field 'llGrade' and method 'onViewClicked'");
    target.llGrade = Utils.castView(view, R.id.ll_grade, "field 'llGrade'", LinearLayout.class);
    gradeView = view;
    // The grade row is handled like the others; the sex-based page choice happens in the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_callsetting, "field 'llCallsetting' and method 'onViewClicked'");
    target.llCallsetting = Utils.castView(view, R.id.ll_callsetting, "field 'llCallsetting'", LinearLayout.class);
    callSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gift, "field 'llGift' and method 'onViewClicked'");
    target.llGift = Utils.castView(view, R.id.ll_gift, "field 'llGift'", LinearLayout.class);
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_suggest, "field 'llSuggest' and method 'onViewClicked'");
    target.llSuggest = Utils.castView(view, R.id.ll_suggest, "field 'llSuggest'", LinearLayout.class);
    suggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    settingView = view;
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
    Mine2Fragment target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after its view is destroyed.
    target.topbar = null;
    target.civHeader = null;
    target.ivVip = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvMgrade = null;
    target.tvHgrade = null;
    target.tvId = null;
    target.tvVipdate = null;
    target.llVip = null;
    target.llHeader = null;
    target.tvVipprice = null;
    target.llVipCenter = null;
    target.llPurse = null;
    target.llGrade = null;
    target.llCallsetting = null;
    target.llGift = null;
    target.llSuggest = null;
    target.llSetting = null;

    // Each anonymous listener captures the fragment, so removing it stops the views from referring
    // back to the fragment.
    headerView.setOnClickListener(null);
    headerView = null;
    vipCenterView.setOnClickListener(null);
    vipCenterView = null;
    purseView.setOnClickListener(null);
    purseView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
    callSettingView.setOnClickListener(null);
    callSettingView = null;
    giftView.setOnClickListener(null);
    giftView = null;
    suggestView.setOnClickListener(null);
    suggestView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
