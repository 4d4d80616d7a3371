package com.gartatix.ml.api;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * ApiClient callback for an answer that is one JSON object: a 200 body is parsed into the given
 * class and handed to onSuccess; any other answer goes to onError with the raw response.
 */
public abstract class JsonCallback<T> extends StringCallback {

    private final Class<T> type;

    public JsonCallback(Class<T> type) {
        this.type = type;
    }

    public abstract void onSuccess(T result);

    public void onStart() {
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        onStart();
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response.code() == 200) {
            onSuccess(new Gson().fromJson(response.body(), type));
        } else {
            onError(response);
        }
    }
}
