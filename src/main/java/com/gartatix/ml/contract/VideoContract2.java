/*
 * Own video list: getAdapter returns the presenter's adapter, loadVideos takes a reset flag, and
 * deleteVideo takes the video id and the row position, while the view can also show and dismiss a
 * loading dialog.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;

/*
 * 类作用描述   我的视频：分页加载、下拉刷新、删除
 */
public interface VideoContract2 {

    interface VideoView {
        void showLoading();

        void showErrorLayout();

        void showContent();

        void showEmpty();

        void notifyDataChanged();

        /**
         * onItemRemoved and onItemRangeInserted are position-based, so the view can notify only
         * the rows that changed instead of the whole list.
         */
        void onItemRemoved(int pos);

        void onItemRangeInserted(int position, int itemCount);

        void resetFooter();

        void showFooterLoading();

        void showFooterTheEnd();

        void showRefresh();

        void hideRefresh();

        void showToast(String message);

        void showLoadingDialog(String msg);

        void dismissLoadingDialog();
    }

    interface Presenter {
        void loadVideos(boolean reset);

        void loadMore();

        void refresh();

        BaseRecyclerAdapter<VideoBean> getAdapter();

        void deleteVideo(String videoId, int position);
    }
}
