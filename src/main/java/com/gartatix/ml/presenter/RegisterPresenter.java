/*
 * Completes a registration in ordered steps. readIntent takes the phone number from the launching
 * Intent. uploadAvatar stores an image through OssUploader and remembers its URL. register sends
 * both with nickname, birthday, sex and the device ID, and refuses to run until the first two
 * steps have produced values. After the server answers, the new account is logged into the NetEase
 * IM SDK, a sticky LoginEvent is posted and the view is told whether this was a first
 * registration.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.content.Intent;

import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.TokenBean;
import com.gartatix.ml.contract.RegisterContract;
import com.gartatix.ml.contract.RegisterContract.RegisterView;
import com.gartatix.ml.event.LoginEvent;
import com.gartatix.ml.im.AuthHelper;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.DeviceUtil;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.briveno.util.JsonUtil;
import com.briveno.util.StringUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:注册
 **/
public class RegisterPresenter extends BasePresenter<RegisterView>
        implements RegisterContract {

    /**
     * Set only by readIntent; stays null if the Intent was null or had no "phone" extra.
     */
    private String phone;
    /**
     * Starts empty and is replaced only by a successful upload, so an empty value means no avatar
     * is available yet.
     */
    private String avatarUrl = "";
    private Activity context;

    public RegisterPresenter(Activity context) {
        this.context = new WeakReference<>(context).get();
    }

    @Override
    public void readIntent(Intent intent) {
        if (intent != null) {
            phone = intent.getStringExtra("phone");
        }
    }

    @Override
    public void uploadAvatar(final File avatar) {
        // Uploads under the "miliao/pic/" prefix; neither outcome shows a loading state, but both
        // hide one.
        OssUploader.getInstance().uploadFile(context, avatar.getAbsolutePath(), "miliao/pic/", new ImageUploadCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(String imageUrl) {
                if (getView() == null) {
                    return;
                }
                // avatarUrl is recorded only while the view is attached; an upload that finishes
                // after detach is discarded and register will still refuse.
                getView().showAvatar(imageUrl);
                avatarUrl = imageUrl;
                getView().hideLoading();
                getView().showToast("上传成功");
            }

            @Override
            public void onFailure() {
                if (getView() == null) {
                    return;
                }
                getView().hideLoading();
                getView().showToast("上传失败，请重试");
            }
        });
    }

    @Override
    public void register(final int sex, String nickname, String birthday) {
        // A missing phone means readIntent found no number, so the user is told to register again
        // and no request is sent.
        if (StringUtils.isEmpty(phone)) {
            if (getView() == null) {
                return;
            }
            getView().showToast("请重新注册");
            return;
        }
        // Blocks submission until uploadAvatar has succeeded.
        if (StringUtils.isEmpty(avatarUrl)) {
            if (getView() == null) {
                return;
            }
            getView().showToast("头像不能为空");
            return;
        }
        //注册
        ApiRequests.registerByPhone(nickname, phone, birthday, sex, avatarUrl, DeviceUtil.getDeviceUniqueId(context), 1, new ApiCallback() {
            // The submitting state opened here is reset on every outcome: server failure, IM
            // failure and IM exception.
            @Override
            public void onStart() {
                if (getView() == null) {
                    return;
                }
                getView().showSubmitting();
            }

            @Override
            public void onSuccess(String tokenData) {
                final TokenBean tokenBean = JsonUtil.fromJson(tokenData, TokenBean.class);
                //注册成功后云信自动登录
                AuthHelper.loginWithAccount(tokenBean.getUserId(), tokenBean.getToken(), new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // Posted before the view check, so sticky subscribers get the credentials
                        // even if the view has detached.
                        EventBus.getDefault().postSticky(new LoginEvent(tokenBean.getUserId(), tokenBean.getToken()));
                        if (getView() == null) {
                            return;
                        }
                        getView().showToast("注册成功");
                        getView().resetSubmitButton();
                        // isFirstRegister from the returned token decides which success callback
                        // the view receives.
                        if (tokenBean.isFirstRegister()) {
                            getView().onFirstRegisterSuccess();
                        } else {
                            getView().onRegisterSuccess();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showToast("注册失败，请重试");
                        getView().resetSubmitButton();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Unlike the login presenters, the exception is not logged on this path.
                        if (getView() == null) {
                            return;
                        }
                        getView().showToast("注册失败，请重试");
                        getView().resetSubmitButton();
                    }
                });
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (getView() == null) {
                    return;
                }
                getView().showToast(errorMsg);
                getView().resetSubmitButton();
            }
        });
    }
}
