/*
 * Posting a video: both presenter calls take picture, video and description strings in that order,
 * and the view is only told to toast, stop loading or finish.
 */
package com.gartatix.ml.contract;

/*
 * 类作用描述   发布视频：先传视频和封面，再提交描述
 */
public interface PublishContract {

    interface View {
        void showToast(String message);

        void hideLoading();

        void onPublishSuccess();
    }

    interface Presenter {
        void uploadMedia(String picUrl, String videoUrl, String desc);

        void submitMedia(String picUrl, String videoUrl, String desc);
    }
}
