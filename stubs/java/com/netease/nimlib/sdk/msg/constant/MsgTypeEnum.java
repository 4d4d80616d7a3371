// Stand-in for the NetEase IM SDK's message types (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, image, audio, video, custom, avchat, tip, notification
}
