/*
 * Opens the incoming call screen for an audio or video call after a 200 ms delay on the shared
 * handler, and re-posts itself while the main task is still launching. When it goes ahead, it sets
 * the profile's chatting flag and schedules a reset that clears the flag 3 seconds later. A single
 * instance is kept in a holder class.
 */
package com.gartatix.ml.im;

import android.os.Handler;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.ui.activity.VAChatActivity;
import com.gartatix.ml.ui.activity.VideoChatActivity;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.common.Handlers;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

public class AVChatLauncher {

    /**
     * The holder class is loaded on the first call, so the class loader creates the instance
     * lazily and only once.
     */
    public static AVChatLauncher getInstance() {
        return InstanceHolder.instance;
    }

    public void launch(final AVChatData data) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // 主任务正在启动
                if (AVChatKit.isMainTaskLaunching()) {
                    // Calling launch again posts a fresh 200 ms delay, and these retries go on
                    // with no limit until the main task has finished launching.
                    launch(data);
                }else {
                    scheduleReset();
                    AVChatProfile.getInstance().setAVChatting(true);
                    // 启动会话界面
                    if(data.getChatType() == AVChatType.AUDIO){
                        VAChatActivity.startIncoming(
                                MyApplication.getAppContext(),
                                data,
                                VAChatActivity.SOURCE_CONFIG);
                    }else if(data.getChatType() == AVChatType.VIDEO) {
                        VideoChatActivity.startIncomingCall(
                                MyApplication.getAppContext(),
                                data,
                                VideoChatActivity.SOURCE_INCOMING);
                    }

                }
            }
        };
        // 延时发起
        Handlers.sharedHandler(AVChatKit.getContext()).postDelayed(task, 200);

    }

    private void scheduleReset() {
        // 3秒后重置状态
        Handler handler = Handlers.sharedHandler(AVChatKit.getContext());
        // Removing any pending reset first means back-to-back launches keep only the latest
        // 3-second window.
        handler.removeCallbacks(resetChattingTask);
        handler.postDelayed(resetChattingTask, 3000);
    }

    private static class InstanceHolder {
        public final static AVChatLauncher instance = new AVChatLauncher();
    }

    private Runnable resetChattingTask = new Runnable() {
        @Override
        public void run() {
            AVChatProfile.getInstance().setAVChatting(false);
        }
    };
}
