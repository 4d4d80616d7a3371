/*
 * Connects CommentSpecificActivity's view fields and click handling to a view tree. The
 * constructor resolves eleven required ids into the activity's fields. The back icon, user icon
 * and send text get debouncing click listeners that forward to onViewClicked. unbind() clears the
 * fields and detaches those listeners, and it can run only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.gartatix.ml.R;
import com.gartatix.ml.view.userview.UserSexGradeView;
import com.gartatix.ml.view.userview.VipUserIconView;

/**
 * Keeps the activity until unbind() and the three clickable views whose listeners capture it.
 */
public class CommentSpecificActivity_ViewBinding implements Unbinder {
  private CommentSpecificActivity target;

  private View ivBackView;
  private View ivUserView;
  private View tvSendCommentView;

  @UiThread
  public CommentSpecificActivity_ViewBinding(CommentSpecificActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole inflated
    // screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentSpecificActivity_ViewBinding(final CommentSpecificActivity target, View source) {
    this.target = target;

    View view;
    // The back view is cast to an ImageView for the field and reused for the listener, so a wrong
    // view type fails here at bind time, not on click.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Repeat taps that arrive before the previous click is released are dropped, and onViewClicked
    // must tell the three sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user, "field 'ivUser' and method 'onViewClicked'");
    // ivUser is typed as VipUserIconView; the layout's iv_user must be that class or the cast
    // fails.
    target.ivUser = Utils.castView(view, R.id.iv_user, "field 'ivUser'", VipUserIconView.class);
    ivUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userView = Utils.findRequiredViewAsType(source, R.id.user_view, "field 'userView'", UserSexGradeView.class);
    target.tvCommentUser = Utils.findRequiredViewAsType(source, R.id.tv_comment_user, "field 'tvCommentUser'", TextView.class);
    target.tvCommentConent = Utils.findRequiredViewAsType(source, R.id.tv_comment_conent, "field 'tvCommentConent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCommentTitle = Utils.findRequiredViewAsType(source, R.id.tv_comment_title, "field 'tvCommentTitle'", TextView.class);
    // The refresh container is an EasyRefreshLayout here, while the community detail screen binds
    // an XRefreshView under the same id name.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", EasyRefreshLayout.class);
    target.rcyComment = Utils.findRequiredViewAsType(source, R.id.rcy_comment, "field 'rcyComment'", RecyclerView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // The send control is a TextView acting as a button, with the same debounced forwarding as the
    // icons.
    view = Utils.findRequiredView(source, R.id.tv_send_comment, "field 'tvSendComment' and method 'onViewClicked'");
    target.tvSendComment = Utils.castView(view, R.id.tv_send_comment, "field 'tvSendComment'", TextView.class);
    tvSendCommentView = view;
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
    CommentSpecificActivity target = this.target;
    // A second unbind throws instead of clearing already released views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity code that runs after unbind must treat these fields as null.
    target.ivBack = null;
    target.ivUser = null;
    target.userView = null;
    target.tvCommentUser = null;
    target.tvCommentConent = null;
    target.tvTime = null;
    target.tvCommentTitle = null;
    target.refresh = null;
    target.rcyComment = null;
    target.etComment = null;
    target.tvSendComment = null;

    // Detaching each listener drops the reference from the view back to the activity captured in
    // the listener.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivUserView.setOnClickListener(null);
    ivUserView = null;
    tvSendCommentView.setOnClickListener(null);
    tvSendCommentView = null;
  }
}
