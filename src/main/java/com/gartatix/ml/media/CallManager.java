package com.gartatix.ml.media;

import android.app.Activity;

import com.gartatix.ml.ui.activity.VAChatActivity;
import com.gartatix.ml.ui.activity.VideoChatActivity;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/**
 * Places an outgoing call: the voice call screen or the video call screen, which charge the call
 * while it runs.
 */
public class CallManager {

    private static CallManager instance;

    /**
     * Handed to startCall by callers that follow the call; every caller now passes null.
     */
    public interface ChatCallback {
    }

    public static CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    public void startCall(Activity activity, String userId, boolean audio, ChatCallback callback) {
        if (audio) {
            VAChatActivity.startOutgoing(activity, userId, AVChatType.AUDIO.getValue(), VAChatActivity.SOURCE_ACCOUNT);
        } else {
            VideoChatActivity.startOutgoingCall(activity, userId, AVChatType.VIDEO.getValue(), VideoChatActivity.SOURCE_OUTGOING);
        }
    }
}
