// Stand-in for the NetEase AV chat SDK's capturer factory (part of the AV call stand-in in stubs/).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoCapturerFactory {
    public static AVChatCameraCapturer createCameraCapturer() {
        return new AVChatCameraCapturer();
    }
}
