/*
 * Shows a paged gift list in a RecyclerView with swipe-to-refresh and a loading, empty or error
 * overlay, as the view side of a presenter that is created lazily and shared by createPresenter
 * and every other call. The fragment's arguments are handed to the presenter before the layout is
 * inflated. loadData starts the first load, the scroll listener asks for further pages, and the
 * list and overlay change through the show, notify and footer callbacks. The footer state on the
 * list decides whether another page may be requested, and the views bound in onCreateView are
 * released in onDestroyView.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.FindBannerBean;
import com.gartatix.ml.bean.GiftBean;
import com.gartatix.ml.contract.GiftWallContract;
import com.gartatix.ml.presenter.GiftWallPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.HelpCenterActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter2;
import com.gartatix.ml.util.adapter.more.EndlessScrollListener;
import com.gartatix.ml.util.adapter.more.LoadMoreHelper;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends BaseMVPFragment implements
        GiftWallContract.GiftWallView, BannerItem.BannerClickListener {

    private GiftWallPresenter presenter;

    /**
     * Stores the current user's id from UserManager under the "userId" argument when the fragment
     * is created, so the argument holds the id as it was at that moment.
     */
    public static GiftFragment newInstance() {
        GiftFragment homeFragment = new GiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", UserManager.getInstance().getUserId());
        homeFragment.setArguments(bundle);
        return homeFragment;
    }


    @Override
    protected BasePresenter createPresenter() {
        // Goes through getPresenter so the base class and this fragment use one presenter instance
        // instead of two.
        return getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The presenter reads the arguments each time the view is created, before the layout is
        // inflated.
        getPresenter().readArguments(getArguments());
        View root = inflater.inflate(R.layout.fragment_gifts_layout, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    @Override
    protected void onReady() {

    }

    /**
     * Creates the presenter with the host activity on first use; later calls return the same
     * object, so whatever state it keeps survives view recreation while this fragment instance
     * lives.
     */
    protected GiftWallPresenter getPresenter() {
        if (presenter == null) {
            presenter = new GiftWallPresenter(getActivity());
        }
        return presenter;
    }

    @Override
    public void loadData() {
        // The overlay stays on loading until showContent, showEmpty or showError replaces it; true
        // is passed to loadGifts for this first load.
        emptyLayout.showLoading();
        getPresenter().loadGifts(true);
    }

    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;
    private BaseRecyclerAdapter<GiftBean> adapter;
    private LoadMoreWrapperAdapter wrapperAdapter;

    @Override
    public void initView() {
        // With nested scrolling off, the list does not pass its scroll on to a scrolling parent.
        rvHot.setNestedScrollingEnabled(false);
        rvHot.setLayoutManager(new LinearLayoutManager(context));
        adapter = getPresenter().createAdapter();
        // The presenter's adapter is wrapped so a load-more footer can sit below the items; the
        // notify calls further down go to the inner adapter.
        wrapperAdapter = new LoadMoreWrapperAdapter(adapter);
        rvHot.setAdapter(wrapperAdapter);
        rvHot.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onScrolled(View v) {
                super.onScrolled(v);
                LogUtil.log("onLoadNextPage");
                // A page is requested only when the footer is neither loading nor at the end and
                // no pull-to-refresh is running, so a scroll does not start a load while another
                // is shown as running.
                LoadingFooter.State state = LoadMoreHelper.getState(rvHot);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    return;
                }
                if (srl.isRefreshing()) {
                    return;
                }
                getPresenter().loadMore();

            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().refresh();
            }
        });
        // Item taps do nothing, and returning false leaves long presses unhandled.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Banner data read by onBannerClick; any index outside this list, including every index while
     * it is empty, is ignored.
     */
    private List<FindBannerBean> banners = new ArrayList<>();

    @Override
    public void onBannerClick(BannerItem bannerItem) {
        if (bannerItem.getIndex() < 0 || bannerItem.getIndex() >= banners.size()) {
            return;
        }
        HelpCenterActivity.start(activity, banners.get(bannerItem.getIndex()).getUrl());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void showError() {
        // The error overlay gets a retry action that goes back to the loading state and asks for a
        // refresh rather than repeating loadGifts.
        emptyLayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.showLoading();
                getPresenter().refresh();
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


    public void notifyItemsInserted(int start, int count) {
        adapter.notifyItemRangeInserted(start, count);
    }

    @Override
    public void resetFooter() {
        // Normal state lets the scroll listener request pages again.
        LoadMoreHelper.setState(rvHot, LoadingFooter.State.Normal);
    }

    @Override
    public void showFooterLoading() {
        LoadMoreHelper.setState(activity, rvHot, 20, LoadingFooter.State.Loading, null);
    }

    @Override
    public void showFooterEnd() {
        // Once TheEnd is set, the scroll listener requests no pages until resetFooter runs.
        LoadMoreHelper.setState(activity, rvHot, 20, LoadingFooter.State.TheEnd, null);
    }

    @Override
    public void showRefreshing() {
        // Only changes the spinner when its state differs.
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

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views bound in onCreateView; the unbinder rejects a second call.
        unbinder.unbind();
    }
}
