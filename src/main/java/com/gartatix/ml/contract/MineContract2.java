/*
 * SettingView shows user info, a wallet bean and the sign state, and setSignIcon updates only the
 * icon. The Presenter loads everything in one loadData call and builds a BaseQuickAdapter of
 * Integer items for the entries.
 */
package com.gartatix.ml.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.bean.UserWalletBean;

/*
 * 类作用描述   我的：个人信息、钱包、签到状态和功能入口
 */
public interface MineContract2 {

    interface SettingView {
        void showUserInfo();

        void showWallet(UserWalletBean bean);

        void showSignState(boolean isSigned);

        void setSignIcon(boolean isSigned);

        void showToast(String msg);
    }

    interface Presenter {
        BaseQuickAdapter<Integer, BaseViewHolder> createAdapter();

        void loadData();
    }
}
