/*
 * Shows a dialog that lists VIP packages and starts a payment for the chosen one. The static show
 * methods build the fragment, optionally with host user id and vipType arguments. initViews reads
 * those arguments, hides the content, turns off push status and requests the package list;
 * onDestroy turns push status back on. The list callback fills the adapter, preselects a row based
 * on vipType and only then reveals the content. Clicking either pay frame takes the adapter's
 * selected package and sends it with a pay type to the server, then passes the server's reply to
 * ActionHelper.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.StringCallback;
import com.gartatix.ml.base.BaseFragmentHelper;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.bean.VipInfo;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.event.PushStatusEvent;
import com.gartatix.ml.ui.adapter.BuyGoldAdapter;
import com.briveno.util.DeviceUtil;
import com.gartatix.ml.util.ActionHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * VIP中心
 */

public class VipCenterFragment extends WCShowFragment {
    /**
     * Bundle key written by show2 and the three-argument show and read back in loadArguments, so
     * the string must be identical on both sides.
     */
    public static final String KEY_HOST_USER_ID = "hostUserId;";
    public final static String KEY_VIP_TYPE = "vipType";

    @BindView(R.id.rcy_buy_gold)
    RecyclerView rcyBuyGold;
    @BindView(R.id.fl_zfb)
    FrameLayout flZfb;
    @BindView(R.id.fl_wx)
    FrameLayout flWx;
    @BindView(R.id.iv_vip_close)
    ImageView ivVipClose;
    @BindView(R.id.ll_vipcenter_show)
    LinearLayout llVipcenterShow;

    /**
     * Holds the package rows; whichever row is selected here is what buyVip pays for.
     */
    private BuyGoldAdapter buyGoldAdapter;
    private String hostUserId;
    private String vipType;     //qq   微信    文字私聊预览vipID

