/*
 * Binds the views of a VipCenterActivity layout into the activity's fields and sends clicks on
 * four of them to target.onViewClicked, then undoes both in unbind. The constructor looks up each
 * id under the source view and throws if a required view is missing or has the wrong type. It
 * keeps its own references to the four clickable views so their listeners can be removed later.
 * unbind may run only once: it nulls target first, so a second call throws IllegalStateException.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class VipCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled at the start of unbind; a null value means the bindings are
   * already cleared.
   */
  private VipCenterActivity target;

  /**
   * Kept only so unbind can detach the click listener; the same holds for the three View fields
   * below.
   */
  private View layoutTopbarIvLeftView;

  private View tvRechargeView;

  private View ivWxView;

  private View ivAliView;

  @UiThread
  public VipCenterActivity_ViewBinding(VipCenterActivity target) {
    // The window's decor view is the search root, so every id is looked up across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCenterActivity_ViewBinding(final VipCenterActivity target, View source) {
    this.target = target;

    View view;
    // The top bar is stored as a plain View, so no type check is made for it.
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    // The description string appears in the exception message if the id is missing, naming both
    // the field and the click method bound to it.
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    // All four listeners call the same onViewClicked, so the activity must tell the views apart by
    // the id of v; the debouncing base class ignores a rapid repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.layoutTopbarTvRight = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight'", TextView.class);
    target.civHeader = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.rvPrice = Utils.findRequiredViewAsType(source, R.id.rv_price, "field 'rvPrice'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LoadingEmptyLayout.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
    target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", Button.class);
    tvRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvIsvip = Utils.findRequiredViewAsType(source, R.id.tv_isvip, "field 'tvIsvip'", TextView.class);
    target.tvNovip = Utils.findRequiredViewAsType(source, R.id.tv_novip, "field 'tvNovip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onViewClicked'");
    target.ivWx = Utils.castView(view, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    ivWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ali, "field 'ivAli' and method 'onViewClicked'");
    target.ivAli = Utils.castView(view, R.id.iv_ali, "field 'ivAli'", ImageView.class);
    ivAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the null check above.
    this.target = null;

    target.topbar = null;
    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.layoutTopbarTvRight = null;
    target.civHeader = null;
    target.tvNickname = null;
    target.rvPrice = null;
    target.emptyLayout = null;
    target.tvAge = null;
    target.tvRecharge = null;
    target.tvLevel = null;
    target.tvIsvip = null;
    target.tvNovip = null;
    target.ivWx = null;
    target.ivAli = null;
    target.llBg = null;
    target.ivVip = null;

    // Listeners are removed through the stored views, because the matching target fields were
    // already nulled above.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
    tvRechargeView.setOnClickListener(null);
    tvRechargeView = null;
    ivWxView.setOnClickListener(null);
    ivWxView = null;
    ivAliView.setOnClickListener(null);
    ivAliView = null;
  }
}
