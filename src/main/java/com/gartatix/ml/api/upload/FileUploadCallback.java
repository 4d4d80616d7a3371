package com.gartatix.ml.api.upload;

import java.io.File;

/**
 * Ties one uploaded file to the caller's callback, so the request body can report its progress.
 */
public class FileUploadCallback {

    private final File file;
    private final ResponseCallback callback;

    public FileUploadCallback(File file, ResponseCallback callback) {
        this.file = file;
        this.callback = callback;
    }

    public void onProgress(long written, long total) {
        callback.onProgress(file, written, total);
    }
}
