package com.gartatix.ml.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * ApiClient callback for an answer that is a JSON array: a 200 body is parsed into a list of the
 * given class; any other answer, or no answer, ends in onFailure.
 */
public abstract class ListCallback<T> extends StringCallback {

    private final Class<T> type;

    public ListCallback(Class<T> type) {
        this.type = type;
    }

    public abstract void onSuccess(List<T> list);

    public void onFailure() {
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response.code() == 200) {
            List<T> list = new Gson().fromJson(response.body(),
                    TypeToken.getParameterized(List.class, type).getType());
            onSuccess(list);
        } else {
            onError(response);
        }
    }

    @Override
    public void onError(Response<String> response) {
        onFailure();
    }
}
