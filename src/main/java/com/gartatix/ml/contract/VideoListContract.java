/*
 * Vertical video feed: the presenter reads Bundle arguments, builds the VideoListAdapter and pages
 * the feed, and it handles follow, collect and call checks by row position, reporting back through
 * view calls that also take a position.
 */
package com.gartatix.ml.contract;

import android.os.Bundle;

import com.gartatix.ml.ui.adapter.VideoListAdapter;

/*
 * 类作用描述   首页竖屏视频流：分页加载、点赞、关注、视频通话前的余额检查
 */
public interface VideoListContract {

    interface IVideoListView {
        void notifyDataChanged();

        void notifyItemInserted(int start, int count);

        void hideConcernIcon(int position);

        void updateLikeState(int position, boolean liked);

        /**
         * onCoinCheck passes whether the balance check found enough money, and checkVideoChat
         * takes the row position and the user id.
         */
        void onCoinCheck(boolean isHasMoney);

        void hideLoadingFooter();

        void showLoadingFooter();

        void showRefreshing();

        void hideRefreshing();

        void showEmptyView();

        void hideEmptyView();

        void showContent();

        void showLoading();

        void showToast(String message);
    }

    interface IVideoListPresenter {
        void parseArguments(Bundle args);

        VideoListAdapter createAdapter();

        void loadData(boolean refresh);

        void loadMore();

        void release();

        void follow(String targetUserId, int position);

        void refresh();

        void collect(int id, int position);

        void checkVideoChat(int position, String userId);
    }
}
