/*
 * Presents a discover list whose rows are handed to the view to set or append in pages of 20,
 * instead of being kept here. A refresh first requests banners, and only when that request
 * finishes, whether it succeeded or failed, resets page to 1 and reloads the list, so list loading
 * is chained after the banner call. Before delivery, each host that has cover URLs gets one of
 * them picked at random as its cover. loadMore only advances page, and the view's load-more switch
 * decides when it is called again.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.FindBannerBean;
import com.gartatix.ml.bean.FindHotBean;
import com.gartatix.ml.contract.FindNewContract;
import com.gartatix.ml.contract.FindNewContract.FindNewView;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.FindAdapter;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.RandomUtil;
import com.gartatix.ml.util.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FindPresenter extends BasePresenter<FindNewView> implements FindNewContract {

    /**
     * Handed to the adapter and returned by getHotList. The code here never adds to it, because
     * loaded rows go to the view through setData and appendData.
     */
    private List<FindHotBean> hotList;
    private int page = 1;
    private int type = 1;
    private Activity activity;

    public FindPresenter(Activity activity) {
        this.hotList = new ArrayList<>();
        this.activity = new WeakReference<>(activity).get();
    }

    @Override
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            type = arguments.getInt("type");
        }
    }

    @Override
    public FindAdapter createAdapter() {
        // Type 4 uses a different row layout, and the adapter also receives the type.
        return new FindAdapter(type == 4 ? R.layout.item_rv_find2 : R.layout.item_rv_find, hotList, type);
    }

    @Override
    public void loadList(final boolean refresh) {
        ApiRequests.getQualityHostList(type, page, 20, new ApiCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) return;

                List<FindHotBean> subList = JsonUtil.fromJsonList(result, FindHotBean.class);
                // pick a random cover for every user that has covers
                for (int i = 0; i < subList.size(); i++) {
                    // Users with a null or empty cover list keep whatever cover URL the server
                    // sent.
                    if (subList.get(i).getUserCoverUrlList() != null && subList.get(i).getUserCoverUrlList().size() > 0) {
                        subList.get(i).setUserCoverUrl(subList.get(i).getUserCoverUrlList().get(RandomUtil.randomInt(0, subList.get(i).getUserCoverUrlList().size() - 1)).getCoverUrl());
                    }
                }
                if (subList.size() == 0 && page == 1) {
                    getView().showEmpty();
                } else {
                    // A refresh replaces the view's data, while a load-more page is appended to
                    // it.
                    if (refresh) {
                        getView().setData(subList);
                    } else {
                        getView().appendData(subList);
                    }
                    // Fewer than 20 rows means the last page, so load-more is switched off; a full
                    // page only ends the loading indicator. For example, 20 rows keeps load-more
                    // on and 19 turns it off.
                    if (subList.size() < 20) {
                        getView().setLoadMoreEnabled(false);
                    } else {
                        getView().finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Undoes the increment from loadMore so the failed page is requested again next
                // time.
                if (!refresh) {
                    page--;
                }
                if (getView() != null) {
                    if (refresh) {
                        getView().showError();
                    } else {
                        getView().failLoadMore();
                    }
                    getView().showToast(msg);
                }
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }
        });

    }

    @Override
    public void loadMore() {
        // No end check is made here; loadList turns the view's load-more off after a short page.
        page++;
        loadList(false);
    }

    @Override
    public void onRefresh() {
        LogUtil.log("onRefresh" + type);
        // A refresh goes through the banner request, and the list reload is started from that
        // request's onFinish.
        loadBanners();
    }

    @Override
    public void loadBanners() {
        ApiRequests.getNotice(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                List<FindBannerBean> bannerBeans = JsonUtil.fromJsonList(result, FindBannerBean.class);
                if (getView() != null) {
                    getView().showBanners(bannerBeans);
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onFinish() {
                // the list is reloaded once the banner request has ended
                page = 1;
                loadList(true);
            }

            @Override
            public void onStart() {

            }
        });
    }

    public int getType() {
        return type;
    }

    public List<FindHotBean> getHotList() {
        return hotList;
    }
}
