/*
 * Shows a paged ranking list with a quick adapter that supplies its own load-more, empty and
 * failure views. From a row the user can open a ranked user's profile, send that user an image or
 * start a video call. A tap stores the row's user id in selectedUserId and then asks for runtime
 * permissions; PermissionGen routes the result to the annotated handlers, which open the picture
 * selector or start the call. Chosen pictures come back through onActivityResult, are compressed
 * and sent as an IM image to selectedUserId, and the lazily created presenter drives the list
 * through the view callbacks.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.gartatix.ml.bean.GiftRankBean;
import com.gartatix.ml.contract.GiftRankContract;
import com.gartatix.ml.im.IMMessageSender;
import com.gartatix.ml.media.CallManager;
import com.briveno.util.ImageCompressor;
import com.gartatix.ml.presenter.GiftRankPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.briveno.util.PermissionHelper;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.util.pictureselect.PictureSelector2;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class GiftRankFragment extends BaseMVPFragment implements GiftRankContract.GiftRankView {

    private GiftRankPresenter presenter;

    /**
     * Returns a new FindNewFragment with no arguments.
     */
    public static FindNewFragment createFindNewFragment() {
        FindNewFragment findNewFragment = new FindNewFragment();
        return findNewFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_gift_rank, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected void onReady() {

    }

    protected GiftRankPresenter getPresenter() {
        if (presenter == null) {
            presenter = new GiftRankPresenter(getActivity());
        }
        return presenter;
    }

    @Override
    public void loadData() {
        // showLoading shows the spinner and turns off load-more, so no page request starts during
        // this refresh.
        showLoading();
        getPresenter().refresh();
    }

    @BindView(R.id.rv_new)
    RecyclerView rvNew;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    private BaseQuickAdapter<GiftRankBean, BaseViewHolder> adapter;
    private View emptyView;
    private View failedView;

    @Override
    public void initView() {
        rvNew.setLayoutManager(new LinearLayoutManager(context));
        adapter = getPresenter().createAdapter();
        rvNew.setAdapter(adapter);
        // Both state views are inflated against the list's parent only for layout parameters and
        // are not attached; the adapter shows one of them once showEmpty or showError hands it
        // over.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) rvNew.getParent(), false);
        failedView = getLayoutInflater().inflate(R.layout.tips_loading_failed, (ViewGroup) rvNew.getParent(), false);
        // Retry runs the same refresh path as loadData.
        failedView.findViewById(R.id.retry_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getPresenter().refresh();
            }
        });
        // The adapter calls back when the list passed here scrolls near its end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getPresenter().loadMore();
            }
        }, rvNew);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is paused during a pull-to-refresh; hideLoading turns it back on.
                adapter.setEnableLoadMore(false);
                getPresenter().refresh();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // The row's user id is saved before dispatch because the permission handlers and
                // the image send run later and read it from the field.
                GiftRankBean item = (GiftRankBean) quickAdapter.getData().get(position);
                selectedUserId = item.getOutUserId();
                int id = view.getId();
                switch (id) {
                    case R.id.civ_header:
                        MyInfoActivity.start(selectedUserId, getActivity());
                        break;
                    case R.id.iv_pic:
                        LogUtil.log("111");
                        // Asks for camera and storage permission; when granted,
                        // onCameraPermissionGranted opens the picture selector.
                        PermissionHelper.requestCameraStorageForFragment(GiftRankFragment.this);

                        break;
                    case R.id.iv_video:
                        LogUtil.log("222");
                        // Asks for camera, audio and storage permission before a video call.
                        PermissionHelper.requestCameraAudioStorageForFragment(GiftRankFragment.this);

                        break;
                }
            }
        });
    }

    @Override
    public void showError() {
        LogUtil.log("showError");
        // Existing rows are cleared first so that the failure view, which the adapter shows in
        // place of an empty list, becomes visible.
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
    public void loadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void loadMoreEnd() {
        adapter.loadMoreFail();
    }

    @Override
    public void setData(List<GiftRankBean> data) {
        // setNewData replaces the whole list; the null passed by showError leaves it empty.
        adapter.setNewData(data);
    }

    @Override
    public void addData(List<GiftRankBean> data) {
        // Appends a page after the current rows.
        adapter.addData((Collection) data);
    }
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1: photo taken with the camera, 0: images picked from the gallery
            switch (requestCode) {
                case 1:
                    // For a camera shot the path is read from the default shared preferences under
                    // the photo picker's last-photo key, not from the result intent, and it may be
                    // null.
                    String imageUrl = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("pl.aprilapps.easyphotopicker.last_photo", null);
                    sendImage(imageUrl);
                    break;
                case 0:
                    ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
                    // Only the first picked image is sent; an empty or missing list sends nothing.
                    if (resultList != null && resultList.size() > 0) {
                        String url = resultList.get(0);
                        sendImage(url);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void sendImage(String url) {
        // Shows a progress indicator and compresses the file. On success the result goes to
        // selectedUserId as read when compression finishes, and once the IM send reports back the
        // indicator is dismissed and a success or failure toast appears.
        showLoading("发送中");
        ImageCompressor.getInstance().compress(url, new ImageCompressor.CompressErrorListener() {
            @Override
            public void onSuccess(File f) {
                IMMessageSender.getInstance().sendImage(selectedUserId, f, false, new IMMessageSender.SendCallback() {
                    @Override
                    public void onSendResult(IMMessage message, Boolean success) {
                        dismissLoading();
                        showToast(success ? "发送成功" : "发送失败");
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the @PermissionSuccess or @PermissionFail
        // method whose request code matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Id of the user whose row was tapped last; the image send and the video call both use it.
     */
    private String selectedUserId;

    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onCameraPermissionGranted() {
        LogUtil.log("onRequestSucess");
        // Opens the picture selector from this fragment, so its result is delivered to
        // onActivityResult.
        PictureSelector2.open(GiftRankFragment.this, 1, 0);

    }

    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onCameraPermissionDenied() {
        LogUtil.log("onRequestFail");
        // Shows the denied-permission dialog for the camera and storage request.
        PermissionHelper.showPermissionDeniedDialog(getActivity(), PermissionHelper.REQUEST_CAMERA_STORAGE);
    }

    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_RECORD)
    public void onVideoPermissionGranted() {
        LogUtil.log("onRequestSucess1");
        // Starts a call to selectedUserId from the host activity.
        CallManager.getInstance().startCall(getActivity(), selectedUserId, false, null);
    }

    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_RECORD)
    public void onVideoPermissionDenied() {
        LogUtil.log("onRequestFail1");
        // Shows the denied-permission dialog for the camera and record request.
        PermissionHelper.showPermissionDeniedDialog(getActivity(), PermissionHelper.REQUEST_CAMERA_RECORD);
    }
}
