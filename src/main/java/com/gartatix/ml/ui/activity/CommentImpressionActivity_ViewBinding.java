/*
 * Connects six view fields of CommentImpressionActivity to the views in its layout, and later
 * releases them. The constructor finds each view by id under a root view and assigns it to the
 * activity field. unbind clears those fields and the stored target, and it may run only once per
 * binding.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;

public class CommentImpressionActivity_ViewBinding implements Unbinder {
  private CommentImpressionActivity target;

  @UiThread
  public CommentImpressionActivity_ViewBinding(CommentImpressionActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentImpressionActivity_ViewBinding(CommentImpressionActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or its view is not of
    // the given class, so the layout and the field types must stay in sync.
    target.tvCommentName = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tvCommentName'", TextView.class);
    target.tvCallDuration = Utils.findRequiredViewAsType(source, R.id.tv_call_duration, "field 'tvCallDuration'", TextView.class);
    target.tvCallMoney = Utils.findRequiredViewAsType(source, R.id.tv_call_money, "field 'tvCallMoney'", TextView.class);
    target.rcyCommentLabel = Utils.findRequiredViewAsType(source, R.id.rcy_comment_label, "field 'rcyCommentLabel'", RecyclerView.class);
    target.btCommitComment = Utils.findRequiredViewAsType(source, R.id.bt_commit_comment, "field 'btCommitComment'", Button.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentImpressionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommentName = null;
    target.tvCallDuration = null;
    target.tvCallMoney = null;
    target.rcyCommentLabel = null;
    target.btCommitComment = null;
    target.ivUserIcon = null;
  }
}
