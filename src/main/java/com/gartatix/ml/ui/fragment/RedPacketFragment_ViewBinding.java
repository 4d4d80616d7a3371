/*
 * Copies six views of the red-packet layout into RedPacketFragment's fields: the close icon,
 * receiver text, number input, container, send button and avatar. No listeners are installed here,
 * so any click handling on these views is set up by the fragment itself. unbind nulls all six
 * fields and can run only once.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class RedPacketFragment_ViewBinding implements Unbinder {
  private RedPacketFragment target;

  @UiThread
  public RedPacketFragment_ViewBinding(final RedPacketFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not of the listed
    // class, so a layout change surfaces as soon as the fragment is bound.
    target.ivRedPacketClose = Utils.findRequiredViewAsType(source, R.id.iv_red_packet_close, "field 'ivRedPacketClose'", ImageView.class);
    target.tvRedPacketReceiver = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_receiver, "field 'tvRedPacketReceiver'", TextView.class);
    target.etRedPacketNumber = Utils.findRequiredViewAsType(source, R.id.et_red_packet_number, "field 'etRedPacketNumber'", EditText.class);
    target.flRedPacket = Utils.findRequiredViewAsType(source, R.id.fl_red_packet, "field 'flRedPacket'", FrameLayout.class);
    target.btSendRedPacket = Utils.findRequiredViewAsType(source, R.id.bt_send_red_packet, "field 'btSendRedPacket'", Button.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketFragment target = this.target;
    // A cleared target means unbind has already run, and the call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRedPacketClose = null;
    target.tvRedPacketReceiver = null;
    target.etRedPacketNumber = null;
    target.flRedPacket = null;
    target.btSendRedPacket = null;
    target.ivUserIcon = null;
  }
}
