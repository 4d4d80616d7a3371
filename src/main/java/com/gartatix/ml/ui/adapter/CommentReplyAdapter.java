/*
 * Lists the replies under one comment and acts as its own pull-to-refresh listener. Both refresh
 * and load-more call loadData, which refetches the comment with every reply and replaces the whole
 * list, so load-more fetches no separate page. Subclasses supply three callbacks: the loaded
 * comment, a tapped avatar's user id, and the end of each request.
 */
package com.gartatix.ml.ui.adapter;

import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.bean.CommentSpecific;
import com.gartatix.ml.view.userview.VipUserIconView;

import java.util.List;

/**
 * The replies to one comment. loadData() fetches the comment with all its replies: the replies
 * replace the list first, then the comment itself goes to onCommentLoaded.
 */
public abstract class CommentReplyAdapter extends BaseQuickAdapter<CommentSpecific, BaseViewHolder>
        implements EasyRefreshLayout.EasyEvent {

    /**
     * Fixed at construction; every request asks for this comment.
     */
    private final String commentId;

    public CommentReplyAdapter(String commentId, List<CommentSpecific> data) {
        super(R.layout.item_rv_comment, data);
        this.commentId = commentId;
    }

    public abstract void onCommentLoaded(CommentSpecific comment);

    public abstract void onUserClicked(String userId);

    public abstract void onLoadFinished();

    @Override
    protected void convert(BaseViewHolder helper, final CommentSpecific item) {
        VipUserIconView ivUser = helper.getView(R.id.iv_user);
        ivUser.setVip(item.getFromUserIsVip() == 1);
        ivUser.setImgUrl(item.getFromUserIcon());
        // A new listener is set on each bind and captures this row's item, so a recycled view
        // reports the user it currently shows.
        ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserClicked(String.valueOf(item.getFromUserId()));
            }
        });
        helper.setText(R.id.tv_comment_user, item.getFromUserNickName());
        helper.setText(R.id.tv_comment_content, item.getComment());
        helper.setText(R.id.tv_time, item.getShowTime());
    }

    public void loadData() {
        ApiClient.getCommentDetail(commentId, new JsonCallback<CommentSpecific>(CommentSpecific.class) {
            @Override
            public void onSuccess(CommentSpecific result) {
                setNewData(result.getReplyList());
                onCommentLoaded(result);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The subclass is told only after the callback's own onFinish has run.
                onLoadFinished();
            }
        });
    }

    @Override
    public void onRefreshing() {
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The same full reload as refreshing: the list is replaced, not extended.
        loadData();
    }
}
