/*
 * Configures and controls a NetEase AVChat live video session through the SDK's shared
 * AVChatManager. setLiveParameters registers a built-in camera capturer when none is given, then
 * pushes one batch of session and video settings. sendVideoCommand tells a chat whether local
 * video is on or off, and removeVideoView detaches a rendered SurfaceView and hides its container.
 * The helper keeps no session state of its own; everything it changes lives in the SDK manager.
 */
package com.gartatix.ml.im.avchat;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatControlCommand;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveCompositingLayout;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;

public class AVChatHelper {

    private static AVChatHelper instance = null;

    private AVChatHelper() {
    }

    /**
     * Creates the instance lazily on the first call; every later call returns that same object.
     */
    public static AVChatHelper getInstance() {
        if (instance == null) instance = new AVChatHelper();
        return instance;
    }


    /**
     * common parameters to launch a video live
     *
     * @param videoCameraRotation 摄像头旋转角度
     * @param videoCapture        当前的摄像头句柄
     */
    public void setLiveParameters(int videoCameraRotation, AVChatCameraCapturer videoCapture) {
        // A null capturer means none is set up yet, so the built-in camera capturer is created and
        // registered with the SDK. A capturer passed in is not registered again here.
        if (videoCapture == null) {
            // step-1: 选择采集模块，使用自带摄像头采集模块
            videoCapture = AVChatVideoCapturerFactory.createCameraCapturer();
            // step-2: 设置视频模块的采集参数到 SDK
            AVChatManager.getInstance().setupVideoCapturer(videoCapture);
        }

        // step-3: 设置视频模块相关参数
        AVChatParameters parameters = new AVChatParameters();
        // 启用直播模式
        parameters.setBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE, true);
        // 设置角色
        parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
        // 设置视频编码模式
        parameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_software");
        // 设置视频质量分辨率
        parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 5);
        // 设置视频帧率
        parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15);
        parameters.set(AVChatParameters.KEY_SESSION_LIVE_COMPOSITING_LAYOUT, new AVChatLiveCompositingLayout(0));
        // 设置裁剪比例
        parameters.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, 1);
        // 根据渲染层方向自动旋转
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, true);

        // 设置旋转角度
        parameters.setInteger(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, videoCameraRotation);
        // This is the last setting in the batch. Any new key must be set before the setParameters
        // call below, because that call is the only point where these values reach the SDK.
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_FRAME_FILTER, true);

        // step-4: 配置的参数设置到 SDK
        AVChatManager.getInstance().setParameters(parameters);
    }

    /**
     * Sends command byte 4 when videoOff is true, otherwise 3. The callbacks are empty, so the
     * caller never learns whether sending succeeded.
     */
    public void sendVideoCommand(long chatId, final boolean videoOff) {
        // 根据参数选择控制指令
        byte command = videoOff ? AVChatControlCommand.NOTIFY_VIDEO_OFF : AVChatControlCommand.NOTIFY_VIDEO_ON;
        // 发送命令
        AVChatManager.getInstance().sendControlCommand(chatId, command, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // 普通定制指令发送成功
            }

            @Override
            public void onFailed(int code) {
                // 普通定制指令发送失败
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * The SurfaceView must not be null, and any parent it has must be a ViewGroup for the cast.
     * The view is removed from that parent and the parent is set to GONE, so it takes no layout
     * space. A view with no parent is left as it is.
     */
    public void removeVideoView(SurfaceView surfaceView) {
        if (surfaceView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) surfaceView.getParent();
            viewGroup.removeView(surfaceView);
            viewGroup.setVisibility(View.GONE);
        }
    }
}
