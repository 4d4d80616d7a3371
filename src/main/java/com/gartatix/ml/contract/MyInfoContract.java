/*
 * Presenter starts from the launching Intent, loads the profile, then handles follow, unfollow,
 * blacklist with an int action, report and avatar changes. MyInfoView answers with refresh, error
 * and empty hints, fragment setup, the follow state, call tips for a user id, and onVipCheck,
 * which carries a vip flag and an audio flag.
 */
package com.gartatix.ml.contract;

import android.content.Intent;

/*
 * 类作用描述   用户主页：资料、封面、动态/视频/相册/小秘密、关注、拉黑、举报、通话
 */
public interface MyInfoContract {

    interface MyInfoView {
        void onRefreshDone();

        void onEmptyHint(String msg);

        void showError();

        void hideLoading();

        void setupFragments();

        void refreshUserInfo();

        void setConcernState(boolean followed);

        void showAudioCallTip(String userId);

        void showVideoCallTip(String userId);

        void onVipCheck(boolean vip, boolean audio);

        void showToast(String msg);

        void dismissLoadingDialog();
    }

    interface Presenter {
        void handleIntent(Intent intent);

        void loadUserData();

        void followUser();

        void unfollowUser();

        void setBlacklist(String userId, int action);

        void reportUser(String hisId, String type, String content);

        void updateAvatar(String path);
    }
}
