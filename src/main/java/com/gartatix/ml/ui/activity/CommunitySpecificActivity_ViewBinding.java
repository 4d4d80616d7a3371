/*
 * Connects CommunitySpecificActivity's fields and clicks to its view tree. The constructor looks
 * up each required id into a typed activity field. Eight of the views get debouncing listeners
 * that all call onViewClicked with the tapped view: back, user icon, follow checkbox, gift, share,
 * like, send and more. The binding keeps those eight views so that unbind() can null the activity
 * fields and remove the listeners, which it allows only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.gartatix.ml.R;
import com.gartatix.ml.view.CommunityView.UserIconListView;
import com.gartatix.ml.view.userview.UserSexGradeView;
import com.gartatix.ml.view.userview.VipUserIconView;
import com.jaeger.ninegridimageview.NineGridImageView;

/**
 * Holds the activity until unbind() to catch a repeated call, plus each view whose listener
 * captures that activity.
 */
public class CommunitySpecificActivity_ViewBinding implements Unbinder {
  private CommunitySpecificActivity target;

  /**
   * One entry per clickable view. Each of these eight also has a field on the activity, but
   * unbind() detaches listeners through these copies after the activity fields are already nulled.
   */
  private View ivBackView;
  private View ivUserView;
  private View cbConcernView;
  private View ivVaSendGiftView;
  private View ivShareView;
  private View ivZanView;
  private View tvSendCommentView;
  private View ivMoreView;

  @UiThread
  public CommunitySpecificActivity_ViewBinding(CommunitySpecificActivity target) {
    // The decor view is the search root, so every bound id must be present in the screen's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunitySpecificActivity_ViewBinding(final CommunitySpecificActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once, cast into its field, and then given a listener
    // through the same reference.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Clicks landing before the previous one is released are dropped. All targets share one
    // onViewClicked, which must branch on the view it gets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user, "field 'ivUser' and method 'onViewClicked'");
    target.ivUser = Utils.castView(view, R.id.iv_user, "field 'ivUser'", VipUserIconView.class);
    ivUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain display views are bound by lookup and type cast only, with no listener, and a missing
    // id or wrong class stops binding with an exception.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userSexView = Utils.findRequiredViewAsType(source, R.id.user_sex_view, "field 'userSexView'", UserSexGradeView.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_send_time, "field 'tvSendTime'", TextView.class);
    // cbConcern is a CheckBox with a click listener. A CheckBox flips its checked state as part of
    // the click, so onViewClicked already sees the new state.
    view = Utils.findRequiredView(source, R.id.cb_concern, "field 'cbConcern' and method 'onViewClicked'");
    target.cbConcern = Utils.castView(view, R.id.cb_concern, "field 'cbConcern'", CheckBox.class);
    cbConcernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // rcyUser and grideImgageView are custom list and grid views; the layout must declare exactly
    // these classes for the casts to pass.
    target.rcyUser = Utils.findRequiredViewAsType(source, R.id.rcy_user, "field 'rcyUser'", UserIconListView.class);
    target.tvSendGitfCount = Utils.findRequiredViewAsType(source, R.id.tv_send_gitf_count, "field 'tvSendGitfCount'", TextView.class);
    target.grideImgageView = Utils.findRequiredViewAsType(source, R.id.gride_imgage_view, "field 'grideImgageView'", NineGridImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_va_send_gift, "field 'ivVaSendGift' and method 'onViewClicked'");
    target.ivVaSendGift = Utils.castView(view, R.id.iv_va_send_gift, "field 'ivVaSendGift'", ImageView.class);
    ivVaSendGiftView = view;
    // The gift icon uses the same debounced forwarding as the other clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShareCount = Utils.findRequiredViewAsType(source, R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
    target.tvZanCount = Utils.findRequiredViewAsType(source, R.id.tv_zan_count, "field 'tvZanCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zan, "field 'ivZan' and method 'onViewClicked'");
    target.ivZan = Utils.castView(view, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    ivZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The comment icon is bound for display only and gets no listener here, unlike the share and
    // like icons next to it.
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    // The send control is a TextView and is routed to onViewClicked like the icons.
    view = Utils.findRequiredView(source, R.id.tv_send_comment, "field 'tvSendComment' and method 'onViewClicked'");
    target.tvSendComment = Utils.castView(view, R.id.tv_send_comment, "field 'tvSendComment'", TextView.class);
    tvSendCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcyCommunityComment = Utils.findRequiredViewAsType(source, R.id.rcy_community_comment, "field 'rcyCommunityComment'", RecyclerView.class);
    // This screen's refresh container is an XRefreshView under the id refresh.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", XRefreshView.class);
    target.tvCommentAllCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_all_count, "field 'tvCommentAllCount'", TextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // The more icon is the last clickable view set up here.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title, player icon and video time views are bound last as plain fields.
    target.tvChatTitle = Utils.findRequiredViewAsType(source, R.id.tv_chat_title, "field 'tvChatTitle'", TextView.class);
    target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.iv_player, "field 'ivPlayer'", ImageView.class);
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunitySpecificActivity target = this.target;
    // A second unbind throws rather than repeat the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first means the binding no longer holds the activity even if a
    // later step fails.
    this.target = null;

    // All twenty-six fields set in the constructor are nulled, so activity code running after
    // unbind must expect null.
    target.ivBack = null;
    target.ivUser = null;
    target.tvUserName = null;
    target.userSexView = null;
    target.tvSendTime = null;
    target.cbConcern = null;
    target.tvContent = null;
    target.rcyUser = null;
    target.tvSendGitfCount = null;
    target.grideImgageView = null;
    target.ivVaSendGift = null;
    target.tvShareCount = null;
    target.tvZanCount = null;
    target.tvCommentCount = null;
    target.ivShare = null;
    target.ivZan = null;
    target.ivComment = null;
    target.tvSendComment = null;
    target.rcyCommunityComment = null;
    target.refresh = null;
    target.tvCommentAllCount = null;
    target.etComment = null;
    target.ivMore = null;
    target.tvChatTitle = null;
    target.ivPlayer = null;
    target.tvVideoTime = null;

    // Each of the eight click targets has its listener removed, so no view keeps the listener and,
    // through it, the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivUserView.setOnClickListener(null);
    ivUserView = null;
    cbConcernView.setOnClickListener(null);
    cbConcernView = null;
    ivVaSendGiftView.setOnClickListener(null);
    ivVaSendGiftView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivZanView.setOnClickListener(null);
    ivZanView = null;
    tvSendCommentView.setOnClickListener(null);
    tvSendCommentView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
  }
}
