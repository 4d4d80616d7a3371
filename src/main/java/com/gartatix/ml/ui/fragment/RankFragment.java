/*
 * Shows a ranking as a pull-to-refresh, load-more list whose first three entries appear in a
 * separate header with avatars, names and follow buttons. RankPresenter, created once by
 * getPresenter, loads the data and builds the adapter, then reports back through the
 * RankContract.View2 methods here. showTopThree fills the header, setData and addData fill the
 * list, and the loading, empty and error methods switch spinners and empty views. Follow clicks
 * reach the presenter with a position: non-negative for list rows, and -1 to -3 for header slots.
 * updateFollowState maps that position back to a row or a header button. initView must run before
 * these callbacks, because it assigns the adapter and header views they use.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.RankBean;
import com.gartatix.ml.contract.RankContract;
import com.gartatix.ml.presenter.RankPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.view.CircleImageView;

import java.util.Collection;
import java.util.List;

public class RankFragment extends BaseMVPFragment implements RankContract.View2{

    /**
     * Built by the presenter in initView; every View2 callback below dereferences it, so none of
     * them may run before initView.
     */
    private BaseQuickAdapter<RankBean, BaseViewHolder> adapter;
    Unbinder binding;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    private View headerView;
    private CircleImageView firstAvatar;
    private CircleImageView secondAvatar;
    private CircleImageView thirdAvatar;
    private TextView firstName;
    private TextView secondName;
    private TextView thirdName;
    private ImageView firstFollow;
    private ImageView secondFollow;
    private ImageView thirdFollow;
    private LinearLayout firstItem;
    private LinearLayout secondItem;
    private LinearLayout thirdItem;
    private View emptyView;
    private View loadFailedView;
    /**
     * Created lazily by getPresenter and also returned from createPresenter, so the fragment and
     * its base class share one instance.
     */
    private RankPresenter presenter;

    @Override
    protected void initListener() {

    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns the same lazily built instance that getPresenter hands out, so no second
        // presenter is created.
        return getPresenter();
    }

    /**
     * The type is not read here; initView passes the whole arguments bundle to the presenter.
     */
    public static RankFragment newInstance(int type) {
        RankFragment rankFragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        rankFragment.setArguments(bundle);
        return rankFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        // Binds rv and srl; the returned Unbinder is released in onDestroyView.
        binding = ButterKnife.bind(this, view);
        return view;
    }

    protected RankPresenter getPresenter() {
        if (presenter == null)
            presenter = new RankPresenter(getActivity()) {
                @Override
                public void openUserProfile(String userId) {
                    MyInfoActivity.start(userId,getActivity());
                }
            };
        return presenter;
    }

    @Override
    public void loadData() {
        // Delegates to the presenter; results come back through the View2 callbacks below.
        getPresenter().loadRank(true);
    }

    @Override
    public void initView() {
        // The arguments reach the presenter before it creates the adapter.
        getPresenter().loadArguments(getArguments());
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = getPresenter().createAdapter();
        rv.setAdapter(adapter);
        // Inflated with rv as parent only to get layout params; it is attached to the adapter
        // later, in showTopThree.
        headerView = LayoutInflater.from(activity).inflate(R.layout.rank_header, rv, false);

        firstAvatar = headerView.findViewById(R.id.civ_1);
        secondAvatar = headerView.findViewById(R.id.civ_2);
        thirdAvatar = headerView.findViewById(R.id.civ_3);

        firstName = headerView.findViewById(R.id.tv_1);
        secondName = headerView.findViewById(R.id.tv_2);
        thirdName = headerView.findViewById(R.id.tv_3);
        firstFollow = headerView.findViewById(R.id.iv_1);
        secondFollow = headerView.findViewById(R.id.iv_2);
        thirdFollow = headerView.findViewById(R.id.iv_3);
        firstItem = headerView.findViewById(R.id.ll_1);
        secondItem = headerView.findViewById(R.id.ll_2);
        thirdItem = headerView.findViewById(R.id.ll_3);
        // negative positions mark the top three entries in the header
        firstFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 0 reports position -1, so updateFollowState hides firstFollow for it; the
                // second and third slots use -2 and -3 the same way.
                getPresenter().followUser(getPresenter().getRank(0).getUserId(), -1);
            }
        });
        secondFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().followUser(getPresenter().getRank(1).getUserId(), -2);
            }
        });
        thirdFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().followUser(getPresenter().getRank(2).getUserId(), -3);
            }
        });
        // Neither view is visible until showEmpty or showError passes it to adapter.setEmptyView.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) rv.getParent(), false);
        loadFailedView = getLayoutInflater().inflate(R.layout.tips_loading_failed, (ViewGroup) rv.getParent(), false);
        loadFailedView.findViewById(R.id.retry_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the spinner and turns off load-more before refreshing, as a
                // pull-to-refresh does.
                showLoading();
                getPresenter().onRefresh();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // i is used as an index into getData(). That is the non-negative position
                // updateFollowState later shifts past the header.
                RankBean rankBean=(RankBean) baseQuickAdapter.getData().get(i);
                // Only the follow button reacts. isFollow 1 means the user is already followed, so
                // the click unfollows; any other value follows.
                if (view.getId() == R.id.tv_cocnern) {
                    LogUtil.log(i);
                    if (rankBean.getIsFollow() == 1) {
                        getPresenter().unfollowUser(rankBean.getUserId(), i);
                    } else {
                        getPresenter().followUser(rankBean.getUserId(), i);
                    }
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getPresenter().onLoadMore();
            }
        }, rv);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during the refresh so a page request cannot run
                // alongside it; hideLoading turns it back on.
                adapter.setEnableLoadMore(false);
                getPresenter().onRefresh();
            }
        });

    }

    @Override
    public void showError() {
        // Setting null empties the adapter, so the failure view set next is what appears.
        setData(null);
        adapter.setEmptyView(loadFailedView);
    }

    @Override
    public void showEmpty() {
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showLoading() {
        // The check avoids resetting a spinner that is already running; load-more stays off while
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
    public void onLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreEnd() {
        adapter.loadMoreFail();
    }

    @Override
    public void setData(List<RankBean> data) {
        adapter.setNewData(data);
    }

    @Override
    public void addData(List<RankBean> data) {
        // Appends (addData), while setData replaces the list (setNewData).
        adapter.addData((Collection<RankBean>) data);
    }


    @Override
    public void showTopThree(List<RankBean> list) {
        // Runs on every load. The header count check keeps headerView from being added again.
        if (adapter.getHeaderLayoutCount() == 0)
            adapter.addHeaderView(headerView);
        // A slot is filled only when the list reaches it. For a list of two, slots one and two get
        // avatar, click handler, name and follow icon, and the third keeps whatever it showed
        // before.
        if (list.size()>=1){
            ImageLoader.loadImage(activity, list.get(0).getIcon(), firstAvatar);
            firstAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserInfo(list.get(0).getUserId());
                }
            });
            firstName.setText(list.get(0).getNickName());
            // The follow icon is hidden for users already followed (isFollow 1).
            firstFollow.setVisibility(list.get(0).getIsFollow() == 1 ? View.GONE : View.VISIBLE);
        }
        if (list.size()>=2){
            ImageLoader.loadImage(activity, list.get(1).getIcon(), secondAvatar);
            secondAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserInfo(list.get(1).getUserId());
                }
            });
            secondName.setText(list.get(1).getNickName());
            secondFollow.setVisibility(list.get(1).getIsFollow() == 1 ? View.GONE : View.VISIBLE);
        }
        if (list.size()>=3){
            ImageLoader.loadImage(activity, list.get(2).getIcon(), thirdAvatar);
            thirdAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserInfo(list.get(2).getUserId());
                }
            });
            thirdName.setText(list.get(2).getNickName());
            thirdFollow.setVisibility(list.get(2).getIsFollow() == 1 ? View.GONE : View.VISIBLE);
        }

            // Visibility is set after filling, so with the two-entry list the stale third slot is
            // hidden.
            firstItem.setVisibility(list.size() >= 1 ? View.VISIBLE : View.GONE);
            secondItem.setVisibility(list.size() >= 2 ? View.VISIBLE : View.GONE);
            thirdItem.setVisibility(list.size() >= 3 ? View.VISIBLE : View.GONE);

    }

    @Override
    public void updateFollowState(int position, int state) {
        // For a row, the bean is updated and the row is redrawn; position 4, for example, updates
        // getData().get(4) and notifies item 5. A header slot only loses its follow icon, and the
        // bean behind it is left unchanged. Negative values other than -1 to -3 do nothing.
        if (position >= 0) {
            adapter.getData().get(position).setIsFollow(state);
            // shifted by one for the header view
            adapter.notifyItemChanged(position + 1);
        } else if (position == -1) {
            firstFollow.setVisibility(View.GONE);
        } else if (position == -2) {
            secondFollow.setVisibility(View.GONE);
        } else if (position == -3) {
            thirdFollow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife references to rv and srl after the base class has torn down the
        // view.
        binding.unbind();
    }

    public void openUserInfo(String userId){
            // Opens the same profile screen that the presenter's openUserProfile override opens.
            MyInfoActivity.start(userId,getActivity());
    }
}
