/*
 * Shows one user's videos in a three-column grid, with pull-to-refresh, paging on scroll, and the
 * player opened for a tapped video. The user id and nickname come from the extras written by
 * start, and the presenter parses them before it creates the adapter. The presenter drives all
 * loading and reports back through the view methods. Those methods switch the LoadingEmptyLayout
 * between loading, error, empty and content, set the paging footer state and toggle the refresh
 * spinner. The item adapter is wrapped in LoadMoreWrapperAdapter, and that wrapper is what the
 * RecyclerView holds.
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
import com.gartatix.ml.contract.UserVideoContract;
import com.gartatix.ml.presenter.UserVideoPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter2;
import com.gartatix.ml.util.adapter.more.EndlessScrollListener;
import com.gartatix.ml.util.adapter.more.LoadMoreHelper;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.briveno.util.DisplayUtil;
import com.gartatix.ml.util.decoration.GridSpacingItemDecoration;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class UserVideoActivity extends MVPBaseActivity implements UserVideoContract.UserVideoView {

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

    /**
     * This is the item adapter built by the presenter; data-change notifications go to it, while
     * the RecyclerView is given loadMoreAdapter.
     */
    private BaseRecyclerAdapter<VideoBean> adapter;

    private UserVideoPresenter presenter;

    private LoadMoreWrapperAdapter loadMoreAdapter;

    /**
     * These extra keys must match the keys the presenter reads in parseIntent.
     */
    public static void start(Activity activity, String id, String name) {
        Intent intent = new Intent(activity, UserVideoActivity.class);
        intent.putExtra("userId", id);
        intent.putExtra("nickname", name);
        activity.startActivity(intent);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.reset()
                .titleBar(R.id.topbar)
                .statusBarDarkFont(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_video;
    }

    protected UserVideoPresenter getPresenter() {
        if (presenter == null) {
            presenter = new UserVideoPresenter(this);
        }
        return presenter;
    }

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    public void initData() {
        // The loading placeholder is shown before the first request, so the list area does not
        // appear empty while it runs.
        emptyLayout.showLoading();
        getPresenter().loadData(false);
    }

    @Override
    public void initView() {
        // Parsing comes first, so the presenter already holds the extras when createAdapter is
        // called below.
        getPresenter().parseIntent(getIntent());

        layoutTopbarTvTitle.setText("视频");

        rvMyvideo.setLayoutManager(new GridLayoutManager(this, 3));
        rvMyvideo.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(14.0F, this), false));
        adapter = getPresenter().createAdapter();

        loadMoreAdapter = new LoadMoreWrapperAdapter(adapter);
        rvMyvideo.setAdapter(loadMoreAdapter);

        // The guards keep loadMore from starting another page while one is loading, after the
        // footer reports the last page, or while a pull-to-refresh is reloading from the start.
        rvMyvideo.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onScrolled(View currentView) {
                super.onScrolled(currentView);
                LoadingFooter.State state = LoadMoreHelper.getState(rvMyvideo);
                if (state == LoadingFooter.State.Loading)
                    return;
                if (state == LoadingFooter.State.TheEnd)
                    return;
                if (UserVideoActivity.this.srl.isRefreshing())
                    return;
                getPresenter().loadMore();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().refresh();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Opens the player with the presenter's item at the tapped position.
                VideoPlayerActivity.start(getPresenter().getItem(position), UserVideoActivity.this);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


    }

    @Override
    public void showErrorView() {
        // The retry action shows the loading state again and reloads through refresh.
        emptyLayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.showLoading();
                getPresenter().refresh();
            }
        });
    }

    @Override
    public void showEmptyView() {
        emptyLayout.showEmpty();
    }

    @Override
    public void showLoadingView() {
        // Switches emptyLayout to its content state, which makes the grid visible.
        emptyLayout.showContent();
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemsInserted(int count, int size) {
        // count is the start position and size is the number of new items; with 18 items shown and
        // 18 appended, positions 18 to 35 are announced, so existing cells are not rebound.
        adapter.notifyItemRangeInserted(count, size);
    }

    @Override
    public void showNormalFooter() {
        LoadMoreHelper.setState(rvMyvideo, LoadingFooter.State.Normal);
    }

    @Override
    public void showLoadingFooter() {
        // The Loading and TheEnd footers use the overload that also takes this context and a
        // number, while Normal only needs the list.
        LoadMoreHelper.setState(this, rvMyvideo, 18, LoadingFooter.State.Loading, null);
    }

    @Override
    public void showTheEndFooter() {
        LoadMoreHelper.setState(this, rvMyvideo, 18, LoadingFooter.State.TheEnd, null);
    }

    @Override
    public void showRefreshing() {
        // Each check changes the spinner only when its current state differs.
        if (!srl.isRefreshing()) {
            srl.setRefreshing(true);
        }
    }

    @Override
    public void hideRefreshing() {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.layout_topbar_tv_left})
    public void onViewClicked(View view) {
        // The back arrow and the left text both close this screen.
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
            case R.id.layout_topbar_tv_left:
                finish();
                break;
        }
    }
}
