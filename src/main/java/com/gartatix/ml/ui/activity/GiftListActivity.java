/*
 * Shows a user's gift collection in a two-column grid that supports pull-to-refresh and loads
 * further pages as the user scrolls. The activity is the view half of a presenter, which it
 * creates lazily in getPresenter. It hands that presenter the launch intent, lets it build the
 * grid's data adapter, and forwards scroll and refresh gestures to it. The presenter answers
 * through the contract methods, which switch the loading/empty/error layout, the footer state and
 * the refresh spinner.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.UserGiftListContract;
import com.gartatix.ml.presenter.UserGiftListPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.UserGiftAdapter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.adapter.more.EndlessScrollListener;
import com.gartatix.ml.util.adapter.more.LoadMoreHelper;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.decoration.GridSpacingItemDecoration;
import com.briveno.util.DisplayUtil;
import com.gartatix.ml.view.LoadingEmptyLayout;

/**
 * 礼物背包
 */
public class GiftListActivity extends MVPBaseActivity implements UserGiftListContract.View {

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
     * Created on first use by getPresenter, so createPresenter, initView and initData all share
     * this one instance in whatever order they run.
     */
    private UserGiftListPresenter presenter;
    /**
     * Inner adapter built by the presenter; notifyDataChanged notifies this one rather than the
     * wrapper.
     */
    private UserGiftAdapter adapterData;
    /**
     * Wraps the data adapter and adds the loading footer whose state LoadMoreHelper reads and
     * writes through the RecyclerView.
     */
    private LoadMoreWrapperAdapter adapter;


    @Override
    protected BasePresenter createPresenter() {
        // Goes through getPresenter, so the base class gets the same lazily created instance that
        // the rest of the activity uses.
        return getPresenter();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    /**
     * The user id and nickname travel as intent extras; initView passes this intent to the
     * presenter.
     */
    public static void start(Activity activity, String userId, String nickname) {
        Intent intent = new Intent(activity, GiftListActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("nickname", nickname);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected UserGiftListPresenter getPresenter() {
        if (presenter == null) {
            presenter = new UserGiftListPresenter(this);
        }

        return presenter;
    }

    @Override
    public void initData() {
        // The loading overlay stays until the presenter reports content, empty or error through
        // showContent, showEmpty or showError.
        emptyLayout.showLoading();
        getPresenter().loadGifts(false);
    }

    @Override
    public void initView() {
        // The extras are handed over before the presenter builds the adapter a few lines below.
        getPresenter().readIntentExtras(getIntent());
        layoutTopbarTvTitle.setText("礼物背包");
        //设置配置
        rvHistory.setLayoutManager(new GridLayoutManager(this, 2));
        // The 5 dp gap is converted to pixels for the current screen density before it is given to
        // the decoration.
        rvHistory.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dpToPx(5.0F, this), false));
        adapterData = getPresenter().createAdapter();
        adapter = new LoadMoreWrapperAdapter(adapterData);
        rvHistory.setAdapter(adapter);
        // A scroll event asks for the next page only when the footer is neither Loading nor TheEnd
        // and no pull refresh is running. This keeps page requests from overlapping each other or
        // a refresh.
        rvHistory.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onScrolled(View view) {
                super.onScrolled(view);
                LoadingFooter.State state = LoadMoreHelper.getState(rvHistory);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    return;
                }

                if (srl.isRefreshing()) return;

                getPresenter().loadMore();
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().refresh();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_giftlist;
    }

    @Override
    public void showError() {
        // The retry click puts the loading overlay back and runs a full refresh, not a next-page
        // load.
        emptyLayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.showLoading();
                getPresenter().refresh();
            }
        });
    }

    @Override
    public void showContent() {
        emptyLayout.showContent();
    }

    @Override
    public void showEmpty() {
        emptyLayout.showEmpty();
    }

    @Override
    public void notifyDataChanged() {
        adapterData.notifyDataSetChanged();
    }

    @Override
    public void showLoadNormal() {
        LoadMoreHelper.setState(rvHistory, LoadingFooter.State.Normal);
    }

    @Override
    public void showLoadingFooter() {
        // Setting the footer to Loading also makes the scroll listener ignore further scrolls
        // until the presenter changes the state again.
        LoadMoreHelper.setState(this, rvHistory, 10, LoadingFooter.State.Loading, null);
    }

    @Override
    public void showLoadTheEnd() {
        // Once the footer reads TheEnd, scrolling no longer calls loadMore.
        LoadMoreHelper.setState(this, rvHistory, 10, LoadingFooter.State.TheEnd, null);
    }

    @Override
    public void showRefresh() {
        // Checking first avoids restarting a spinner that a swipe gesture has already shown.
        if (!srl.isRefreshing()) {
            srl.setRefreshing(true);
        }
    }

    @Override
    public void hideRefresh() {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
    }


    @OnClick(R.id.layout_topbar_iv_left)
    public void onViewClicked(View view) {
        // Only the top-bar back arrow is bound to this handler, so the one case closes the screen.
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
        }
    }
}
