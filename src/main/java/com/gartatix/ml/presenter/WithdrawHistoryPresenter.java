/*
 * Lists the user's withdrawal records in pages of 20 and binds each record's diamonds, money, date
 * and a status label. withdrawHistory acts as a refresh: it resets the page to 1 and reloads,
 * while loadMore advances the page first. loadData's callback replaces or appends the view's data
 * depending on the refresh flag, and turns off load-more once a short page arrives.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.WithdrawHistoryBean;
import com.gartatix.ml.contract.WithdrawHistoryContract.IWithdrawHistoryPresenter;
import com.gartatix.ml.contract.WithdrawHistoryContract.IWithdrawHistoryView;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.JsonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WithdrawHistoryPresenter extends BasePresenter<IWithdrawHistoryView> implements IWithdrawHistoryPresenter {

    private Activity activity;

    private List<WithdrawHistoryBean> withdrawHistory = new ArrayList<>();

    /**
     * 1-based page, changed by loadMore, by withdrawHistory and by a failed load-more.
     */
    private int page = 1;

    public WithdrawHistoryPresenter(Activity activity) {
        WeakReference<Activity> reference = new WeakReference<Activity>(activity);
        this.activity = reference.get();
    }

    @Override
    public BaseQuickAdapter<WithdrawHistoryBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<WithdrawHistoryBean, BaseViewHolder>(R.layout.item_rv_withdrawhistory, withdrawHistory) {
            @Override
            protected void convert(BaseViewHolder helper, WithdrawHistoryBean item) {
                helper.setText(R.id.tv_diamondnum, item.getDiamond() + "钻石");
                helper.setText(R.id.tv_money, item.getMoney() + "元");
                helper.setText(R.id.tv_date, item.getCreateTime());

                // The type maps to a label and two colors. Types 1 and 2 share their colors, types
                // 3 and 4 use one color for both money and state, and type 5 keeps the money color
                // of 1 and 2 with its own state color. Any other type shows an empty label and
                // leaves both colors unchanged.
                String status = "";
                switch (item.getType()) {
                    case 1:
                        status = "待审核";
                        helper.setTextColor(R.id.tv_money, Color.parseColor("#FF1414"));
                        helper.setTextColor(R.id.tv_state, Color.parseColor("#FF871D"));
                        break;
                    case 2:
                        status = "待打款";
                        helper.setTextColor(R.id.tv_money, Color.parseColor("#FF1414"));
                        helper.setTextColor(R.id.tv_state, Color.parseColor("#FF871D"));
                        break;
                    case 3:
                    status = "未通过";
                    helper.setTextColor(R.id.tv_money, Color.parseColor("#A6A6A6"));
                    helper.setTextColor(R.id.tv_state, Color.parseColor("#A6A6A6"));
                    break;
                    case 4:
                        status = "打款失败";
                        helper.setTextColor(R.id.tv_money, Color.parseColor("#A6A6A6"));
                        helper.setTextColor(R.id.tv_state, Color.parseColor("#A6A6A6"));
                        break;
                    case 5:
                        status = "打款成功";
                        helper.setTextColor(R.id.tv_money, Color.parseColor("#FF1414"));
                        helper.setTextColor(R.id.tv_state, Color.parseColor("#00CF44"));
                        break;
                }

                helper.setText(R.id.tv_state, status);
            }
        };
    }

    @Override
    public void loadData(final boolean refresh) {
        ApiRequests.getCashDetail(page, 20, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().hideRefreshing();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (getView() == null) {
                    return;
                }

                List<WithdrawHistoryBean> temp = JsonUtil.fromJsonList(response, WithdrawHistoryBean.class);
                // Only an empty first page shows the empty state. An empty later page appends
                // nothing and, being under 20, disables load-more.
                if (temp.size() == 0 && page == 1) {
                    getView().showEmpty();
                } else {
                    if (refresh) {
                        getView().setData(temp);
                    } else {
                        getView().addData(temp);
                    }

                    // A page shorter than 20 ends paging. For example, 13 records on page 2 after
                    // 20 on page 1 leave 33 rows with load-more switched off.
                    if (temp.size() < 20) {
                        getView().setLoadMoreEnabled(false);
                    } else {
                        getView().loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() != null) {
                    // A failed refresh swaps the content for the error state. A failed load-more
                    // steps the page back and marks the footer as failed, so a retry asks for the
                    // same page.
                    if (refresh) {
                        getView().showLoadFailed();
                    } else {
                        page--;
                        getView().loadMoreEnd();
                    }
                    getView().showToast(message);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // The page rises before the request, and onFail lowers it again if this load fails.
        page++;
        loadData(false);
    }

    @Override
    public void withdrawHistory() {
        // Resets paging so that the response replaces the list through setData rather than
        // appending.
        page = 1;
        loadData(true);
    }
}