    public static final String TYPE_QQ = "QQ";
    public static final String TYPE_WX = "WX";
    public static final String TYPE_CHAT = "chat";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Replaces the dialog window background with a transparent one, so only what the layout
        // itself draws is visible.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return dialog;
    }

    /**
     * Opens with no arguments, so hostUserId and vipType stay null and the default row index 2 is
     * selected.
     */
    public static WCShowFragment show(FragmentManager fragmentManager) {
        VipCenterFragment fragment = new VipCenterFragment();

        BaseFragmentHelper.show(fragment, fragmentManager);
        return fragment;
    }

    /**
     * Passes only the host user id; vipType stays null, which gives the same default selection as
     * show.
     */
    public static WCShowFragment show2(FragmentManager fragmentManager, String userId) {
        VipCenterFragment fragment = new VipCenterFragment();

        Bundle bd = new Bundle();
        bd.putString(KEY_HOST_USER_ID, userId);
        fragment.setArguments(bd);

        BaseFragmentHelper.show(fragment, fragmentManager);
        return fragment;
    }

    public static WCShowFragment show(FragmentManager fragmentManager, String userId, String vipType) {
        VipCenterFragment fragment = new VipCenterFragment();

        Bundle bd = new Bundle();
        bd.putString(KEY_HOST_USER_ID, userId);
        bd.putString(KEY_VIP_TYPE, vipType);
        fragment.setArguments(bd);

        BaseFragmentHelper.show(fragment, fragmentManager);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmemt_vipcenter;
    }

    @Override
    public void initViews() {
        // Content stays hidden until loadVipList receives a non-empty list, so a failed or empty
        // reply leaves it hidden.
        setContentVisible(false);
        //关闭直播消息推送
        StatusStore.getInstance().setPushStatus(false);
        // Arguments must be read before the list request, because its callback reads vipType.
        loadArguments();

        FragmentActivity activity = getActivity();
        // Reverse layout is true, so the first adapter item is drawn at the bottom and later items
        // above it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true);
        rcyBuyGold.setLayoutManager(layoutManager);
        buyGoldAdapter = new BuyGoldAdapter(new ArrayList<VipInfo>());
        rcyBuyGold.setAdapter(buyGoldAdapter);

        loadVipList();
    }

    @Override
    public void onDestroy() {
        // Undoes the push switch-off made in initViews, both by posting a PushStatusEvent and by
        // setting StatusStore directly.
        super.onDestroy();
        //恢复直播消息推送
        EventBus.getDefault().post(new PushStatusEvent(true));
        //开启直播消息
        StatusStore.getInstance().setPushStatus(true);
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        // A missing host id becomes an empty string, while a missing vipType stays null; with no
        // arguments at all, both fields stay null.
        hostUserId = arguments.getString(KEY_HOST_USER_ID, "");
        vipType = arguments.getString(KEY_VIP_TYPE);
    }

    //查询VIP套餐
    private void loadVipList() {
        ApiClient.getVipList(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                // A parse exception is printed and leaves the list null, which the check below
                // handles like an empty reply.
                List<VipInfo> userInfoList = null;
                Gson gson = new Gson();
                try {
                    Type listType = new TypeToken<List<VipInfo>>() {
                    }.getType();
                    userInfoList = gson.fromJson(result, listType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (userInfoList == null || userInfoList.size() == 0) {
                    return;
                }
                int size = userInfoList.size();

                // With more than three packages the entry at index 0 is dropped, so five entries
                // from the server appear as four rows; three or fewer are shown unchanged.
                if (size > 3) {
                    List<VipInfo> list = new ArrayList<>();
                    for (int i = 1; i < userInfoList.size(); i++) {
                        list.add(userInfoList.get(i));
                    }
                    buyGoldAdapter.setData(list);
                } else {
                    buyGoldAdapter.setData(userInfoList);
                }

                //设置默认选择的VIP
                int selectPos = 2;
                // The default row is index 2. A QQ type picks 1, a WX type keeps 2, and chat or
                // any other non-null value picks 0, so "abc" selects row 0.
                if (vipType != null) {
                    if (vipType.equals(TYPE_QQ)) {
                        selectPos = 1;
                    } else if (vipType.equals(TYPE_CHAT) || !vipType.equals(TYPE_WX)) {
                        selectPos = 0;
                    }
                }
                buyGoldAdapter.setSelectPosition(selectPos);
                // Content is revealed only here, after the data and the selection are both set.
                setContentVisible(true);
            }
        });
    }

    /**
     * Pay type 1 goes with fl_zfb and 2 with fl_wx, and both pass hostUserId along; the close and
     * explain icons make no request.
     */
    @OnClick({R.id.fl_zfb, R.id.fl_wx, R.id.iv_vip_close, R.id.iv_vio_explain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_zfb:       //支付宝
                buyVip(1, hostUserId);
                break;
            case R.id.fl_wx:        //微信
                buyVip(2, hostUserId);
                break;
            case R.id.iv_vip_close:
                // Uses the state-loss-tolerant dismissal, so closing does not throw after the
                // host's state has been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.iv_vio_explain:
                ExplainFragment.show(getFragmentManager());
                break;
        }
    }

    /**
     * Stops with a toast if no row is selected. Otherwise it shows loading, asks the server to
     * create a payment for the selected package's vipId with the app version name, and hands the
     * returned data to ActionHelper with the same pay type.
     */
    public void buyVip(final int payType, String hostId) {
        VipInfo buyVipInfo = buyGoldAdapter.getSelected();
        if (buyVipInfo == null) {
            showToast("请选择充VIP套餐");
            return;
        }
        showLoading();
        ApiRequests.createPay(payType, 2, buyVipInfo.getVipId(), DeviceUtil.getVersionName(getActivity()), new ApiCallback() {

            @Override
            public void onSuccess(String data) {
                ActionHelper.getInstance().pay(getActivity(), payType, data);
            }

            @Override
            public void onFail(int erroCode, String msg) {
                // The error toast is skipped once the fragment's view is gone, since the reply can
                // arrive after the dialog has closed.
                if (getView() == null) return;
                showToast(msg);

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Clears the loading indicator shown just before the request.
                hideLoading();
            }
        });
    }

    private void setContentVisible(boolean show) {
        // The bound view may be absent before binding or after unbind, in which case the call does
        // nothing.
        if (llVipcenterShow == null) return;
        llVipcenterShow.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
