/*
 * Each presenter call has its own view callback: uploadImagesAndSubmit answers with onUploadResult
 * and submit answers with onSubmitResult. The view must call submit only after a successful
 * upload.
 */
package com.briveno.contract;

import android.app.Activity;

import com.briveno.bean.FeedbackBean;

/**
 * 意见反馈：图片先上传，再提交内容和手机号
 */
public interface FeedbackContract {

    interface View {
        void showLoading();

        void showError(String message);

        void showEmpty();

        void onSubmitResult(boolean result);

        void onUploadResult(boolean success);
    }

    interface Presenter {
        void submit(FeedbackBean feedbackBean);

        void uploadImagesAndSubmit(Activity activity);
    }
}
