/*
 * Loads a paged follow or fan list from the server into a list that is shared with the adapter
 * this presenter creates, and drives the view's empty, footer and refreshing states. onRefresh
 * resets page to 1 and reloads with refresh set, which clears the list before the new rows are
 * appended. loadMore advances page and reloads only while isEnd is false. Each success appends the
 * returned page and reports the inserted range, so the adapter, which holds the same list, updates
 * in place.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.ConcernBean;
import com.gartatix.ml.contract.ConcernContract;
import com.gartatix.ml.contract.ConcernContract.ConcernView;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.ConcernAdapter;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConcernPresenter extends BasePresenter<ConcernView> implements ConcernContract {
    /**
     * The adapter from createAdapter reads this same list, so every change here is followed by a
     * notify call on the view.
     */
    private List<ConcernBean> concerns;
    private int page = 1;
    private boolean isEnd = false;
    /**
     * Request type sent to the server. It defaults to 1, and with type 1 every successful load
     * ends paging after a single page.
     */
    private int type = 1;
    private Activity activity;

    public ConcernPresenter(Activity activity) {
        this.concerns = new ArrayList<>();
        this.activity = new WeakReference<Activity>(activity).get();
    }

    @Override
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            type = arguments.getInt("type", 1);
        }
    }

    @Override
    public void loadConcerns(final boolean refresh) {
        ApiRequests.getFollowOrFansList(type, page, 10, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                // On refresh the old rows are dropped and the view is told before the new page is
                // added, so the inserted range below starts at 0.
                if (refresh) {
                    concerns.clear();
                    getView().notifyDataChanged();
                }
                List<ConcernBean> subList = JsonUtil.fromJsonList(result, ConcernBean.class);
                // An empty reply shows the empty state only on the first page. An empty later page
                // goes to the else branch, inserts zero rows and, for types other than 1, sets
                // isEnd because 0 is less than 10.
                if (subList.size() == 0 && page == 1) {
                    getView().showEmptyError();
                } else {
                    concerns.addAll(subList);
                    getView().showEmptyContent();
                    // The start index is the size before appending: with 10 rows held and 10 new
                    // ones, items 10 to 19 are inserted.
                    getView().notifyItemsInserted(concerns.size() - subList.size(), subList.size());
                    getView().showFooterNormal();
                    if (type == 1) { // 1是关注 不分页
                        isEnd = true;
                    } else {
                        // Only a full page of 10 keeps paging open; a page of 7 rows marks the
                        // end.
                        isEnd = subList.size() >= 10 ? false : true;
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Undoes the page++ from loadMore so the next attempt fetches the same page again;
                // a refresh has already set page to 1.
                if (!refresh && page > 1) {
                    page--;
                }
                if (getView() != null) {
                    getView().showEmptyRetry();
                    getView().showToast(msg);
                }
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().hideRefreshing();
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void loadMore() {
        if (getView() == null) {
            return;
        }
        if (!isEnd) {
            getView().showFooterLoading();
            page++;
            loadConcerns(false);
        } else {
            getView().showFooterEnd();
        }
    }

    @Override
    public void onRefresh() {
        LogUtil.log("onRefresh-concern");
        page = 1;
        loadConcerns(true);

    }

    @Override
    public ConcernAdapter createAdapter() {
        return new ConcernAdapter(activity, R.layout.item_rv_find2, concerns, new ConcernAdapter.ConcernAdapterListener() {
            @Override
            public void onItemClick(ConcernBean bean) {
            }

            @Override
            public void onCallClick(ConcernBean bean) {
                if (getView() != null) {
                    getView().startVideoChat(bean);
                }
            }

            @Override
            public void onDoNotDisturb() {
                if (getView() != null) {
                    getView().showToast("对方开启勿扰");
                }
            }
        });
    }

    @Override
    public ConcernBean getConcern(int position) {
        // Indexes the shared list directly, so position must lie within the rows currently held.
        return concerns.get(position);
    }

}
