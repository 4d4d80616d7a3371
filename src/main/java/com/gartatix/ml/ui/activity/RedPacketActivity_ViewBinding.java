/*
 * Binds RedPacketActivity's six annotated fields to views found by id under the given root, the
 * window's decor view by default. Clicks on the back row, the top-up text and the send button all
 * go to the one onViewClicked(View), which switches on the view id. unbind clears the fields and
 * the three click listeners once and throws on a second call.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class RedPacketActivity_ViewBinding implements Unbinder {
  private RedPacketActivity target;

  /**
   * The three clickable views are held apart from the target's fields so their listeners can be
   * removed in unbind.
   */
  private View llBackView;

  private View ivTopUpView;

  private View btSendRedPacketView;

  @UiThread
  public RedPacketActivity_ViewBinding(RedPacketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketActivity_ViewBinding(final RedPacketActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws at bind time if the layout lacks the id; castView then checks the
    // view is the field's type.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onViewClicked can tell the three sources apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_up, "field 'ivTopUp' and method 'onViewClicked'");
    target.ivTopUp = Utils.castView(view, R.id.iv_top_up, "field 'ivTopUp'", TextView.class);
    ivTopUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields without a click handler are looked up and type-checked in one step.
    target.etRedPacketNumber = Utils.findRequiredViewAsType(source, R.id.et_red_packet_number, "field 'etRedPacketNumber'", EditText.class);
    target.etLeaveWord = Utils.findRequiredViewAsType(source, R.id.et_leave_word, "field 'etLeaveWord'", EditText.class);
    target.tvMyMoney = Utils.findRequiredViewAsType(source, R.id.tv_my_money, "field 'tvMyMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_send_red_packet, "field 'btSendRedPacket' and method 'onViewClicked'");
    target.btSendRedPacket = Utils.castView(view, R.id.bt_send_red_packet, "field 'btSendRedPacket'", Button.class);
    btSendRedPacketView = view;
    // Debouncing drops a second tap on the send button that lands before the first is handled; a
    // later tap still sends again.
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
    RedPacketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind throws above instead of touching null fields.
    this.target = null;

    target.llBack = null;
    target.ivTopUp = null;
    target.etRedPacketNumber = null;
    target.etLeaveWord = null;
    target.tvMyMoney = null;
    target.btSendRedPacket = null;

    // Each listener captures target, so it is removed from its view before the reference is
    // dropped.
    llBackView.setOnClickListener(null);
    llBackView = null;
    ivTopUpView.setOnClickListener(null);
    ivTopUpView = null;
    btSendRedPacketView.setOnClickListener(null);
    btSendRedPacketView = null;
  }
}
