package com.gartatix.ml.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.briveno.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.bean.CommentBean;
import com.gartatix.ml.bean.CommunityComment;
import com.gartatix.ml.view.userview.VipUserIconView;

import java.util.List;

/**
 * A list of comments. Built with a post's id it shows that post's comments and pages them itself:
 * refreshData() starts again from page 1, loadMore() appends the next page, and each answer also
 * brings the post's comment count. Built with a row layout it shows a video's comments
 * (CommentBean) that its caller loads.
 */
public class CommentAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private String dynamicId;
    private int page = 1;
    private final int pageSize = 20;
    private int generation;

    public CommentAdapter(String dynamicId, List<T> data) {
        super(R.layout.item_rv_comment, data);
        this.dynamicId = dynamicId;
    }

    public CommentAdapter(Context context, int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void onLoadFinished() {
    }

    public void onAvatarClick(String userId) {
    }

    public void onCountChanged(int count) {
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item instanceof CommentBean) {
            CommentBean comment = (CommentBean) item;
            ImageLoader.loadImage(helper.getConvertView().getContext(), comment.getIcon(),
                    (ImageView) helper.getView(R.id.civ_comment_icon));
            helper.setText(R.id.tv_comment_name, comment.getNickname());
            helper.setText(R.id.tv_comment_content, comment.getContent());
            return;
        }
        final CommunityComment.ListBean comment = (CommunityComment.ListBean) item;
        VipUserIconView ivUser = helper.getView(R.id.iv_user);
        ivUser.setVip(comment.getFromUserIsVip() == 1);
        ivUser.setImgUrl(comment.getFromUserIcon());
        ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick(String.valueOf(comment.getFromUserId()));
            }
        });
        helper.setText(R.id.tv_comment_user, comment.getFromUserNickName());
        helper.setText(R.id.tv_comment_content, comment.getComment());
        helper.setText(R.id.tv_time, comment.getShowTime());
    }

    public void refreshData() {
        page = 1;
        generation++;
        loadPage();
    }

    public void loadMore() {
        loadPage();
    }

    /**
     * Page 1 replaces the list and later pages are appended; the page advances only when one
     * arrives, so a failed request asks for the same page again.
     */
    @SuppressWarnings("unchecked")
    private void loadPage() {
        final int requestGeneration = generation;
        ApiClient.getCommentList(dynamicId, page, pageSize, new JsonCallback<CommunityComment>(CommunityComment.class) {
            @Override
            public void onSuccess(CommunityComment result) {
                if (requestGeneration != generation) {
                    return;
                }
                if (page == 1) {
                    setNewData((List<T>) result.getList());
                } else {
                    addData((List<T>) result.getList());
                }
                page++;
                onCountChanged(result.getCount());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onLoadFinished();
            }
        });
    }
}
