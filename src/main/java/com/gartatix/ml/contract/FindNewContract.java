/*
 * The outer interface is the presenter and FindNewView is the view. This view receives the lists
 * itself: setData replaces the list and appendData adds a page. setLoadMoreEnabled, finishLoadMore
 * and failLoadMore drive the load-more control.
 */
package com.gartatix.ml.contract;

import android.os.Bundle;

import com.gartatix.ml.bean.FindBannerBean;
import com.gartatix.ml.bean.FindHotBean;
import com.gartatix.ml.ui.adapter.FindAdapter;

import java.util.List;

/*
 * 类作用描述   发现页的一个分类：轮播图与主播列表，分页加载
 */
public interface FindNewContract {

    void readArguments(Bundle arguments);

    FindAdapter createAdapter();

    void loadList(boolean refresh);

    void loadMore();

    void onRefresh();

    void loadBanners();

    interface FindNewView {
        void showBanners(List<FindBannerBean> banners);

        void showError();

        void showEmpty();

        void showLoading();

        void hideLoading();

        void setLoadMoreEnabled(boolean enabled);

        void finishLoadMore();

        void failLoadMore();

        void setData(List<FindHotBean> favours);

        void appendData(List<FindHotBean> moments);

        void showToast(String msg);
    }
}
