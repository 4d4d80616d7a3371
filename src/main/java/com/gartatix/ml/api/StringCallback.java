package com.gartatix.ml.api;

import com.lzy.okgo.model.Response;

/**
 * ApiClient callback that takes a 200 body as it is; any other answer, or no answer, ends in
 * onFailure.
 */
public abstract class StringCallback extends com.lzy.okgo.callback.StringCallback {

    public abstract void onSuccess(String result);

    public void onFailure() {
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response.code() == 200) {
            onSuccess(response.body());
        } else {
            onError(response);
        }
    }

    @Override
    public void onError(Response<String> response) {
        onFailure();
    }
}
