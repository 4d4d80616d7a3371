/*
 * Uploads a video and its cover image to OSS through OssUploader, one after the other, and then
 * either hands both URLs to a caller or publishes them through ApiClient. The video always goes
 * first under "miliao/video/", and the cover starts only after the video succeeds, under
 * "miliao/pic/". The single instance keeps the Context from the first getInstance call and a
 * shared UploadCallback that receives the outcome of uploadVideo and submitVideo;
 * uploadVideoWithCover reports to its own callback instead.
 */
package com.gartatix.ml.media;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.StringCallback;
import com.gartatix.ml.callback.VideoUploadCallback;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.callback.ImageUploadCallback;

public class MediaUploader {
    private static MediaUploader instance;
    /**
     * Set by the first getInstance call only; contexts passed to later calls are ignored, and
     * uploadVideo uploads with this one.
     */
    private Context context;
    private String videoUrl;

    /**
     * Shared by every user of the singleton; the last setCallback call wins.
     */
    private UploadCallback callback;

    public UploadCallback getCallback() {
        return callback;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    private MediaUploader(Context context) {
        this.context = context;
    }

    public static MediaUploader getInstance(Context context) {
        if (instance == null) {
            instance = new MediaUploader(context);
        }
        return instance;
    }

    public void showToast(String content) {
        // Uses the application context, so a toast can be shown whichever screen started the
        // upload.
        Toast.makeText(MyApplication.getAppContext(), content, Toast.LENGTH_SHORT).show();
    }


    public void uploadVideoWithCover(Activity activity,final String coverPath, final String videoPath, final VideoUploadCallback videoCallback) {
        // Incomplete input returns without calling any callback.
        if (videoCallback == null || TextUtils.isEmpty(coverPath) || TextUtils.isEmpty(videoPath)) {
            return;
        }
        OssUploader.getInstance().uploadFile(activity, videoPath, "miliao/video/", new ImageUploadCallback() {
            @Override
            public void onSuccess(final String videoUrl) {
                OssUploader.getInstance().uploadFile(activity, coverPath, "miliao/pic/", new ImageUploadCallback() {
                    @Override
                    public void onSuccess(String coverUrl) {
                        // Each URL is the OSS access URL followed by the object key that
                        // OssUploader generated.
                        videoCallback.onSuccess(videoUrl, coverUrl);
                    }

                    @Override
                    public void onComplete() {
                        videoCallback.onError();
                    }

                    @Override
                    public void onFailure() {
                        MediaUploader.this.showToast("上传失败，请重试");
                        videoCallback.onFailure();
                    }
                });
            }

            @Override
            public void onFailure() {
                MediaUploader.this.showToast("上传失败，请重试");
                videoCallback.onFailure();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Outcome goes to the shared callback: a failure of either upload shows a toast and calls
     * notifyFailure, while success of both continues into submitVideo.
     */
    public void uploadVideo(final String coverPath, final String videoPath, final boolean isSecret) {
        OssUploader.getInstance().uploadFile(context, videoPath, "miliao/video/", new ImageUploadCallback() {
            @Override
            public void onSuccess(String videoUrl) {
                com.orhanobut.logger.Logger.d("video :上传视频成功", new Object[0]);
                // Stored on the shared instance as the most recently uploaded video URL.
                MediaUploader.this.videoUrl = videoUrl;
                OssUploader.getInstance().uploadFile(context, coverPath, "miliao/pic/", new ImageUploadCallback() {
                    @Override
                    public void onSuccess(String coverUrl) {
                        com.orhanobut.logger.Logger.d("video :上传封面成功", new Object[0]);
                        // Publishing starts only after both files are stored on OSS.
                        MediaUploader.this.submitVideo(coverUrl, videoUrl, isSecret);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFailure() {
                        MediaUploader.this.showToast("上传失败，请重试");
                        MediaUploader.this.notifyFailure();
                    }
                });
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure() {
                MediaUploader.this.showToast("上传失败，请重试");
                MediaUploader.this.notifyFailure();
            }
        });
    }

    /**
     * notifySuccess fires only when response.code() equals 200. Other values of it send nothing to
     * the listener; the onError callback sends notifyFailure.
     */
    public void submitVideo(String coverUrl, String videoUrl, boolean isSecret) {
        ApiClient.publishVideo(coverUrl,videoUrl ,isSecret, "", new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onSuccess(response);
                if (response.code() == 200) {
                    MediaUploader.this.showToast("上传成功");
                    MediaUploader.this.notifySuccess();
                }
            }

            // This plain-string overload is left empty; the outcome is handled in the Response
            // overload above.
            @Override
            public void onSuccess(String responseString) {

            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                MediaUploader.this.notifyFailure();
            }
        });
    }

    /**
     * Does nothing when no callback is registered, so the result of an upload started without
     * setCallback is dropped.
     */
    public void notifySuccess(){
        if(callback != null){
            callback.onSuccess();
        }
    }

    public void notifyFailure(){
        if(callback != null){
            callback.onFailure();
        }
    }

    public interface UploadCallback{
        void onSuccess();
        void onFailure();
    }
}
