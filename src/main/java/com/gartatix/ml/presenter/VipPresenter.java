/*
 * Loads the VIP price list into a list shared with the price adapter, and starts payment for a
 * chosen plan. loadVipList replaces the prices and tells the view to select the last entry. pay
 * asks the server for a payment order and passes the response, with the activity and VIP type, to
 * ActionHelper. getVipPrice reads from the same list, so it relies on loadVipList having filled
 * it.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.VipPowerBean;
import com.gartatix.ml.bean.VipPriceBean;
import com.gartatix.ml.contract.VipCenterContract.IVipPresenter;
import com.gartatix.ml.contract.VipCenterContract.IVipView;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.PriceAdapter;
import com.gartatix.ml.ui.adapter.VipPowerAdapter;
import com.gartatix.ml.util.ActionHelper;
import com.briveno.util.DeviceUtil;
import com.briveno.util.JsonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VipPresenter extends BasePresenter<IVipView> implements IVipPresenter {
    private Activity activity;

    private List<VipPriceBean> vipPrices = new ArrayList<>();
    private List<VipPowerBean> vipPowers = new ArrayList<>();

    public VipPresenter(Activity activity) {
        WeakReference<Activity> reference = new WeakReference<Activity>(activity);
        this.activity = reference.get();
    }

    @Override
    public void pay(final int vipType, int amount) {
        // Sends the VIP type, the amount and the app version name read from the activity. The
        // loading indicator is hidden in onFinish whether the request succeeds or fails.
        ApiRequests.createPay(vipType, 2, amount, DeviceUtil.getVersionName(activity), new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onSuccess(String response) {
                // Uses only the activity and the response, so no getView check is made here.
                ActionHelper.getInstance().pay(activity, vipType, response);
            }

            @Override
            public void onFail(int code, String message) {
                if (VipPresenter.this.getView() != null) {
                    VipPresenter.this.getView().showToast(message);
                }
            }
        });
    }

    @Override
    public void loadVipList() {
        ApiRequests.getVip(new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String response) {
                List<VipPriceBean> temp = JsonUtil.fromJsonList(response, VipPriceBean.class);
                // Clearing before addAll replaces the prices rather than appending, so repeated
                // loads do not duplicate them.
                vipPrices.clear();
                vipPrices.addAll(temp);
                if (getView() != null) {
                    // Selects the last plan: with 4 prices the view gets index 3, and an empty
                    // list passes -1.
                    getView().selectPrice(temp.size() - 1);
                    getView().showContent();
                }


            }

            @Override
            public void onFail(int code, String message) {
                if (getView() != null) {
                    getView().showEmpty();
                    getView().showToast(message);
                }

            }
        });
    }

    @Override
    public PriceAdapter getAdapter() {
        return new PriceAdapter(activity, R.layout.item_rv_vipprice2, vipPrices);
    }

    @Override
    public VipPowerAdapter createPowerAdapter() {
        return new VipPowerAdapter(activity, R.layout.item_rv_vippower, vipPowers);
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside the loaded prices, including
     * before loadVipList has succeeded.
     */
    public VipPriceBean getVipPrice(int position) {
        return vipPrices.get(position);
    }

}
