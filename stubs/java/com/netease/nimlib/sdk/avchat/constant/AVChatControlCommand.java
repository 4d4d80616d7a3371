// Stand-in for the NetEase AV chat SDK's control commands (part of the AV call stand-in in stubs/).
package com.netease.nimlib.sdk.avchat.constant;

public class AVChatControlCommand {
    public static final byte NOTIFY_VIDEO_ON = 3;
    public static final byte NOTIFY_VIDEO_OFF = 4;
}
