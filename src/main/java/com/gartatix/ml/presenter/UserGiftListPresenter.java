/*
 * Pages through one user's gift records, ten per request, for the userId read from the launching
 * intent. Each page is appended to a list owned here and shown by a UserGiftAdapter. refresh and
 * loadMore set the shared page counter before calling loadGifts. A failed load-more steps the
 * counter back, and lastPage stops further requests once a short page arrives.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.content.Intent;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.UserGiftBean;
import com.gartatix.ml.contract.UserGiftListContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.UserGiftAdapter;
import com.briveno.util.JsonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserGiftListPresenter extends BasePresenter<UserGiftListContract.View>
        implements UserGiftListContract.Presenter {
    private List<UserGiftBean> userGifts = new ArrayList<>();
    private int pageIndex = 1;
    private boolean lastPage = false;
    private Activity activity;
    private String userId;
    private String nickname;

    public UserGiftListPresenter(Activity activity) {
        this.activity = new WeakReference<Activity>(activity).get();
    }

    @Override
    public void readIntentExtras(Intent data) {
        if (data != null) {
            userId = data.getStringExtra("userId");
            nickname = data.getStringExtra("nickname");
        }
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public void loadGifts(final boolean refresh) {
        ApiRequests.getGiftSpend(userId, pageIndex, 10, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                if (getView() == null) return;

                // The list is cleared only when a refresh succeeds, so a failed refresh keeps the
                // old rows.
                if (refresh) {
                    userGifts.clear();
                }
                // 添加数据
                List<UserGiftBean> gifts = JsonUtil.fromJsonList(response, UserGiftBean.class);
                int newCount = gifts.size();
                // An empty first page shows the empty state. Otherwise, e.g., 10 records keep
                // lastPage false and 4 records set it true.
                if (newCount == 0 && pageIndex == 1) {
                    getView().showEmpty();
                } else {
                    userGifts.addAll(gifts);
                    getView().showContent();
                    getView().notifyDataChanged();
                    getView().hideRefresh();
                    getView().showLoadNormal();
                    lastPage = newCount < 10;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Undoes loadMore's increment, e.g. a failure on page 3 goes back to 2; a refresh
                // stays at page 1.
                if (!refresh && pageIndex > 1) {
                    pageIndex--;
                }
                if (getView() != null) {
                    getView().showError();
                    getView().showToast(msg);
                }
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void loadMore() {
        // Nothing happens while the view is detached, so the page counter is not advanced.
        if (getView() == null) return;
        if (!lastPage) {
            getView().showLoadingFooter();
            pageIndex++;
            loadGifts(false);
        } else {
            getView().showLoadTheEnd();
        }
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        loadGifts(true);
    }

    @Override
    public UserGiftAdapter createAdapter() {
        return new UserGiftAdapter(activity, R.layout.item_rv_gift2, userGifts);
    }
}
