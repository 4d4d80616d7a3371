/*
 * Two-column grid of a user's private photos, driven by PrivatePicPresenter2 through the
 * PrivatePicContract.View callbacks. onCreateView binds the views and registers for RefreshEvent,
 * and initView hands the arguments to the presenter, takes the adapter from it and wires the taps:
 * the add tile, viewing, buying photos that need it, and owner-only deletion on long press. Load
 * results come back as calls to showData, appendData, showEmpty, showLoadFailed and the refresh
 * and load-more methods. All of these act on the one adapter and SwipeRefreshLayout.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.contract.PrivatePicContract;
import com.gartatix.ml.event.RefreshEvent;
import com.gartatix.ml.presenter.PrivatePicPresenter2;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.UploadPicActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.briveno.util.DisplayUtil;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.util.decoration.GridSpacingItemDecoration;
import com.gartatix.ml.view.dialog.ActionSheetDialog;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.gartatix.ml.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PicFragment extends BaseMVPFragment implements PrivatePicContract.View {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

        /**
         * Created lazily by getPresenter, so createPresenter and every other caller share one
         * instance.
         */
        private PrivatePicPresenter2 presenter;
        private BaseQuickAdapter<PrivatePicBean, BaseViewHolder> adapter;
        /**
         * Both views are inflated once in initView; showEmpty and showLoadFailed each install one
         * of them as the adapter's empty view.
         */
        private View emptyView;
        private View failedView;

        /**
         * userId and canAdd travel in the arguments; initView passes them on to the presenter.
         */
        public static PicFragment newInstance(String userId,boolean canAdd) {
            PicFragment fragment = new PicFragment();
            Bundle args = new Bundle();
            args.putCharSequence("userId",userId);
            args.putBoolean("canAdd",canAdd);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            View view = inflater.inflate(R.layout.fragment_pic, container,false);
            // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
            // registered twice.
            unbinder = ButterKnife.bind(this, view);
            EventBus.getDefault().register(this);
            return view;
        }

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected void onReady() {

    }

    /**
     * The first call builds the presenter with the base fragment's context, so that context must
     * already be set.
     */
    protected PrivatePicPresenter2 getPresenter() {
            if (presenter == null) {
                presenter = new PrivatePicPresenter2(context);
            }
            return presenter;
        }

    @Override
    public void loadData(){
        // Shows the spinner and switches paging off before the presenter's first load.
        showRefreshing();
        getPresenter().loadPrivatePics(true);
    }

    @Override
    public void initView() {
        // The presenter gets the arguments before the adapter is created and before isSelf is
        // asked below.
        getPresenter().loadArguments(getArguments());
        // Pull-to-refresh starts off; only setRefreshEnabled turns it on.
        srl.setEnabled(false);

        // Two columns, with 12dp spacing converted to pixels for this screen.
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        rv.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dpToPx(12f, activity), false));

        adapter = getPresenter().createAdapter();
        rv.setAdapter(adapter);

        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) rv.getParent(), false);
        failedView = getLayoutInflater().inflate(R.layout.tips_loading_failed, (ViewGroup) rv.getParent(), false);
        // Retry from the failure view takes the same path as pull-to-refresh, with the spinner
        // shown first.
        failedView.findViewById(R.id.retry_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefreshing();
                getPresenter().onRefresh();
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // A private id of -1 marks the add tile. On other tiles the owner always opens the
                // viewer. For another user, a photo with picType 2 opens only when isBuy is 1;
                // otherwise a confirm dialog quotes the presenter's price and, if accepted, asks
                // the presenter to buy it. Every other picType opens directly. The viewer always
                // gets a one-URL list starting at index 0.
                final PrivatePicBean picBean = (PrivatePicBean) adapter.getItem(position);
                if (picBean.getPrivateId() == -1) {
                    // 新增图片
                    UploadPicActivity.start(context);
                } else {
                    // 查看图片
                    if (getPresenter().isSelf()) {
                        ArrayList<String> picUrls = new ArrayList<>();
                        picUrls.add(picBean.getPicUrl());
                        ImageViewerActivity.start(context,picUrls,0);
                    } else {
                        if (picBean.getPicType() == 2) {
                            if (picBean.getIsBuy() == 1) {
                                ArrayList<String> picUrls = new ArrayList<>();
                                picUrls.add(picBean.getPicUrl());
                                ImageViewerActivity.start(context,picUrls,0);
                            } else {
                                new ConfirmDialog(context).build().setMessage("相册照片"+getPresenter().getValue()+"金币/张，是否偷看？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getPresenter().purchasePic(position, String.valueOf(picBean.getPrivateId()));
                                            }
                                        }).show();
                            }
                        } else {
                            ArrayList<String> picUrls = new ArrayList<>();
                            picUrls.add(picBean.getPicUrl());
                            ImageViewerActivity.start(context,picUrls,0);
                        }
                    }
                }
            }
        });


        // Delete on long press is offered only to the owner and never on the add tile. The handler
        // consumes the long press only when it shows the delete sheet.
        if (getPresenter().isSelf()) {
            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                    final PrivatePicBean picBean = (PrivatePicBean) adapter.getItem(position);
                    if (-1 != picBean.getPrivateId()) {
                        new ActionSheetDialog(context)
                                .build().setCancelable(true).setCanceledOnTouchOutside(true)
                                .addItem("删除照片", null, 0, ActionSheetDialog.ItemColor.Black, new ActionSheetDialog.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int which) {
                                        new ConfirmDialog(context).build().setMessage("你确定要删除此照片？").setNegativeButton("取消", null)
                                                .setPositiveButton("删除", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // showLoading covers the delete request, which
                                                        // carries both the photo id and its row position.
                                                        showLoading("删除中");
                                                        getPresenter().setPicStatus(picBean.getPrivateId(), position);
                                                    }
                                                }).show();
                                    }
                                }).show();
                        return true;
                    }
                    return false;
                }
            });
        }

        // Paging is attached to rv and handled by the presenter's onLoadMore.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getPresenter().onLoadMore();
            }
        }, rv);

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is switched off for the length of a pull refresh; hideRefreshing turns it
                // back on.
                adapter.setEnableLoadMore(false);
                getPresenter().onRefresh();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // Any RefreshEvent posted while the view exists reloads through the presenter on the main
        // thread.
        getPresenter().onRefresh();
    }

    public void setRefreshEnabled(boolean enabled) {
            srl.setEnabled(enabled);
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void showLoadFailed() {
            // Clearing the data first lets the adapter show its empty view, which here is the
            // retry layout.
            showData(null);
            adapter.setEmptyView(failedView);
        }

        @Override
        public void showEmpty() {
            showData(null);
            adapter.setEmptyView(emptyView);
        }

        @Override
        public void showRefreshing() {
            // The checks avoid restarting a running spinner or stopping one that is not running;
            // load-more stays off while refreshing.
            if (!srl.isRefreshing()) {
                srl.setRefreshing(true);
            }
            adapter.setEnableLoadMore(false);
        }

        @Override
        public void hideRefreshing() {
            if (srl.isRefreshing()) {
                srl.setRefreshing(false);
            }
            adapter.setEnableLoadMore(true);
        }

        @Override
        public void setLoadMoreEnabled(boolean enabled) {
            // The flag is passed on to BaseQuickAdapter.loadMoreEnd, which marks that no more
            // pages follow.
            adapter.loadMoreEnd(enabled);
        }

        @Override
        public void onLoadMoreComplete() {
            adapter.loadMoreComplete();
        }

        @Override
        public void onLoadMoreFail() {
            adapter.loadMoreFail();
        }

        @Override
        public void showData(List<PrivatePicBean> data) {
            // Replaces the whole list; null clears it, which showEmpty and showLoadFailed rely on.
            adapter.setNewData(data);
        }

        @Override
        public void appendData(List<PrivatePicBean> data) {
            // Appends the next page after the current items.
            adapter.addData((Collection) data);
        }

        @Override
        public void refreshItem(int position) {
            adapter.notifyItemChanged(position);
        }

        @Override
        public void updateBuyStatus(int position, int isBuy) {
            // Changes the bean the adapter holds, then rebinds only that row.
            adapter.getItem(position).setIsBuy(isBuy);
            adapter.notifyItemChanged(position);
          }

        @Override
        public void showNotEnoughGold() {
            // Declining just closes the prompt; accepting opens the gold purchase dialog, which
            // cannot be cancelled.
            new ConfirmDialog(context).build().setMessage("您的金币余额不足")
                    .setNegativeButton("稍后充值",null)
                    .setPositiveButton("立即充值", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new BuyGoldDialog(getActivity()).build().setCancelable(false).show();
                        }
                    }).show();
        }

        @Override
        public void removeItem(int position) {
            // Removes the row and notifies the adapter of that single removal.
            adapter.remove(position);
        }

        @Override
        public void onDestroyView() {
            // Undoes both steps of onCreateView, so the fragment stops receiving RefreshEvent once
            // its views are gone.
            super.onDestroyView();
            unbinder.unbind();
            EventBus.getDefault().unregister(this);
        }
}
