/*
 * VIP center: the presenter loads the price list into a PriceAdapter, creates a VipPowerAdapter
 * and pays with a VIP type and an amount, while the view selects a price by position.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.ui.adapter.PriceAdapter;
import com.gartatix.ml.ui.adapter.VipPowerAdapter;

/*
 * 类作用描述   VIP中心：VIP价格列表和支付
 */
public interface VipCenterContract {

    interface IVipView {
        void showToast(String msg);

        void selectPrice(int position);

        void hideLoading();

        void showEmpty();

        void showContent();

        void onLoadFinished();
    }

    interface IVipPresenter {
        void pay(int vipType, int amount);

        void loadVipList();

        PriceAdapter getAdapter();

        VipPowerAdapter createPowerAdapter();
    }
}
