/*
 * Shows the user's videos as a three-column grid with pull-to-refresh, paging on scroll and a
 * loading, error or empty overlay, while VideoPresenter owns the data and the item adapter.
 * initView builds the list around the presenter's adapter, hooks the scroll and refresh gestures
 * to the presenter and then calls showLoading, which starts the first load. The presenter reports
 * back through the VideoContract2.VideoView methods: overlay state, adapter change notifications,
 * footer state and the refresh spinner. getPresenter creates the presenter lazily and
 * createPresenter returns that same instance, so every caller here shares one presenter.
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
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.contract.VideoContract2;
import com.gartatix.ml.presenter.VideoPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.briveno.util.DisplayUtil;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.more.EndlessScrollListener;
import com.gartatix.ml.util.adapter.more.LoadMoreHelper;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.decoration.GridSpacingItemDecoration;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class MyVideoActivity extends MVPBaseActivity implements VideoContract2.VideoView {


    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_left)
    TextView layoutTopbarTvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.layout_topbar_tv_right)
    TextView layoutTopbarTvRight;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;
    @BindView(R.id.rv_myvideo)
    RecyclerView rvMyvideo;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    private VideoPresenter presenter;

    /**
     * Takes no extras; the screen loads its list itself once its views are set up.
     */
    public static void start(Activity battle) {
        battle.startActivity(new Intent(battle, MyVideoActivity.class));
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Resets earlier immersion settings, marks the top bar as the title bar so it sits below
        // the status bar, and switches the status bar icons to dark so they stay readable.
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Lazily created on first use, so the views, the listeners and createPresenter all reach the
     * same instance whichever of them runs first.
     */
    protected VideoPresenter getPresenter() {
        if (presenter == null) {
            presenter = new VideoPresenter(this);
        }
        return presenter;
    }

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    public void showLoading() {
        // Besides showing the loading state, this starts the first load with loadVideos(false);
        // initView calls it only after the adapter and listeners exist, so results have somewhere
        // to go.
        emptyLayout.showLoading();
        getPresenter().loadVideos(false);
    }

    private LoadMoreWrapperAdapter loadMoreAdapter;

    private BaseRecyclerAdapter<VideoBean> adapter;

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("视频");
        // Three columns here must match the span count of 3 given to the spacing decoration below,
        // or the gaps would be computed for the wrong number of columns.
        rvMyvideo.setLayoutManager(new GridLayoutManager(this, 3));
        rvMyvideo.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(14.0F, this), false));
        // The presenter owns the item adapter and its data; the wrapper adds the paging footer
        // around it and is what the RecyclerView actually shows.
        adapter = getPresenter().getAdapter();
        loadMoreAdapter = new LoadMoreWrapperAdapter(adapter);
        rvMyvideo.setAdapter(loadMoreAdapter);
        rvMyvideo.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onScrolled(View view) {
                super.onScrolled(view);
                // load the next page unless a load is running, the end is reached or a refresh is running
                LoadingFooter.State state = LoadMoreHelper.getState(rvMyvideo);
                if (state == LoadingFooter.State.Loading) {

                    return;
                } else if (state == LoadingFooter.State.TheEnd) {

                    return;
                } else if (srl.isRefreshing()) {
                    return;
                }

                // Reached only when the footer is neither loading nor at the end and no
                // pull-to-refresh is active.
                getPresenter().loadMore();
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().refresh();
            }
        });
        showLoading();
    }

    @Override
    public void showErrorLayout() {
        // The retry action switches the overlay back to loading and then reloads through refresh
        // rather than loadVideos.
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
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(int pos) {
        adapter.notifyItemRemoved(pos);
    }

    @Override
    public void onItemRangeInserted(int position, int itemCount) {
        adapter.notifyItemRangeInserted(position, itemCount);
    }

    @Override
    public void resetFooter() {
        // Normal clears both the loading and the end state, so the scroll listener may request
        // pages again.
        LoadMoreHelper.setState(rvMyvideo, LoadingFooter.State.Normal);
    }

    @Override
    public void showFooterLoading() {
        // While the footer is Loading, the scroll listener ignores further scrolls until the state
        // changes.
        LoadMoreHelper.setState(this, rvMyvideo, 18, LoadingFooter.State.Loading, null);
    }

    @Override
    public void showFooterTheEnd() {
        // TheEnd stops further load-more requests until resetFooter sets the footer back to
        // Normal.
        LoadMoreHelper.setState(this, rvMyvideo, 18, LoadingFooter.State.TheEnd, null);
    }

    @Override
    public void showRefresh() {
        // Checking first avoids setting the spinner again when a swipe has already turned it on.
        if (!srl.isRefreshing()){
            srl.setRefreshing(true);
        }

    }

    @Override
    public void hideRefresh() {
        if (srl.isRefreshing()){
            srl.setRefreshing(false);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_video;
    }


    @OnClick({R.id.layout_topbar_iv_left, R.id.layout_topbar_tv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
            case R.id.layout_topbar_tv_left:
                finish();
                break;
        }
    }
}
