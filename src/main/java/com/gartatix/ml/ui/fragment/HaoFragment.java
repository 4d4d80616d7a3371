/*
 * Shows a paged list of users with pull-to-refresh, an EventBus-driven refresh and a loading,
 * empty or error overlay, as the view half of a lazily created presenter. loadData starts the
 * first load, a scroll listener requests more pages while the footer allows it, and the list and
 * overlay change through the show, notify and footer callbacks. Tapping a row opens that user's
 * profile. The fragment registers on the default EventBus when its view is created and unregisters
 * when the view is destroyed, so refresh events are handled only while its views exist.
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
import com.gartatix.ml.bean.HaoBean;
import com.gartatix.ml.contract.HaoContract;
import com.gartatix.ml.event.RefreshEvent;
import com.gartatix.ml.presenter.ConcernPresenter2;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter2;
import com.gartatix.ml.util.adapter.more.EndlessScrollListener;
import com.gartatix.ml.util.adapter.more.LoadMoreHelper;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.view.LoadingEmptyLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HaoFragment extends BaseMVPFragment implements HaoContract.ConcernView {

    private ConcernPresenter2 presenter;

    @Override
    protected BasePresenter createPresenter() {
        // Returns the same lazily created presenter as getPresenter.
        return getPresenter();
    }

    @Override
    protected void onReady() {

    }

    /**
     * Logs the context and tag on every call, then creates the presenter with the activity field
     * on first use and reuses it afterwards.
     */
    protected ConcernPresenter2 getPresenter() {
        LogUtil.log(context);
        LogUtil.log(getTag());
        if (presenter == null) {
            presenter = new ConcernPresenter2(activity);
        }
        return presenter;
    }

    @Override
    public void loadData() {
        // Full-screen loading stays until showContent, showEmpty or showError replaces it; false
        // is passed to loadList for this first load.
        emptyLayout.showLoading();
        getPresenter().loadList(false);
    }

    @BindView(R.id.rv_myvideo)
    RecyclerView rvMyvideo;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;
    private BaseRecyclerAdapter<HaoBean> adapter;
    private LoadMoreWrapperAdapter wrapperAdapter;

    @Override
    public void initView() {
        rvMyvideo.setLayoutManager(new LinearLayoutManager(context));
        adapter = getPresenter().createAdapter();
        // Wrapped so a load-more footer can sit under the items; data notifications go to the
        // inner adapter.
        wrapperAdapter = new LoadMoreWrapperAdapter(adapter);
        rvMyvideo.setAdapter(wrapperAdapter);
        rvMyvideo.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onScrolled(View v) {
                super.onScrolled(v);
                // A page is requested only if the footer is neither loading nor at the end and no
                // pull-to-refresh is running.
                LoadingFooter.State state = LoadMoreHelper.getState(rvMyvideo);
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
        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // The row is taken from the presenter by adapter position, and its user id is
                // turned into a string for the profile screen.
                HaoBean item = getPresenter().getItem(position);
                MyInfoActivity.start(String.valueOf(item.getUserId()), activity);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Delivered on the main thread, so views and the presenter can be used directly; the spinner
     * is shown before the refresh starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        showRefreshing();
        getPresenter().refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_hao, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Registered on every view creation; the matching unregister in onDestroyView keeps it
        // from being registered twice, which EventBus rejects.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void showError() {
        // Retry puts the overlay back to loading and runs a refresh.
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


    @Override
    public void notifyItemsInserted(int start, int count) {
        adapter.notifyItemRangeInserted(start, count);
    }

    @Override
    public void resetFooter() {
        // Normal state lets the scroll listener request pages again.
        LoadMoreHelper.setState(rvMyvideo, LoadingFooter.State.Normal);
    }

    @Override
    public void showFooterLoading() {
        LoadMoreHelper.setState(activity, rvMyvideo, 18, LoadingFooter.State.Loading, null);
    }

    @Override
    public void showFooterEnd() {
        LogUtil.log("showFooterEndView");
        // After TheEnd the scroll listener requests no more pages until resetFooter runs.
        LoadMoreHelper.setState(activity, rvMyvideo, 18, LoadingFooter.State.TheEnd, null);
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
        // Views are released and the subscription removed, so later RefreshEvents no longer reach
        // this fragment.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
