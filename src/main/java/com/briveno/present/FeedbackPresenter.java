/*
 * Collects the picked image paths, uploads a copy of them to OSS, and keeps the returned addresses
 * in imageUrls for a later submit call. The two steps are separate calls. uploadImagesAndSubmit
 * only uploads and reports through onUploadResult. submit then joins imageUrls into one
 * comma-separated field. Each result reaches the view only if the view is still attached.
 */
package com.briveno.present;

import android.app.Activity;
import android.text.TextUtils;

import com.briveno.bean.FeedbackBean;
import com.briveno.contract.FeedbackContract;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the feedback's images; uploads them to OSS and then submits the feedback with their
 * addresses.
 */
public class FeedbackPresenter extends BasePresenter<FeedbackContract.View> implements FeedbackContract.Presenter {

    /**
     * Local paths of the picked images. Callers may add to it between uploads, and getImages
     * returns this live list, not a copy.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Addresses of the images uploaded by the last uploadImagesAndSubmit.
     */
    private List<String> imageUrls = new ArrayList<>();

    public List<String> getImages() {
        return images;
    }

    public void addImages(List<String> paths) {
        images.addAll(paths);
    }

    public void addImage(String path) {
        images.add(path);
    }

    @Override
    public void uploadImagesAndSubmit(Activity activity) {
        // Cleared first, so a retried upload does not keep the addresses from the previous
        // attempt.
        imageUrls.clear();
        // A copy is passed, so paths added while the upload runs do not change it. Files go under
        // the miliao/pic/ prefix.
        OssUploader.getInstance().uploadFiles(activity, new ArrayList<>(images), "miliao/pic/", new ImageUploadCallback() {
            @Override
            public void onSuccess(String url) {
                // Called with the address of each uploaded file.
                imageUrls.add(url);
            }

            @Override
            public void onComplete() {
                // getView is checked on each use because the screen may have closed while the
                // upload ran.
                if (getView() != null) {
                    getView().onUploadResult(true);
                }
            }

            @Override
            public void onFailure() {
                if (getView() != null) {
                    getView().onUploadResult(false);
                }
            }
        });
    }

    @Override
    public void submit(FeedbackBean feedbackBean) {
        // imageUrls must already hold the addresses from uploadImagesAndSubmit. They are sent as
        // one string, e.g. [a, b] becomes "a,b".
        ApiRequests.submitFeedback(UserManager.getInstance().getUserId(), feedbackBean.getDescription(),
                TextUtils.join(",", imageUrls), feedbackBean.getPhoneNumber(), new ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (getView() != null) {
                            getView().onSubmitResult(true);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (getView() != null) {
                            getView().onSubmitResult(false);
                        }
                    }
                });
    }
}
