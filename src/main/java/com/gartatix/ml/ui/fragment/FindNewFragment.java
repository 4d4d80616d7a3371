/*
 * One page of the find pager: it shows FindHotBean users from a FindPresenter, in a two-column
 * grid or, for type 4, a single-column list, with a banner header (never for type 4),
 * pull-to-refresh, load-more, and swappable empty and failure views. The presenter's type comes
 * from the "type" argument set in newInstance. A refresh starts on first load, on swipe, on retry,
 * on each resume after the first, each time the page becomes visible after the first, and on any
 * PageRefreshEvent carrying this page's type. The presenter answers through the FindNewView
 * callbacks, which drive the adapter and the refresh spinner.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.FindBannerBean;
import com.gartatix.ml.bean.FindHotBean;
import com.gartatix.ml.contract.FindNewContract;
import com.gartatix.ml.event.PageRefreshEvent;
import com.gartatix.ml.presenter.FindPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.FindAdapter;
import com.gartatix.ml.ui.activity.HelpCenterActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.view.banner.BannerItem;
import com.gartatix.ml.view.banner.FindBannerItem;
import com.gartatix.ml.view.banner.UserInfoBanner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindNewFragment extends BaseMVPFragment implements FindNewContract.FindNewView {
    private FindPresenter presenter;
    @BindView(R.id.rv_new)
    RecyclerView rvNew;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    private FindAdapter adapter;
    /**
     * Inflated once in initView and swapped in as the adapter's empty view by showEmpty and
     * showError.
     */
    private View emptyView;
    private View failedView;
    private UserInfoBanner banner;
    private View headerView;

    @Override
    protected void setupStatusBar() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    public static FindNewFragment newInstance(int type) {
        FindNewFragment fragment = new FindNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;

    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Arguments reach the presenter before inflation, so getType is ready for initView and the
        // event filter.
        getPresenter().readArguments(getArguments());
        View v = inflater.inflate(R.layout.fragment_find_new, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Paired with the unregister in onDestroyView; every FindNewFragment in the pager is
        // registered at once, which is why onPageEvent filters by type.
        EventBus.getDefault().register(this);
        return v;
    }

    protected FindPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FindPresenter(getActivity());
        }
        return presenter;
    }

    /**
     * 开始加载数据
     */
    @Override
    public void loadData() {
        // showLoading starts the spinner and turns load-more off, so no next-page request can
        // start during the first load.
        showLoading();
        getPresenter().onRefresh();

    }

    @Override
    public void initView() {
        // Example: newInstance(4) gets a single-column LinearLayoutManager, while types 1 to 3 get
        // a two-column grid.
        rvNew.setLayoutManager(getPresenter().getType() == 4 ? new LinearLayoutManager(activity) : new GridLayoutManager(activity, 2));
        adapter = getPresenter().createAdapter();
        rvNew.setAdapter(adapter);
        // Inflated against the list's parent for layout params but not attached; the adapter
        // places them when they are set as its empty view.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) rvNew.getParent(), false);
        failedView = getLayoutInflater().inflate(R.layout.tips_loading_failed, (ViewGroup) rvNew.getParent(), false);
        failedView.findViewById(R.id.retry_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getPresenter().onRefresh();
            }
        });
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_header_find, rvNew, false);
        banner = ((UserInfoBanner) headerView.findViewById(R.id.banner_hot));
        banner.setSrl(srl);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used with adapter.getItem directly; no header offset is
                // applied here.
                MyInfoActivity.start(FindNewFragment.this.adapter.getItem(position).getUserId(), activity);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getPresenter().loadMore();
            }
        }, rvNew);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off for the swipe refresh; hideLoading turns it back on.
                adapter.setEnableLoadMore(false);
                getPresenter().onRefresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageEvent(PageRefreshEvent event) {
        // Each page receives every PageRefreshEvent and acts only on its own type. Example:
        // PageRefreshEvent(3, true) makes only the type-3 page show the spinner and refresh.
        if (event.getType() == getPresenter().getType()) {
            if (event.isShowLoading()) {
                showLoading();
            }
            getPresenter().onRefresh();
        }
    }

    /**
     * Lets the first onResume pass without a refresh; later resumes, such as returning from
     * another screen, reload the page.
     */
    private boolean skipFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        getPresenter().onRefresh();
    }

    /**
     * Lets the first time the page becomes visible pass without a refresh; later tab switches back
     * to this page reload it.
     */
    private boolean skipFirstVisibleHint = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (skipFirstVisibleHint) {
                skipFirstVisibleHint = false;
                return;
            }

            // activity is checked because the visibility hint can arrive before the fragment is
            // attached.
            if (activity != null) {
                getPresenter().onRefresh();
            }
        }
    }


    @Override
    public void showBanners(final List<FindBannerBean> banners) {

        // Type 4 pages never get the banner header.
        if (getPresenter().getType() == 4) {
            return;
        }

        if (banners != null && banners.size() > 0) {
            // The header is added only once; later calls just replace the banner's items.
            if (adapter.getHeaderLayoutCount() == 0) {
                adapter.addHeaderView(headerView);
            }

            List<BannerItem> list1 = new ArrayList<>();
            for (int i = 0; i < banners.size(); i++) {
                FindBannerItem bannerItem1 = new FindBannerItem(context);
                bannerItem1.setImageUrl(banners.get(i).getPic()).setPlaceholder(R.mipmap.defualt_banner).setErrorImage(R.mipmap.defualt_banner).setScaleType(BannerItem.BannerScaleType.CenterCrop).
                        setOnBannerClickListener(new BannerItem.BannerClickListener() {
                            @Override
                            public void onBannerClick(BannerItem item) {
                                // The listener captures this call's banners list, so a click uses
                                // the list its item was built from.
                                if (item.getIndex() >= 0 && item.getIndex() < banners.size()) {
                                    HelpCenterActivity.start(activity, banners.get(item.getIndex()).getUrl());

                                }
                            }
                        }).
                        setIndex(i);
                list1.add(bannerItem1);
            }
            banner.setItems(list1);
        } else {
            // With no banners the header row is removed altogether.
            adapter.removeAllHeaderView();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void showError() {
        LogUtil.log("showError");
        // Clearing the data first leaves the list empty, so the failure view takes its place.
        setData(null);
        adapter.setEmptyView(failedView);
    }

    @Override
    public void showEmpty() {
        LogUtil.log("showEmpty");
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showLoading() {
        // Starts the spinner only when it is not already running, and turns load-more off while
        // loading.
        if (!srl.isRefreshing()) {
            srl.setRefreshing(true);
        }

        adapter.setEnableLoadMore(false);

    }

    @Override
    public void hideLoading() {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }

        adapter.setEnableLoadMore(true);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        adapter.loadMoreEnd(enabled);
    }

    @Override
    public void finishLoadMore() {
        adapter.loadMoreComplete();
    }

    @Override
    public void failLoadMore() {
        adapter.loadMoreFail();
    }

    @Override
    public void setData(List<FindHotBean> favours) {
        adapter.setNewData(favours);
    }

    @Override
    public void appendData(List<FindHotBean> moments) {
        // The cast picks the collection overload, so all given items are appended after the
        // current data.
        adapter.addData((Collection<FindHotBean>) moments);
    }

}
