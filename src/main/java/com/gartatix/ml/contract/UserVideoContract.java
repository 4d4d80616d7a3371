/*
 * Video list of one user: parseIntent takes the starting Intent, loadData takes a refresh flag,
 * and getItem returns a video by position for the view.
 */
package com.gartatix.ml.contract;

import android.content.Intent;

import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;

/*
 * 类作用描述   某个用户的视频列表：分页加载、下拉刷新
 */
public interface UserVideoContract {

    interface UserVideoView {
        void showErrorView();

        void showEmptyView();

        void showLoadingView();

        void notifyDataChanged();

        /**
         * Its two ints are named count and size, not start and count, so check the implementation
         * to see which one is the start position.
         */
        void notifyItemsInserted(int count, int size);

        void showNormalFooter();

        void showLoadingFooter();

        void showTheEndFooter();

        void showRefreshing();

        void hideRefreshing();

        void showToast(String message);
    }

    interface IUserVideoPresenter {
        void parseIntent(Intent intent);

        void loadData(boolean refresh);

        void loadMore();

        void refresh();

        BaseRecyclerAdapter<VideoBean> createAdapter();

        VideoBean getItem(int position);
    }
}
