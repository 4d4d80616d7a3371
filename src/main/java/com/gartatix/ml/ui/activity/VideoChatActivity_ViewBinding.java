/*
 * Binds the video call screen's views from an inflated layout onto fields of a VideoChatActivity,
 * and clears them again on unbind. The base class binding runs first in the constructor and last
 * in unbind. Its fields are therefore set before these and released after them. Every lookup here
 * is required, so a missing id or a view of another type makes construction fail instead of
 * leaving a field null.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseAVActivity_ViewBinding;
import com.gartatix.ml.view.CircleImageView;

public class VideoChatActivity_ViewBinding extends WCBaseAVActivity_ViewBinding {
  /**
   * Set only between construction and unbind. Unbind sets it to null and uses that null to detect
   * a second call.
   */
  private VideoChatActivity target;

  @UiThread
  public VideoChatActivity_ViewBinding(VideoChatActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoChatActivity_ViewBinding(VideoChatActivity target, View source) {
    // Binds the fields declared by the base activity first, searching the same source view.
    super(target, source);

    this.target = target;

    // Each call looks the id up under source and casts it to the given class. If the view is
    // absent or of another type, it throws with the quoted field name in the message.
    target.ivVaUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_va_user_icon, "field 'ivVaUserIcon'", CircleImageView.class);
    target.tvVaName = Utils.findRequiredViewAsType(source, R.id.tv_va_name, "field 'tvVaName'", TextView.class);
    target.tvVaGold = Utils.findRequiredViewAsType(source, R.id.tv_va_gold, "field 'tvVaGold'", TextView.class);
    target.tvVaDiamond = Utils.findRequiredViewAsType(source, R.id.tv_va_diamond, "field 'tvVaDiamond'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.tvVaCallStatus = Utils.findRequiredViewAsType(source, R.id.tv_va_call_status, "field 'tvVaCallStatus'", TextView.class);
    target.ivVaSendRedPacket = Utils.findRequiredViewAsType(source, R.id.iv_va_send_red_packet, "field 'ivVaSendRedPacket'", ImageView.class);
    target.ivVaSendGift = Utils.findRequiredViewAsType(source, R.id.iv_va_send_gift, "field 'ivVaSendGift'", ImageView.class);
    target.llVaChatSend = Utils.findRequiredViewAsType(source, R.id.ll_va_chat_send, "field 'llVaChatSend'", LinearLayout.class);
    target.tvVaCallTime = Utils.findRequiredViewAsType(source, R.id.tv_va_call_time, "field 'tvVaCallTime'", TextView.class);
    target.tvVideoChatWaitReceived = Utils.findRequiredViewAsType(source, R.id.tv_video_chat_wait_received, "field 'tvVideoChatWaitReceived'", TextView.class);
    target.llVcWaitCalling = Utils.findRequiredViewAsType(source, R.id.ll_vc_wait_calling, "field 'llVcWaitCalling'", LinearLayout.class);
    target.largeSizePreview = Utils.findRequiredViewAsType(source, R.id.large_size_preview, "field 'largeSizePreview'", LinearLayout.class);
    target.ivConvertCamera = Utils.findRequiredViewAsType(source, R.id.iv_convert_camera, "field 'ivConvertCamera'", ImageView.class);
    target.smallSizePreviewLayout = Utils.findRequiredViewAsType(source, R.id.small_size_preview_layout, "field 'smallSizePreviewLayout'", FrameLayout.class);
    target.ivSwitchCamera = Utils.findRequiredViewAsType(source, R.id.iv_switch_camera, "field 'ivSwitchCamera'", ImageView.class);
    target.tvHungup = Utils.findRequiredViewAsType(source, R.id.tv_hungup, "field 'tvHungup'", TextView.class);
    target.ivBeauty = Utils.findRequiredViewAsType(source, R.id.iv_beauty, "field 'ivBeauty'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies and clears target before touching any field, so a second unbind hits the null check
    // and throws instead of running twice.
    VideoChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the old view tree be collected even if the activity
    // object outlives it.
    target.ivVaUserIcon = null;
    target.tvVaName = null;
    target.tvVaGold = null;
    target.tvVaDiamond = null;
    target.linearLayout = null;
    target.tvVaCallStatus = null;
    target.ivVaSendRedPacket = null;
    target.ivVaSendGift = null;
    target.llVaChatSend = null;
    target.tvVaCallTime = null;
    target.tvVideoChatWaitReceived = null;
    target.llVcWaitCalling = null;
    target.largeSizePreview = null;
    target.ivConvertCamera = null;
    target.smallSizePreviewLayout = null;
    target.ivSwitchCamera = null;
    target.tvHungup = null;
    target.ivBeauty = null;

    // The parent's fields are released last, the reverse of the constructor where they were bound
    // first.
    super.unbind();
  }
}
