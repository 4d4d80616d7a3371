/*
 * Shows the wallet history list with a loading, empty and error overlay, pull-to-refresh, and
 * paging as the list scrolls. The activity is the view side of PurseContract: it builds the
 * RecyclerView, then hands all loading to one lazily created PurseHistoryPresenter. The presenter
 * calls back into the show, hide and footer methods to update the screen. The presenter also
 * supplies the list adapter, which is wrapped in LoadMoreWrapperAdapter so a loading footer can
 * appear below the rows.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.presenter.PurseHistoryPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.contract.PurseContract;
import com.gartatix.ml.ui.adapter.PurseHistoryAdapter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.adapter.more.EndlessScrollListener;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.gartatix.ml.util.adapter.more.LoadMoreHelper;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class PurseHistoryActivity extends MVPBaseActivity implements PurseContract.PurseView{

    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;

    @BindView(R.id.rv_history)
    RecyclerView rvHistory;

    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;

    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    /**
     * Created on first use by getPresenter, so createPresenter, initData and the listeners all
     * share one instance.
     */
    private PurseHistoryPresenter presenter;
    private PurseHistoryAdapter adapter;
    /**
     * Wraps adapter to add the load-more footer; the RecyclerView holds this wrapper, not the
     * inner adapter.
     */
    private LoadMoreWrapperAdapter footerAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        // Replaces the base class settings: the topbar view is treated as the title bar, and the
        // status bar uses dark text.
        immersionBar.reset()
                .titleBar(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purse_history;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PurseHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected PurseHistoryPresenter getPresenter() {
        // Lazy creation works whichever of createPresenter, initView or initData runs first.
        return (presenter == null) ? presenter = new PurseHistoryPresenter(this) : presenter;
    }


    @Override
    public void initData() {
        // The overlay stays in its loading state until the presenter reports content, empty or
        // error.
        emptyLayout.showLoading();
        //请求数据
        getPresenter().loadHistory(false);

    }

    @Override
    public void initView() {

        layoutTopbarTvTitle.setText("钱包明细");

        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = getPresenter().createAdapter();
        footerAdapter = new LoadMoreWrapperAdapter(adapter);
        rvHistory.setAdapter(footerAdapter);

        // Each scroll event asks for the next page only when the footer is neither loading nor at
        // the end and no pull-to-refresh is running. Scrolling during a request or after the last
        // page therefore sends no extra calls.
        rvHistory.addOnScrollListener(new EndlessScrollListener(){
            @Override
            public void onScrolled(View recyclerView) {
                super.onScrolled(recyclerView);

                LoadingFooter.State state = LoadMoreHelper.getState(rvHistory);

                if (state == LoadingFooter.State.Loading){
                    return;
                }

                if (state == LoadingFooter.State.TheEnd){
                    return;
                }

                if (srl.isRefreshing()){
                    return;
                }

                getPresenter().onLoadMore();

            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().onRefresh();
            }
        });
    }

    @Override
    public void showError() {
        emptyLayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry puts the overlay back into its loading state and then takes the same path
                // as pull-to-refresh.
                emptyLayout.showLoading();
                getPresenter().onRefresh();
            }
        });
    }

    @Override
    public void showEmpty() {
        emptyLayout.showEmpty();
    }

    @Override
    public void showContent() {
        emptyLayout.showContent();
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * LoadMoreHelper keeps the footer state on the RecyclerView, and the scroll listener reads it
     * back to decide whether to request another page.
     */
    @Override
    public void setFooterNormal() {
        LoadMoreHelper.setState(rvHistory, LoadingFooter.State.Normal);
    }

    @Override
    public void showFooterLoading() {
        LoadMoreHelper.setState(this,rvHistory,10, LoadingFooter.State.Loading,null);
    }

    @Override
    public void showFooterTheEnd() {
        LoadMoreHelper.setState(this,rvHistory,10, LoadingFooter.State.TheEnd,null);
    }

    @Override
    public void showRefreshing() {
        // Both guards change the spinner only when its state differs from the one asked for.
        if (!srl.isRefreshing()){
            srl.setRefreshing(true);
        }
    }

    @Override
    public void hideRefreshing() {
        if (srl.isRefreshing()){
            srl.setRefreshing(false);
        }
    }

    @OnClick(R.id.layout_topbar_iv_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
        }
    }
}
