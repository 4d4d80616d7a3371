/*
 * Another user's profile page: the presenter builds three adapters (private photos, videos,
 * gifts), reads the Intent and runs the follow, label, blacklist, report and purchase actions,
 * while the view redraws sections and starts calls with an order id.
 */
package com.gartatix.ml.contract;

import android.content.Intent;

import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.bean.UserGiftBean;
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;

import java.util.List;

/*
 * 类作用描述   他人主页：资料、私照、视频、礼物、标签、关注、拉黑、举报、通话
 */
public interface UserInfoContract {

    interface UserProfileView {
        void reload();

        void showUserInfo();

        void setFollowState(boolean isFollowed);

        void showUserLabels();

        void notifyPrivatePicChanged(int position);

        void showInsufficientCoins();

        void onLoadFinished();

        void hideEmpty();

        void onFailed2();

        void onCallRequest(boolean isVip, boolean isVideo);

        void startVideoCall(String orderId);

        void startAudioCall(String orderId);

        void showToast(String msg);
    }

    interface UserProfilePresenter {
        BaseRecyclerAdapter<PrivatePicBean> createPrivatePicAdapter();

        BaseRecyclerAdapter<VideoBean> createVideoAdapter();

        BaseRecyclerAdapter<UserGiftBean> createGiftAdapter();

        void readIntent(Intent intent);

        void loadProfile();

        void followUser();

        void unfollowUser();

        void submitLabels(List<Integer> selectedLabels);

        /**
         * setBlacklist takes the user id and an int type whose values the two sides must agree on.
         */
        void setBlacklist(String userId, int type);

        /**
         * reportUser takes the reported user id, the reason and the reason text as three separate
         * strings.
         */
        void reportUser(String declare_user_id, String reason, String reason_text);

        void buyPrivatePic(int index);
    }
}
