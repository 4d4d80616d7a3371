/*
 * Loads the current user's bill history ten entries at a time into historyList. The
 * PurseHistoryAdapter is built on that same list, so adding to it and calling notifyDataChanged
 * updates the screen. onRefresh resets page to 1, and the list is cleared when the response
 * arrives. onLoadMore moves to the next page and appends it, unless the last response showed there
 * is nothing more. Every view call first checks that the view is still attached.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.PurseHistoryBean;
import com.gartatix.ml.contract.PurseContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.PurseHistoryAdapter;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.UserManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PurseHistoryPresenter extends BasePresenter<PurseContract.PurseView> implements PurseContract.Presenter {
    private Activity activity;
    private List<PurseHistoryBean> historyList = new ArrayList<>();
    private int page = 1;
    /**
     * Set when a page returns fewer than 10 entries. For example, 7 items makes it true, and the
     * next onLoadMore shows the end footer without making a request.
     */
    private boolean noMore = false;

    public PurseHistoryPresenter(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        this.activity = activityWeakReference.get();
    }


    @Override
    public void loadHistory(final boolean refresh) {

        ApiRequests.getBillDetail(UserManager.getInstance().getUserId(), page, 10, new ApiCallback() {
            @Override
            public void onStart() {
                if (getView() == null) return;
                getView().showLoading();
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) return;

                // The list is cleared only once the response arrives, so old entries stay on
                // screen during a refresh.
                if (refresh) historyList.clear();
                List<PurseHistoryBean> data = JsonUtil.fromJsonList(result, PurseHistoryBean.class);
                // Empty is shown only for an empty first page. An empty later page goes to the
                // else branch, adds nothing and sets noMore.
                if (data.size() == 0 && page == 1)
                    getView().showEmpty();
                else {
                    historyList.addAll(data);
                    getView().showContent();
                    getView().notifyDataChanged();
                    getView().hideRefreshing();
                    getView().setFooterNormal();

                    noMore = data.size() < 10;
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() == null) return;
                getView().showError();
                getView().showToast(message);
            }

            @Override
            public void onFinish() {
                if (getView() != null) getView().hideLoading();
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (getView() == null) return;

        if (!noMore) {
            getView().showFooterLoading();
            // page is raised before the request so loadHistory fetches the next page.
            page++;
            loadHistory(false);
        } else {
            getView().showFooterTheEnd();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadHistory(true);
    }

    @Override
    public PurseHistoryAdapter createAdapter() {
        // The adapter shares historyList with this presenter, which is why loadHistory changes the
        // list in place.
        return new PurseHistoryAdapter(activity, R.layout.item_rv_pursehistory, historyList);
    }
}
