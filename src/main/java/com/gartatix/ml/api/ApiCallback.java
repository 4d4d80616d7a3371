package com.gartatix.ml.api;

/**
 * Listener of one ApiRequests call, driven by ApiObserver: onStart, then onSuccess with the body or
 * onFail with a code (the server's numeric error, or a negative client-side code), then onFinish.
 */
public interface ApiCallback {

    default void onStart() {
    }

    void onSuccess(String result);

    void onFail(int code, String msg);

    default void onFinish() {
    }
}
