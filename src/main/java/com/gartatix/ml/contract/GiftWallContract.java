/*
 * Presenter reads a Bundle, builds a BaseRecyclerAdapter of GiftBean and loads pages with
 * loadGifts, loadMore and refresh. GiftWallView reports error, empty or content, moves its footer
 * from reset through loading to end, and toggles the refresh indicator.
 */
package com.gartatix.ml.contract;

import android.os.Bundle;

import com.gartatix.ml.bean.GiftBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;

/*
 * 类作用描述   礼物墙：分页加载和祝福
 */
public interface GiftWallContract {

    interface GiftWallView {
        void showError();

        void showEmpty();

        void showContent();

        void notifyDataChanged();

        void resetFooter();

        void showFooterLoading();

        void showFooterEnd();

        void showRefreshing();

        void hideRefreshing();

        void showToast(String msg);

        void hideLoading();
    }

    interface Presenter {
        void readArguments(Bundle args);

        void loadGifts(boolean refresh);

        void loadMore();

        void refresh();

        BaseRecyclerAdapter<GiftBean> createAdapter();
    }
}
