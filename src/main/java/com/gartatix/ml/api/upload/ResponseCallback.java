package com.gartatix.ml.api.upload;

import io.reactivex.Observer;

import java.io.File;

/**
 * Subscriber of an upload: receives the server's answer as an Rx Observer, and the bytes written
 * of each file while the request body goes out.
 */
public abstract class ResponseCallback<T> implements Observer<T> {

    public void onProgress(File file, long written, long total) {
    }
}
