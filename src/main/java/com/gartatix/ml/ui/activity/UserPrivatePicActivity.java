/*
 * Shows another user's private pictures in a three-column grid with pull-to-refresh, paged loading
 * and pay-to-view. PrivatePicPresenterImpl reads the user id and nickname from the launch intent
 * and owns the picture list and adapter. It drives the screen through the view callbacks for
 * loading, error, content, footer state, refresh state, item changes and low balance. Tapping a
 * bought picture opens the viewer; tapping any other asks the user to confirm the coin cost before
 * the presenter buys it.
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
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.contract.UserPrivatePicContract;
import com.gartatix.ml.presenter.PrivatePicPresenterImpl;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter2;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.adapter.more.LoadMoreHelper;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.briveno.util.DisplayUtil;
import com.gartatix.ml.util.decoration.GridSpacingItemDecoration;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.dialog.ConfirmDialog;

import java.util.ArrayList;

public class UserPrivatePicActivity extends MVPBaseActivity implements UserPrivatePicContract.PrivatePicView {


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
    @BindView(R.id.rv_myvideo)
    RecyclerView rvMyvideo;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;
    private PrivatePicPresenterImpl presenter;
    private BaseRecyclerAdapter<PrivatePicBean> picAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    /**
     * The extras userId and nickname are read back by the presenter through readIntent in
     * initView.
     */
    public static void start(Activity activity, String userId, String nickName) {
        Intent intent = new Intent(activity, UserPrivatePicActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("nickname", nickName);
        activity.startActivity(intent);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.reset()
                .titleBar(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected PrivatePicPresenterImpl getPresenter() {
        if (presenter == null) {
            presenter = new PrivatePicPresenterImpl(this);
        }
        return presenter;
    }

    @Override
    public void initData() {
        // The loading view stays up until showContent, hideEmptyLayout or showError replaces it.
        emptyLayout.showLoading();
        getPresenter().loadData(false);
    }

    @Override
    public void initView() {
        // The intent is read first, so the presenter has the user id and nickname before it builds
        // the adapter.
        getPresenter().readIntent(getIntent());
        layoutTopbarTvTitle.setText("私照");
        rvMyvideo.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with 14 dp of spacing, converted to pixels for this screen's density.
        rvMyvideo.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(14.0F, this), false));
        picAdapter = getPresenter().createPrivatePicAdapter();
        rvMyvideo.setAdapter(picAdapter);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().refresh();
            }
        });
        picAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // When isBuy equals 1 the picture opens at once in the viewer; any other value
                // shows the cost dialog.
                if (getPresenter().getPrivatePic(position).getIsBuy() == 1) {//已经购买直接查看
                    ArrayList<String> pics = new ArrayList<>();
                    pics.add(getPresenter().getPrivatePics().get(position).getPicUrl());
                    ImageViewerActivity.start(UserPrivatePicActivity.this, pics, 0);
                } else {//未购买则询问是否花费金币查看
                    // The cost shown comes from getExtraValue. The purchase runs only from the
                    // confirm button, using the tapped position captured as final.
                    new ConfirmDialog(UserPrivatePicActivity.this).build()
                            .setTitle("你确定要看私照吗？")
                            .setMessage("(你将消耗" + getPresenter().getExtraValue() + "金币)")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPresenter().buyPrivatePic(position);
                                }
                            }).show();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    public void showError() {
        // The retry listener shows loading again and calls refresh, the same call that a pull-down
        // makes.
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
    public void hideEmptyLayout() {
        // Behaves exactly like showContent.
        emptyLayout.showContent();
    }

    @Override
    public void refreshPics() {
        // Positions passed to these notifications are indexes in picAdapter's list.
        picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPicChanged(int position) {
        picAdapter.notifyItemChanged(position);
    }

    @Override
    public void onPicRangeInserted(int positionStart, int itemCount) {
        picAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void showInsufficientCoins() {
        // The recharge button opens MyPurseActivity; the cancel button is given no listener.
        new ConfirmDialog(this).build()
                .setTitle("金币不足请充值")
                .setNegativeButton("取消", null)
                .setPositiveButton("充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyPurseActivity.start(UserPrivatePicActivity.this);
                    }
                }).show();
    }

    @Override
    public void showFooterNormal() {
        LoadMoreHelper.setState(rvMyvideo, LoadingFooter.State.Normal);
    }

    @Override
    public void showFooterLoading() {
        // The loading and end states pass this activity and 12 to LoadMoreHelper, while the normal
        // state needs only the list.
        LoadMoreHelper.setState(this, rvMyvideo, 12, LoadingFooter.State.Loading, null);
    }

    @Override
    public void showFooterEnd() {
        LoadMoreHelper.setState(this, rvMyvideo, 12, LoadingFooter.State.TheEnd, null);
    }

    @Override
    public void showRefreshing() {
        // The indicator is changed only when it differs from the wanted state.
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
        // Both the back icon and the back text simply close the screen.
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
            case R.id.layout_topbar_tv_left:
                this.finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_privatepic;
    }

}
