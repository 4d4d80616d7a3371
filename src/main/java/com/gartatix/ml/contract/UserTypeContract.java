/*
 * Type picking: the presenter loads the types into its adapter and submits the choice, and the
 * view refreshes the adapter and moves on to the radar screen.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.bean.UserTypeBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;

/*
 * 类作用描述   选择喜欢的类型并上传位置
 */
public interface UserTypeContract {

    interface UserTypeView {
        void showToast(String message);

        void notifyAdapterChanged();

        void navigateToRadar();
    }

    interface UserTypePresenter {
        BaseRecyclerAdapter<UserTypeBean> createTypeAdapter();

        void loadUserTypes();

        void submit();
    }
}
