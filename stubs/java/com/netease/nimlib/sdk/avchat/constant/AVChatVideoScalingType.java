// Stand-in for the NetEase AV chat SDK's video scaling modes (part of the AV call stand-in in stubs/).
package com.netease.nimlib.sdk.avchat.constant;

public class AVChatVideoScalingType {
    public static final int SCALE_ASPECT_BALANCED = 2;
}
