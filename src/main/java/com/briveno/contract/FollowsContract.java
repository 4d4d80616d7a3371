/*
 * loadData answers with showLoading and then one of showContent, showEmpty or showError. follow
 * and unfollow take the target user's id, and each answers with its own result callback.
 */
package com.briveno.contract;

/**
 * 关注的人：列表、关注、取消关注
 */
public interface FollowsContract {

    interface View {
        void showLoading();

        void showContent();

        void showError(String message);

        void showEmpty();

        void onUnfollowResult(boolean success);

        void onFollowResult(boolean success);
    }

    interface Presenter {
        void loadData();

        void follow(String userId);

        void unfollow(String userId);
    }
}
