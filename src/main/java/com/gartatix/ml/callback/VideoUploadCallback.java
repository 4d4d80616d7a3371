/*
 * Success returns both the video and cover addresses; onError and onFailure are separate outcomes
 * with no arguments.
 */
package com.gartatix.ml.callback;

public interface VideoUploadCallback {

    void onSuccess(String videoUrl, String coverUrl);

    void onError();

    void onFailure();
}
