/*
 * Binds and releases VAChatActivity's twelve view fields for ButterKnife. The constructor lets the
 * base binding bind its fields first, then looks up each field's view by id under the given root,
 * and unbind clears them before clearing the base fields.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseAVActivity_ViewBinding;
import com.gartatix.ml.view.CircleImageView;

public class VAChatActivity_ViewBinding extends WCBaseAVActivity_ViewBinding {
  /**
   * Held only until unbind; a null value means the bindings have been cleared.
   */
  private VAChatActivity target;

  @UiThread
  public VAChatActivity_ViewBinding(VAChatActivity target) {
    // Uses the window's decor view as root, so every id is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VAChatActivity_ViewBinding(VAChatActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.ivVaUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_va_user_icon, "field 'ivVaUserIcon'", CircleImageView.class);
    target.tvVaName = Utils.findRequiredViewAsType(source, R.id.tv_va_name, "field 'tvVaName'", TextView.class);
    target.tvVaGold = Utils.findRequiredViewAsType(source, R.id.tv_va_gold, "field 'tvVaGold'", TextView.class);
    target.tvVaDiamond = Utils.findRequiredViewAsType(source, R.id.tv_va_diamond, "field 'tvVaDiamond'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.ivOtherUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_other_user_icon, "field 'ivOtherUserIcon'", CircleImageView.class);
    target.tvVaCallName = Utils.findRequiredViewAsType(source, R.id.tv_va_call_name, "field 'tvVaCallName'", TextView.class);
    target.tvVaCallStatus = Utils.findRequiredViewAsType(source, R.id.tv_va_call_status, "field 'tvVaCallStatus'", TextView.class);
    target.ivVaSendRedPacket = Utils.findRequiredViewAsType(source, R.id.iv_va_send_red_packet, "field 'ivVaSendRedPacket'", ImageView.class);
    target.ivVaSendGift = Utils.findRequiredViewAsType(source, R.id.iv_va_send_gift, "field 'ivVaSendGift'", ImageView.class);
    target.llVaChatSend = Utils.findRequiredViewAsType(source, R.id.ll_va_chat_send, "field 'llVaChatSend'", LinearLayout.class);
    target.tvVaCallTime = Utils.findRequiredViewAsType(source, R.id.tv_va_call_time, "field 'tvVaCallTime'", TextView.class);
  }

  @Override
  public void unbind() {
    VAChatActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVaUserIcon = null;
    target.tvVaName = null;
    target.tvVaGold = null;
    target.tvVaDiamond = null;
    target.linearLayout = null;
    target.ivOtherUserIcon = null;
    target.tvVaCallName = null;
    target.tvVaCallStatus = null;
    target.ivVaSendRedPacket = null;
    target.ivVaSendGift = null;
    target.llVaChatSend = null;
    target.tvVaCallTime = null;

    // Base fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
