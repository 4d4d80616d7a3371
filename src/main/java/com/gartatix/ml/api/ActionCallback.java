package com.gartatix.ml.api;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * ApiClient callback for an action: onResult(true, 200) when the server answers 200; any other
 * answer goes to onError, which reports onResult(false, HTTP code).
 */
public abstract class ActionCallback extends StringCallback {

    public abstract void onResult(boolean success, int code);

    public void onStart() {
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        onStart();
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response.code() == 200) {
            onResult(true, response.code());
        } else {
            onError(response);
        }
    }

    @Override
    public void onError(Response<String> response) {
        onResult(false, response.code());
    }
}
