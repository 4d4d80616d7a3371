/*
 * Connects VipCenterFragment to its layout. The constructor finds each required view by id, casts
 * it into the matching fragment field, and gives the four clickable views a
 * DebouncingOnClickListener that forwards each click to onViewClicked. References to those
 * clickable views are kept in this object so that unbind can remove their listeners after clearing
 * the fragment fields. unbind may be called only once; a second call throws IllegalStateException.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class VipCenterFragment_ViewBinding implements Unbinder {
  private VipCenterFragment target;

  /**
   * These clickable views are kept here only so that unbind can detach their listeners.
   */
  private View viewFlZfb;

  private View viewFlWx;

  private View viewIvVipClose;

  private View viewIvVioExplain;

  @UiThread
  public VipCenterFragment_ViewBinding(final VipCenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from source, so every
    // id used here must exist in the layout.
    target.rcyBuyGold = Utils.findRequiredViewAsType(source, R.id.rcy_buy_gold, "field 'rcyBuyGold'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_zfb, "field 'flZfb' and method 'onViewClicked'");
    target.flZfb = Utils.castView(view, R.id.fl_zfb, "field 'flZfb'", FrameLayout.class);
    viewFlZfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_wx, "field 'flWx' and method 'onViewClicked'");
    target.flWx = Utils.castView(view, R.id.fl_wx, "field 'flWx'", FrameLayout.class);
    viewFlWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip_close, "field 'ivVipClose' and method 'onViewClicked'");
    target.ivVipClose = Utils.castView(view, R.id.iv_vip_close, "field 'ivVipClose'", ImageView.class);
    viewIvVipClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llVipcenterShow = Utils.findRequiredViewAsType(source, R.id.ll_vipcenter_show, "field 'llVipcenterShow'", LinearLayout.class);
    // iv_vio_explain has no fragment field; only its click listener is attached, and its view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_vio_explain, "method 'onViewClicked'");
    viewIvVioExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a repeated unbind fails the null check above.
    this.target = null;

    target.rcyBuyGold = null;
    target.flZfb = null;
    target.flWx = null;
    target.ivVipClose = null;
    target.llVipcenterShow = null;

    viewFlZfb.setOnClickListener(null);
    viewFlZfb = null;
    viewFlWx.setOnClickListener(null);
    viewFlWx = null;
    viewIvVipClose.setOnClickListener(null);
    viewIvVipClose = null;
    viewIvVioExplain.setOnClickListener(null);
    viewIvVioExplain = null;
  }
}
