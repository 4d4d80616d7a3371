/*
 * Shows the paged withdrawal history in a RecyclerView with pull-to-refresh and load-more, acting
 * as the view for WithdrawHistoryPresenter. The presenter supplies the adapter and fetches pages.
 * It calls back into this activity to set or append rows, toggle the spinner and load-more, and
 * swap in the empty or failed view. The initial load, retry and pull-to-refresh all call
 * withdrawHistory, while reaching the end of the list calls loadMore.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.WithdrawHistoryBean;
import com.gartatix.ml.contract.WithdrawHistoryContract;
import com.gartatix.ml.presenter.WithdrawHistoryPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;

import java.util.Collection;
import java.util.List;

public class WithdrawHistoryActivity extends MVPBaseActivity implements WithdrawHistoryContract.IWithdrawHistoryView {
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    private BaseQuickAdapter<WithdrawHistoryBean, BaseViewHolder>  adapter;

    private View loadingFailedView;

    private View emptyView;
    /**
     * Created lazily by getPresenter, so createPresenter and every other caller share one
     * instance.
     */
    private WithdrawHistoryPresenter presenter;

    @Override
    protected BasePresenter createPresenter() {
        // Returns the same instance that getPresenter caches, not a separate one.
        return getPresenter();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WithdrawHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected WithdrawHistoryPresenter getPresenter() {
        if (presenter == null) {
            presenter = new WithdrawHistoryPresenter(this);
        }
        return presenter;
    }

    @Override
    public void initData() {
        // showLoading uses adapter, so initView must already have built it before this runs.
        showLoading();
        getPresenter().withdrawHistory();
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("");

        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = getPresenter().createAdapter();
        rv.setAdapter(adapter);
        // Both views are inflated with the list's parent only for layout parameters and are not
        // attached. They appear only when passed to setEmptyView.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) rv.getParent(), false);
        loadingFailedView = getLayoutInflater().inflate(R.layout.tips_loading_failed, (ViewGroup) rv.getParent(), false);
        // Retry shows the spinner and requests the first page again, as initData does.
        loadingFailedView.findViewById(R.id.retry_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                getPresenter().withdrawHistory();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getPresenter().loadMore();
            }
        }, rv);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off while the first page reloads, and hideRefreshing turns
                // it back on.
                adapter.setEnableLoadMore(false);
                getPresenter().withdrawHistory();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_history;
    }

    @Override
    public void showLoadFailed() {
        // Existing rows are cleared first so the adapter shows its empty view, which here is the
        // failed view.
        setData(null);

        adapter.setEmptyView(loadingFailedView);
    }

    @Override
    public void showEmpty() {
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showLoading() {
        // Shows the pull-to-refresh spinner for any load, not only swipes, and blocks load-more
        // until hideRefreshing.
        if (!srl.isRefreshing()) {
            srl.setRefreshing(true);
        }
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void hideRefreshing() {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }

        // Re-enables load-more after any load, including a failed one.
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        adapter.loadMoreEnd(enabled);
    }

    @Override
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void loadMoreEnd() {
        adapter.loadMoreFail();
    }

    @Override
    public void setData(List<WithdrawHistoryBean> list) {
        adapter.setNewData(list);
    }

    @Override
    public void addData(List<WithdrawHistoryBean> list) {
        // The cast selects the adapter's collection overload, which appends every item of the
        // page.
        adapter.addData((Collection<? extends WithdrawHistoryBean>) list);
    }


    @OnClick(R.id.layout_topbar_iv_left)
    public void onViewClicked() {
        finish();
    }
}
