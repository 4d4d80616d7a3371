/*
 * Adapts the XRefreshView listener so that subclasses implement a no-argument onLoadMore.
 */
package com.gartatix.ml.listener;

import com.andview.refreshview.XRefreshView;

/**
 * 下拉刷新与上拉加载的监听
 */
public abstract class RefreshListener extends XRefreshView.SimpleXRefreshListener {

    @Override
    public void onLoadMore(boolean isSilence) {
        // isSilence is dropped, so both kinds of load-more reach the same handler.
        onLoadMore();
    }

    public abstract void onLoadMore();
}
