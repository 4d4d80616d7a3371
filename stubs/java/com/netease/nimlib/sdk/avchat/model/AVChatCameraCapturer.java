// Stand-in for the NetEase AV chat SDK's camera capturer (part of the AV call stand-in in stubs/): no frames are captured; switching the camera
// only keeps which one is chosen.
package com.netease.nimlib.sdk.avchat.model;

import android.hardware.Camera;

public class AVChatCameraCapturer {

    private boolean backCamera;

    public static boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    public int switchCamera() {
        backCamera = !backCamera;
        return 0;
    }
}
