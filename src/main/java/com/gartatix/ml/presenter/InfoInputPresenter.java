/*
 * Runs a phone verification screen. checkInfo asks the server to send a code to the phone, and
 * submitInfo checks the code the user typed; on success it opens InputInfoActivity for that phone.
 * Each callback that touches the RegisterView returns first if the view is gone, so a response
 * that arrives after the view detaches does nothing.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;

import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.contract.RegisterContract2;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.InputInfoActivity;

import java.lang.ref.WeakReference;

public class InfoInputPresenter extends BasePresenter<RegisterContract2.RegisterView> implements RegisterContract2.Presenter {

    private Activity activity;

    public InfoInputPresenter(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        this.activity = activityWeakReference.get();
    }

    @Override
    public void checkInfo(String phone) {
        ApiRequests.sendVerificationCode(phone, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) return;
                // A sent code starts the view's resend countdown.
                getView().startCountDown();
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() == null) return;
                // Resetting the button lets the user ask for another code after a failure.
                getView().resetCodeButton();
                getView().showToast(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void submitInfo(final String phone, String code) {
        ApiRequests.validateVerificationCode(phone, code, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) return;
                // The phone is passed on so the next screen gets the verified number.
                InputInfoActivity.start(activity, phone);
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() == null) return;
                getView().showToast(message);
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so loading is hidden either way.
                if (getView() == null) return;
                getView().hideLoading();
            }
        });
    }

}
