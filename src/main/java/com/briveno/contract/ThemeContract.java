/*
 * loadData shows the whole topic, answering with showLoading and then showContent or showError.
 * reloadReplies refreshes only the replies, through onRepliesLoaded. sendComment answers with
 * onSubmitResult and like answers with onLikeResult.
 */
package com.briveno.contract;

import com.briveno.bean.ThemeBean;

import java.util.List;

/**
 * 话题详情：话题、回复列表、发表评论、点赞
 */
public interface ThemeContract {

    interface View {
        void showLoading();

        void showContent();

        void showError(String message);

        void showEmpty();

        void onSubmitResult(boolean success);

        /**
         * replies is null when success is false.
         */
        void onRepliesLoaded(boolean success, List<ThemeBean.Reply> replies);

        void onLikeResult(boolean success);
    }

    interface Presenter {
        void loadData();

        void sendComment(int themeId, String content);

        void reloadReplies();

        void like();
    }
}
