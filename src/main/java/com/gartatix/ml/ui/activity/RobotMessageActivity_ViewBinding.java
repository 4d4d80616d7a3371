/*
 * Binds the eight views of RobotMessageActivity by id into its package-visible fields and sets no
 * click listeners, because the activity attaches its own in initView. unbind nulls those fields
 * and may run only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.PlayerView.PlayerVideoView;

public class RobotMessageActivity_ViewBinding implements Unbinder {
  private RobotMessageActivity target;

  @UiThread
  public RobotMessageActivity_ViewBinding(RobotMessageActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobotMessageActivity_ViewBinding(RobotMessageActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the layout lacks the id or the view has
    // another type, so the layout must define all eight.
    target.videoPlayerRobot = Utils.findRequiredViewAsType(source, R.id.video_player_robot, "field 'videoPlayerRobot'", PlayerVideoView.class);
    target.ivVaUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_va_user_icon, "field 'ivVaUserIcon'", CircleImageView.class);
    target.tvVaName = Utils.findRequiredViewAsType(source, R.id.tv_va_name, "field 'tvVaName'", TextView.class);
    target.tvVideoChatWaitReceived = Utils.findRequiredViewAsType(source, R.id.tv_video_chat_wait_received, "field 'tvVideoChatWaitReceived'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.llVaReject = Utils.findRequiredViewAsType(source, R.id.ll_va_reject, "field 'llVaReject'", LinearLayout.class);
    target.llVaAnswer = Utils.findRequiredViewAsType(source, R.id.ll_va_answer, "field 'llVaAnswer'", LinearLayout.class);
    target.llVaCallOut = Utils.findRequiredViewAsType(source, R.id.ll_va_call_out, "field 'llVaCallOut'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotMessageActivity target = this.target;
    // Throws on a second call, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from referencing views after unbinding.
    target.videoPlayerRobot = null;
    target.ivVaUserIcon = null;
    target.tvVaName = null;
    target.tvVideoChatWaitReceived = null;
    target.linearLayout = null;
    target.llVaReject = null;
    target.llVaAnswer = null;
    target.llVaCallOut = null;
  }
}
