/*
 * Builds and shows the confirmation before a call: the setters chain on a fresh instance, show
 * picks the title from the video flag and the message from whether a user id was given and whether
 * the call is charged, and the positive button places the call through CallManager before telling
 * the listener.
 */
package com.gartatix.ml.media;

import android.app.Activity;
import android.view.View;

import com.gartatix.ml.view.dialog.ConfirmDialog;

/**
 * The prompt shown before a call: voice or video, charged or free. Confirming places the call to
 * the user given to show(userId, activity); shown without a user (a robot that cannot answer) it
 * only tells the call cannot go through now. Each getInstance() is a new prompt.
 */
public class CallHintDialog {

    private boolean video = false;
    /**
     * charged defaults to true, so the charged message is shown unless setCharged(false) is
     * called.
     */
    private boolean charged = true;
    private boolean outsideCancelable = true;
    private CallHintListener listener;

    public interface CallHintListener {
        void onConfirm();

        void onCancel();
    }

    public static CallHintDialog getInstance() {
        return new CallHintDialog();
    }

    public CallHintDialog setVideo(boolean video) {
        this.video = video;
        return this;
    }

    public CallHintDialog setCharged(boolean charged) {
        this.charged = charged;
        return this;
    }

    public CallHintDialog setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    /**
     * setListener returns void, so it cannot sit inside the setter chain and must be a separate
     * call.
     */
    public void setListener(CallHintListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        show(null, activity);
    }

    public void show(final String userId, final Activity activity) {
        String message;
        // A null userId wins over charged: show(activity) after setCharged(false) still shows the
        // busy message and the 知道了 button.
        if (userId == null) {
            message = "对方正忙，请稍后再拨";
        } else if (charged) {
            message = "通话将按分钟收取金币，是否继续？";
        } else {
            message = "本次通话免费，是否继续？";
        }
        new ConfirmDialog(activity).build()
                .setTitle(video ? "视频通话" : "语音通话")
                .setMessage(message)
                .setCanceledOnTouchOutside(outsideCancelable)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null listener is skipped, so both buttons work without setListener.
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setPositiveButton(userId == null ? "知道了" : "拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userId != null) {
                            // The third argument is !video, so a voice prompt (video false) passes
                            // true; startCall runs before onConfirm.
                            CallManager.getInstance().startCall(activity, userId, !video, null);
                        }
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .show();
    }
}
