/*
 * Publishes a video post in three chained steps. The local video file is uploaded through
 * OssUploader under the "miliao/video/" prefix. Only after that succeeds is the local cover
 * picture uploaded under "miliao/pic/", and then submitMedia sends both returned URLs with the
 * description to ApiRequests.publishVideo. The picUrl and videoUrl fields carry the uploaded URLs
 * between the nested callbacks, while the parameters with the same names are local paths. A
 * failure in either upload shows a retry toast and hides loading, so the publish request is not
 * sent.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;

import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.contract.PublishContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.callback.ImageUploadCallback;

import java.lang.ref.WeakReference;

public class MediaUploadPresenter extends BasePresenter<PublishContract.View> implements PublishContract.Presenter {

    private Activity activity;
    /**
     * These hold the remote URLs returned by the uploads, not the local paths passed to
     * uploadMedia.
     */
    private String picUrl;
    private String videoUrl;

    public MediaUploadPresenter(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        this.activity = activityWeakReference.get();
    }

    @Override
    public void uploadMedia(final String picUrl, final String videoUrl, final String desc) {

        OssUploader.getInstance().uploadFile(activity, videoUrl, "miliao/video/", new ImageUploadCallback() {

            @Override
            public void onSuccess(String url) {

                // The URL is stored on the presenter so the inner picture callback can still read
                // it once the second upload finishes.
                MediaUploadPresenter.this.videoUrl = url;

                // The picture upload starts only from the video's success callback, so the two
                // uploads never overlap.
                OssUploader.getInstance().uploadFile(activity, picUrl, "miliao/pic/", new ImageUploadCallback() {
                    @Override
                    public void onSuccess(String url) {

                        // If the view has detached by now, the picture URL is not stored and
                        // nothing is published.
                        if (getView() == null) return;

                        MediaUploadPresenter.this.picUrl = url;

                        // The stored fields are used here, so both arguments are remote URLs
                        // rather than the local paths.
                        submitMedia(MediaUploadPresenter.this.picUrl, MediaUploadPresenter.this.videoUrl, desc);
                    }

                    @Override
                    public void onFailure() {
                        if (getView() == null) return;
                        getView().showToast("上传失败，请重试");
                        getView().hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void onFailure() {
                if (getView() == null) return;
                getView().showToast("上传失败，请重试");
                getView().hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void submitMedia(String picUrl, String videoUrl, String desc) {

        ApiRequests.publishVideo(picUrl, videoUrl, desc, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) return;
                getView().showToast("");
                getView().hideLoading();
                getView().onPublishSuccess();
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() == null) return;
                getView().showToast(message);
                getView().hideLoading();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Returns the text after the last slash. For example, "dir/clip.mp4" gives "clip.mp4", a path
     * ending in a slash gives an empty string, and a path with no slash gives null.
     */
    public String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        if (start != -1) {
            return pathandname.substring(start + 1, pathandname.length());
        } else {
            return null;
        }
    }
}
