/*
 * Lets the user flip incoming voice and video call settings, each held as 1 or 2 on the user info
 * cached by UserManager. toggleSwitch sends the flipped value to the server. Only on success does
 * it update the view's icon, the cached bean and its saved copy, so a failed request changes
 * nothing locally. refreshUserInfo refetches the user info and asks the view to redraw it.
 */
package com.gartatix.ml.presenter;

import android.content.Context;

import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.contract.MineContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.UserManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CallSwitchPresenter extends BasePresenter<MineContract.View2>
        implements MineContract.Presenter {

    private Context context;

    public CallSwitchPresenter(Context context) {
        this.context = new WeakReference<>(context).get();
    }


    @Override
    public void refreshUserInfo() {
        UserManager.fetchUserInfo(new UserManager.UserInfoCallback() {
            @Override
            public void onSuccess() {
                if (getView() == null)
                    return;
                getView().showUserInfo();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (getView() == null)
                    return;
                getView().showToast(errorMsg);
            }
        });
    }

    /**
     * type 1 selects the voice setting; any other value selects the video setting.
     */
    @Override
    public void toggleSwitch(final int type) {
        final UserInfoBean userInfo = UserManager.getUserInfo();
        // With no cached user info there is nothing to flip, so the call does nothing and no
        // request is sent.
        if (userInfo == null)
            return;

        Map<String, String> params = new HashMap<>();
        if (type == 1) {//语音
            // Flips between 1 and 2: a current value of 1 sends "2", while 2 or any other value
            // sends "1".
            params.put("isCall", "" + (userInfo.getIsCall() != 1 ? 1 : 2));
        } else {//视频
            params.put("isVideo", "" + (userInfo.getIsVideo() != 1 ? 1 : 2));
        }

        ApiRequests.updateUserInfo(userInfo.getUserId(), params, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responseData) {
                if (getView() == null)
                    return;
                if (type == 1) {//语音
                    // The icon value is computed from the still unchanged field, so it equals the
                    // value that was sent: isCall 1 gives 2 for both the icon and the new field.
                    // Updating the field first would make the icon show the old state.
                    getView().setReceiveIcon(type, userInfo.getIsCall() == 1 ? 2 : 1);
                    userInfo.setIsCall(userInfo.getIsCall() != 1 ? 1 : 2);
                } else {//视频
                    getView().setReceiveIcon(type, userInfo.getIsVideo() == 1 ? 2 : 1);
                    userInfo.setIsVideo(userInfo.getIsVideo() != 1 ? 1 : 2);
                }
                // Persists the flipped value; because of the early return above, this step and the
                // field update are skipped when the view has already detached.
                userInfo.save();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (getView() == null)
                    return;
                getView().showToast(errorMsg);
            }
        });
    }
}
