/*
 * Binds HangupActivity's avatar, name, call duration and call amount views and its comment button
 * to the activity's fields, and clears the five fields in unbind. No click handling is wired here,
 * not even for the button.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;

public class HangupActivity_ViewBinding implements Unbinder {
  private HangupActivity target;

  @UiThread
  public HangupActivity_ViewBinding(HangupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HangupActivity_ViewBinding(final HangupActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing or has
    // another type; for example, iv_user_icon must be a CircleImageView.
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", CircleImageView.class);
    target.tvCommentName = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tvCommentName'", TextView.class);
    target.tvCallDuration = Utils.findRequiredViewAsType(source, R.id.tv_call_duration, "field 'tvCallDuration'", TextView.class);
    target.tvCallMoney = Utils.findRequiredViewAsType(source, R.id.tv_call_money, "field 'tvCallMoney'", TextView.class);
    target.btCommitComment = Utils.findRequiredViewAsType(source, R.id.bt_commit_comment, "field 'btCommitComment'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local before the field is nulled, so the clearing below still
    // reaches the activity after the binding is marked cleared.
    HangupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.tvCommentName = null;
    target.tvCallDuration = null;
    target.tvCallMoney = null;
    target.btCommitComment = null;
  }
}
