/*
 * Receives the results that HttpRequester forwards.
 */
package com.briveno.net.api.callback;

/**
 * 请求结果回调
 */
public interface ResponseCallback {

    void onError(Throwable throwable, int code);

    void onSuccess(String s);

    void onStart();

    void onFinish();
}
