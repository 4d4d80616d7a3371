/*
 * Shows a vertical list of FindHotBean users under an optional banner header, with pull-to-refresh
 * and a load-more footer, all driven by a FindHotPresenter through the FindHotContract.FindHotView
 * callbacks. initView wraps the presenter's adapter in a LoadMoreWrapperAdapter and adds the
 * header; loadData then asks the presenter for banners and the first page, and the presenter
 * reports back through showBanners, the notify methods and the footer and refresh methods.
 * Reaching the end of the list asks for the next page unless the footer is loading or finished or
 * a refresh is running. Item taps open the user's info screen, banner taps open the help center
 * with that banner's url, and banner auto-scroll follows onResume and onPause.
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
import com.gartatix.ml.bean.FindHotBean;
import com.gartatix.ml.contract.FindHotContract;
import com.gartatix.ml.presenter.FindHotPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.HelpCenterActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter2;
import com.gartatix.ml.util.adapter.more.EndlessScrollListener;
import com.gartatix.ml.util.adapter.more.HeaderHelper;
import com.gartatix.ml.util.adapter.more.LoadMoreHelper;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.banner.BannerItem;
import com.gartatix.ml.view.banner.FindBannerItem;
import com.gartatix.ml.view.banner.UserInfoBanner;

import java.util.ArrayList;
import java.util.List;

public class FindHotFragment extends BaseMVPFragment implements FindHotContract.FindHotView, BannerItem.BannerClickListener {
    /**
     * Created lazily by getPresenter, so createPresenter, onCreateView and the listeners all share
     * one instance whichever runs first.
     */
    private FindHotPresenter presenter;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;
    private BaseRecyclerAdapter<FindHotBean> adapter;
    private LoadMoreWrapperAdapter wrapperAdapter;
    UserInfoBanner banner;
    View headerView;
    /**
     * Copy of the last non-empty banner list; onBannerClick looks banners up here by index, so it
     * must match the items last given to banner.setItems.
     */
    private List<FindBannerBean> bannerBeans = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected void setupStatusBar() {

    }

    /**
     * The type is stored under "type", which onCreateView hands to the presenter through
     * readArguments.
     */
    public static FindHotFragment newInstance(int type) {
        FindHotFragment fragment = new FindHotFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;

    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Arguments go to the presenter before the layout is inflated, so its type is set before
        // any load request.
        getPresenter().readArguments(getArguments());
        View v = inflater.inflate(R.layout.fragment_find_hot, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }


    protected FindHotPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FindHotPresenter(getActivity());
        }
        return presenter;
    }

    /**
     * 开始加载数据
     */
    @Override
    public void loadData() {
        // Resets the empty layout to the content state before asking for banners and the first
        // page of the list.
        emptyLayout.showContent();
        getPresenter().loadBanners();
        getPresenter().loadHotList(false);

    }

    @Override
    public void initView() {
        rvHot.setNestedScrollingEnabled(false);
        rvHot.setLayoutManager(new LinearLayoutManager(activity));
        adapter = getPresenter().createAdapter();
        // The wrapper adds header and footer rows around the inner adapter, so list positions are
        // offset by the header count, as the click handler below allows for.
        wrapperAdapter = new LoadMoreWrapperAdapter(adapter);
        rvHot.setAdapter(wrapperAdapter);
        // Inflated with rvHot as parent for layout params but not attached; HeaderHelper inserts
        // it.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_header_find, rvHot, false);
        banner = ((UserInfoBanner) headerView.findViewById(R.id.banner_hot));
        banner.setSrl(srl);
        // Added before any data arrives; showBanners later removes it, or removes and re-adds it,
        // depending on the banners received.
        HeaderHelper.addHeaderView(rvHot, headerView);

        rvHot.addOnScrollListener(new EndlessScrollListener() {


            @Override
            public void onScrolled(View currentView) {
                super.onScrolled(currentView);
                LogUtil.log("onLoadNextPage");
                // Only one page request at a time, none after the last page and none during a
                // pull-to-refresh.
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
                getPresenter().onRefresh();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The header row takes one slot. Example: with the header shown, a tap at position
                // 3 reads presenter item 2; without it, position 3 reads item 3.
                int pos = position;
                if (wrapperAdapter.getHeaderCount() != 0) {
                    pos = position - 1;
                }
                FindHotBean hot = getPresenter().getHot(pos);
                MyInfoActivity.start(hot.getUserId(), activity);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    @Override
    public void showBanners(List<FindBannerBean> banners) {
        LogUtil.log((banners == null ? 0 : banners.size()) + "");
        if (banners != null && banners.size() > 0) {
            LogUtil.log("有header");
            // Removing before adding keeps exactly one header whether or not one was already
            // present.
            HeaderHelper.removeHeaderView(rvHot);
            HeaderHelper.addHeaderView(rvHot, headerView);
            // Replaced in place so the list stays in step with the new banner items built below.
            bannerBeans.clear();
            bannerBeans.addAll(banners);
            List<BannerItem> list1 = new ArrayList<>();
            for (int i = 0; i < banners.size(); i++) {
                FindBannerItem bannerItem1 = new FindBannerItem(context);
                // The index set here is what onBannerClick uses to find the matching bean and url.
                bannerItem1.setImageUrl(banners.get(i).getPic()).setPlaceholder(R.mipmap.defualt_banner).setErrorImage(R.mipmap.defualt_banner).setScaleType(BannerItem.BannerScaleType.CenterCrop).
                        setOnBannerClickListener(FindHotFragment.this).
                        setIndex(i);
                list1.add(bannerItem1);
            }
            banner.setItems(list1);
        } else {
            HeaderHelper.removeHeaderView(rvHot);
        }

    }

    @Override
    public void onBannerClick(BannerItem item) {

        // Indexes outside the bean list are ignored rather than read.
        if (item.getIndex() >= 0 && item.getIndex() < bannerBeans.size()) {
            HelpCenterActivity.start(activity, bannerBeans.get(item.getIndex()).getUrl());

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("findhot  onResume" + getPresenter().getType());
        // banner is null until initView has run, so resume and pause can happen before it exists.
        if (banner != null) {
            banner.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("findhot  onPause" + getPresenter().getType());

        if (banner != null) {
            banner.stopAutoScroll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);


    }

    @Override
    public void showError() {
        // Retry switches back to the content state and asks the presenter for a fresh load.
        emptyLayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.showContent();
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

    /**
     * 显示loading
     */
    @Override
    public void showLoading() {
        emptyLayout.showLoading();
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemsInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void setFooterNormal() {
        LoadMoreHelper.setState(rvHot, LoadingFooter.State.Normal);
    }

    @Override
    public void showFooterLoading() {
        // The footer state is set through LoadMoreHelper; onScrolled reads it back to stop further
        // requests while loading.
        LoadMoreHelper.setState(activity, rvHot, 20, LoadingFooter.State.Loading, null);
    }

    @Override
    public void showFooterEnd() {
        // Once the footer is in the end state, onScrolled asks for no more pages until the state
        // changes.
        LoadMoreHelper.setState(activity, rvHot, 20, LoadingFooter.State.TheEnd, null);
    }

    @Override
    public void showRefreshing() {

        // Changes the spinner only when its state differs from the one asked for.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the three bound view fields are null.
        unbinder.unbind();
    }
}
