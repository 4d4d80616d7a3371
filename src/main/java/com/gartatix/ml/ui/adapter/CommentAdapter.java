package com.gartatix.ml.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.bean.CommunityComment;
import com.gartatix.ml.view.userview.VipUserIconView;

import java.util.List;

/**
 * The comments of one post, a page at a time: refreshData() starts again from page 1 and
 * loadMore() appends the next page. Each answer also brings the post's comment count.
 */
public abstract class CommentAdapter extends BaseQuickAdapter<CommunityComment.ListBean, BaseViewHolder> {

    private final String dynamicId;
    private int page = 1;
    private final int pageSize = 20;

    public CommentAdapter(String dynamicId, List<CommunityComment.ListBean> data) {
        super(R.layout.item_rv_comment, data);
        this.dynamicId = dynamicId;
    }

    public abstract void onLoadFinished();

    public abstract void onAvatarClick(String userId);

    public abstract void onCountChanged(int count);

    @Override
    protected void convert(BaseViewHolder helper, final CommunityComment.ListBean item) {
        VipUserIconView ivUser = helper.getView(R.id.iv_user);
        ivUser.setVip(item.getFromUserIsVip() == 1);
        ivUser.setImgUrl(item.getFromUserIcon());
        ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick(String.valueOf(item.getFromUserId()));
            }
        });
        helper.setText(R.id.tv_comment_user, item.getFromUserNickName());
        helper.setText(R.id.tv_comment_content, item.getComment());
        helper.setText(R.id.tv_time, item.getShowTime());
    }

    public void refreshData() {
        page = 1;
        loadPage();
    }

    public void loadMore() {
        loadPage();
    }

    /**
     * Page 1 replaces the list and later pages are appended; the page advances only when one
     * arrives, so a failed request asks for the same page again.
     */
    private void loadPage() {
        ApiClient.getCommentList(dynamicId, page, pageSize, new JsonCallback<CommunityComment>(CommunityComment.class) {
            @Override
            public void onSuccess(CommunityComment result) {
                if (page == 1) {
                    setNewData(result.getList());
                } else {
                    addData(result.getList());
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
