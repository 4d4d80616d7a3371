/*
 * Shows the list of followed users that FollowsPresenter loads, with a follow or unfollow toggle
 * on each row and a tap on the row opening that user's profile. showContent copies the presenter's
 * users into userList between two empty UserBean entries, and the adapter draws from that shared
 * list. Follow and unfollow results reload the whole list instead of changing rows locally.
 * Tapping the load state layout while it shows failure or empty retries the load, while
 * pull-to-refresh and load-more only end their animations.
 */
package com.gartatix.ml.mm;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briveno.contract.FollowsContract;
import com.briveno.bean.UserBean;
import com.briveno.present.BasePresenter;
import com.briveno.present.FollowsPresenter;
import com.briveno.ui.adapter.MultiItemAdapter;
import com.briveno.ui.common.BaseMVCActivity;
import com.briveno.ui.view.common.LoadStateRelativeLayout;
import com.briveno.ui.view.refresh.RefreshAndPullRecyclerView;
import com.briveno.ui.view.refresh.RefreshViewHolder;
import com.briveno.util.ImageLoader;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.R;
import com.gartatix.ml.ui.activity.UserInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注的人
 */
public class FollowsActivity extends BaseMVCActivity implements FollowsContract.View {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refresh_recycler)
    RefreshAndPullRecyclerView refresh_recycler;
    @BindView(R.id.iv_back)
    View iv_back;
    @BindView(R.id.load_state_layout)
    LoadStateRelativeLayout load_state_layout;


    @Override
    public BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {
        // The list is rebuilt on every load: three users from the presenter give five entries,
        // with an empty UserBean first and last.
        userList.clear();
        userList.add(new UserBean());
        userList.addAll(getPresenter().getUserList());
        userList.add(new UserBean());
        adapter.notifyDataSetChanged();
        load_state_layout.showContent();
    }

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, FollowsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void showError(String message) {
        load_state_layout.showError();
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        immersionBar.titleBar(R.id.v_bar).statusBarDarkFont(true).init();
    }

    @Override
    public void showEmpty() {
        // Clears the shared list before notifying so the adapter shows no stale rows behind the
        // empty view.
        userList.clear();
        refresh_recycler.getAdapter().notifyDataSetChanged();
        load_state_layout.showEmpty();
    }

    FollowsPresenter presenter;

    public FollowsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FollowsPresenter();
        }
        return presenter;
    }

    FollowAdapter adapter;

    @Override
    public void initViews() {
        tv_title.setText("我的关注");

        Map<Integer, Integer> map = new HashMap<>();
        // Maps item type 2 to the follow row layout; createViewHolder below builds holders only
        // for that type.
        map.put(2, R.layout.item_follow_layout);
        adapter = new FollowAdapter(userList, map);
        adapter.setActionListener(this);
        refresh_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        refresh_recycler.setAdapter(adapter);
        load_state_layout.setOnStateViewClickListener(new LoadStateRelativeLayout.OnStateViewClickListener() {
            @Override
            public void onStateViewClick(LoadStateRelativeLayout.LoadState state) {
                // A retry is offered only from the failure and empty states, not while loading or
                // after content is shown.
                if (state == LoadStateRelativeLayout.LoadState.loaded_fail ||
                        state == LoadStateRelativeLayout.LoadState.loaded_empty) {
                    getPresenter().loadData();
                }
            }
        });
        refresh_recycler.setOnRefreshListener(new RefreshAndPullRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ends the refresh at once without fetching new data; the same holds for load-more
                // below.
                refresh_recycler.refreshComplete();
            }
        });
        refresh_recycler.setOnPullListener(new RefreshAndPullRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refresh_recycler.loadMoreComplete();
            }
        });
    }

    @OnClick({R.id.iv_back})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        getPresenter().loadData();
    }


    class FollowAdapter extends MultiItemAdapter<UserBean> {

        public FollowAdapter(List<UserBean> items, Map<Integer, Integer> typeMap) {
            super(items, typeMap);
        }

        @Override
        public RefreshViewHolder createViewHolder(View itemView, int itemType) {
            // Only type 2 gets a FollowViewHolder; every other type returns null.
            switch (itemType) {
                case 2:
                    return new FollowViewHolder(itemView);
            }
            return null;
        }

        @Override
        public void bindViewHolder(RefreshViewHolder holder, UserBean userBean) {
            holder.bindData(userBean);
        }
    }

    List<UserBean> userList = new ArrayList<>();


    class FollowViewHolder extends RefreshViewHolder {

        @Override
        public void bindData(Object data) {
            UserBean user = (UserBean) data;
            bindUser(user);
        }

        public FollowViewHolder(View itemView) {
            super(itemView);
        }


        public void bindUser(final UserBean user) {
            // Concatenating with an empty string turns a null nickname into the text "null".
            setText(R.id.tv_user_name, user.getNickname() + "");
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_user_logo);
            TextView tv_follow = (TextView) itemView.findViewById(R.id.tv_follow);
            // The selected state mirrors the follow flag, and the click handler reads it to choose
            // between unfollow and follow.
            if (user.isPayAttention()) {
                tv_follow.setSelected(true);
                tv_follow.setText("已关注");
            } else {
                tv_follow.setSelected(false);
                tv_follow.setText("关注");
            }
            // Stores the bean on the button so the listener uses the user bound at click time,
            // even after the holder is recycled.
            tv_follow.setTag(user);
            tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBean userBean = (UserBean) v.getTag();
                    if (v.isSelected()) {
                        getPresenter().unfollow(userBean.getId());
                    } else {
                        getPresenter().follow(userBean.getId());
                    }
                }
            });

            ImageLoader.loadImageDefault(imageView.getContext(), user.getProfilePicture(), imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.start(user.getId(), FollowsActivity.this);
                }
            });
        }
    }

    @Override
    public void onUnfollowResult(boolean success) {
        // On success the list is fetched again, so the button state comes from fresh presenter
        // data, not from a local flip.
        if (success) {
            //刷新列表
            getPresenter().loadData();
        } else {
            ToastUtil.show(this, "取消关注失败！");
        }
    }

    @Override
    public void onFollowResult(boolean success) {
        if (success) {
            //刷新列表
            getPresenter().loadData();
        } else {
            ToastUtil.show(this, "关注失败！");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_layout;
    }
}
