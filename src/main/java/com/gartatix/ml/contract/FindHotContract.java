/*
 * The outer interface is the presenter and FindHotView is the view it updates. After readArguments
 * takes the Bundle, loadBanners and loadHotList fill the header and list, and loadMore and
 * onRefresh page and reload. The view answers with error, empty, content or loading states, footer
 * states, and either a full redraw or onItemsInserted for a new page.
 */
package com.gartatix.ml.contract;

import android.os.Bundle;

import com.gartatix.ml.bean.FindBannerBean;
import com.gartatix.ml.bean.FindHotBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;

import java.util.List;

/*
 * 类作用描述   热门主播列表：轮播图头部，上拉加载
 */
public interface FindHotContract {

    void readArguments(Bundle arguments);

    void loadHotList(boolean refresh);

    void loadMore();

    void onRefresh();

    BaseRecyclerAdapter<FindHotBean> createAdapter();

    void loadBanners();

    interface FindHotView {
        void showBanners(List<FindBannerBean> banners);

        void showError();

        void showEmpty();

        void showContent();

        void showLoading();

        void notifyDataChanged();

        void onItemsInserted(int positionStart, int itemCount);

        void setFooterNormal();

        void showFooterLoading();

        void showFooterEnd();

        void showRefreshing();

        void hideRefreshing();

        void showToast(String msg);
    }
}
