/*
 * Video page of a profile: parseArguments reads a Bundle, the presenter builds the
 * BaseQuickAdapter and pages the list, and deleteVideo takes the video id together with the row
 * position.
 */
package com.gartatix.ml.contract;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.bean.VideoBean;

import java.util.List;

/*
 * 类作用描述   个人主页的视频页：本人可发布和删除，他人的私密视频需要VIP
 */
public interface VideoContract {

    interface IVideoGalleryView {
        void showLoadFailed();

        void showEmpty();

        void showLoading();

        void hideLoading();

        void enableLoadMore(boolean enable);

        void showLoadMoreComplete();

        void showLoadMoreEnd();

        void setVideos(List<VideoBean> video);

        void addVideos(List<VideoBean> video);

        /**
         * removeVideo takes a row position, matching the position argument of deleteVideo.
         */
        void removeVideo(int position);

        void showToast(String message);

        void dismissLoading();
    }

    interface IVideoGalleryPresenter {
        void parseArguments(Bundle args);

        BaseQuickAdapter<VideoBean, BaseViewHolder> createAdapter();

        void loadData(boolean refresh);

        void loadMore();

        void refresh();

        void deleteVideo(String videoId, int position);
    }
}
