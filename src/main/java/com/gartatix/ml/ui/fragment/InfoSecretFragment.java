/*
 * Paged list of SmallSecrekInfo items for one user, in MVP style. A lazily created
 * SecretListPresenter reads the fragment arguments, supplies the adapter and drives this view
 * through the SecretListView callbacks: loading, data, empty/failed states, load-more and dialogs.
 * The swipe layout's pull gesture is turned off, and its spinner serves only as the loading
 * indicator for the first page and for retries. Buying flows run through the action sheet, then
 * presenter.buySecret, then the dialogs the presenter asks for.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.media.MusicPlayerHelper;
import com.gartatix.ml.bean.SmallSecrekInfo;
import com.gartatix.ml.contract.SecretListContract;
import com.gartatix.ml.presenter.SecretListPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.AskSecrekActivity;
import com.gartatix.ml.ui.activity.MyPurseActivity2;
import com.gartatix.ml.ui.activity.VipCenterActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.view.dialog.ActionSheetDialog;
import com.gartatix.ml.view.dialog.ConfirmDialog;

import java.util.Collection;
import java.util.List;

public class InfoSecretFragment extends BaseMVPFragment implements SecretListContract.SecretListView {

  @BindView(R.id.rv)
  RecyclerView rv;
  @BindView(R.id.srl)
  SwipeRefreshLayout srl;
  /**
   * Created by the presenter in initView, so every method that touches it must run after initView.
   */
  private BaseQuickAdapter<SmallSecrekInfo, BaseViewHolder> adapter;
  private SecretListPresenter presenter;

  /**
   * Both views are inflated once and swapped in as the adapter's empty view, depending on whether
   * loading failed or simply returned nothing.
   */
  private View loadFailedView;
  private View emptyView;
  Unbinder unbinder;

  /**
   * Returns the same instance as getPresenter, so the base class and this fragment share one
   * presenter.
   */
  @Override
  protected BasePresenter createPresenter() {
    return getPresenter();
  }

  /**
   * The "userId" and "isHost" arguments are handed to the presenter through readArguments in
   * initView.
   */
  public static InfoSecretFragment newInstance(String visitUserId, int IsHost) {
    InfoSecretFragment fragment = new InfoSecretFragment();
    Bundle bundle = new Bundle();
    bundle.putCharSequence("userId", visitUserId);
    bundle.putInt("isHost", IsHost);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_info_secret, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  /**
   * Created on first use with the fragment's context, so that field must be set before the first
   * call.
   */
  protected SecretListPresenter getPresenter() {
    if (presenter == null) {
      presenter = new SecretListPresenter(context);
    }
    return presenter;
  }

  @Override
  public void initView() {
    // Arguments are read before createAdapter, in case the adapter depends on them.
    getPresenter().readArguments(getArguments());

    srl.setEnabled(false);
    rv.setLayoutManager(new LinearLayoutManager(context));
    adapter = getPresenter().createAdapter();
    rv.setAdapter(adapter);

    // The parent is passed only for layout params and the view is not attached; the adapter
    // attaches it when it is set as the empty view.
    emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) rv.getParent(), false);
    loadFailedView = getLayoutInflater().inflate(R.layout.tips_loading_failed, (ViewGroup) rv.getParent(), false);

    loadFailedView.findViewById(R.id.retry_iv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showLoading();
        getPresenter().refresh();
      }
    });

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      }
    });
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        getPresenter().loadMore();
      }
    }, rv);
    srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        adapter.setEnableLoadMore(false);
        getPresenter().refresh();
      }
    });
  }


  /**
   * The spinner is shown first, then the secret price is requested, then the first page. The
   * dialog in showPaySecretDialog reads that price from the presenter.
   */
  @Override
  public void loadData() {
    showLoading();
    getPresenter().loadSecretPrice();
    getPresenter().refresh();
  }

  @Override
  public void showLoadFailed() {
    // The data is cleared first because the adapter shows its empty view only when it has no
    // items, so the failure view with its retry button becomes visible.
    showData(null);
    adapter.setEmptyView(loadFailedView);
  }

  @Override
  public void showEmpty() {
    adapter.setEmptyView(emptyView);
  }

  @Override
  public void showLoading() {
    // Load-more is disabled while the spinner runs so that a page request cannot overlap a
    // refresh; hideLoading turns it back on.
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
  public void setLoadMoreEnable(boolean isEnable) {
    // The flag is passed straight to loadMoreEnd's argument, which decides whether the end-of-list
    // footer is hidden.
    adapter.loadMoreEnd(isEnable);
  }

  @Override
  public void loadMoreComplete() {
    adapter.loadMoreComplete();
  }

  @Override
  public void loadMoreFail() {
    adapter.loadMoreFail();
  }

  @Override
  public void showData(List<SmallSecrekInfo> lists) {
    adapter.setNewData(lists);
  }

  @Override
  public void appendData(List<SmallSecrekInfo> lists) {
    // The raw Collection cast matches addData's parameter type.
    adapter.addData((Collection) lists);
  }

  @Override
  public void removeItem(int position) {
    adapter.remove(position);
  }

  @Override
  public void jumpToAskSecret(int position, String userId) {
    // 跳转到询问小密页面
    AskSecrekActivity.start(getActivity(), userId);
  }

  @Override
  public void loadImage(String url, ImageView imageView, boolean isVip) {
    // The url and view go to MusicPlayerHelper.playVoiceWithView; isVip does not affect the call.
    MusicPlayerHelper.getInstance().playVoiceWithView(url, imageView);
  }

  @Override
  public void showVipHint(boolean isPeiTa) {
    // When isPeiTa is true, a hint dialog opens in the fragment manager with the text "you are not
    // a VIP user and cannot listen in yet"; otherwise the message dialog opens on the activity.
    if (isPeiTa) {
      TopUpHintFragment.showHintDialog(getFragmentManager(), "您当前为非VIP用户，暂时无法偷听");
    } else {
      TopUpHintFragment.showMessageDialog(getActivity());
    }
  }

  @Override
  public void showPaySecretDialog(final String userId) {
    new ActionSheetDialog(context).build()
      .setCancelable(true)
      .setCanceledOnTouchOutside(true)
      .addItem("付费偷听", "金币偷听" + getPresenter().getSecretPrice().getMsg() + "金币/条", 0, null, new ActionSheetDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int itemPosition) {
          // buySecret receives 2 when the presenter's role is 1, and 1 for any other role.
          getPresenter().buySecret(userId, getPresenter().getRole() == 1 ? 2 : 1);
        }
      }).addItem("免费偷听", "开通VIP后无限免费偷听", 0, null, new ActionSheetDialog.OnItemClickListener() {
      @Override
      public void onItemClick(int itemPosition) {
        VipCenterActivity.start(context);
      }
    }).show();
  }

  @Override
  public void showInsufficientBalanceDialog() {
    // The negative button only closes the dialog; the positive one opens MyPurseActivity2 with 1.
    new ConfirmDialog(context).build().setTitle("您的金币余额不足")
      .setNegativeButton("稍后充值", null)
      .setPositiveButton("充值金币", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          MyPurseActivity2.start(1, context);
        }
      }).show();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
