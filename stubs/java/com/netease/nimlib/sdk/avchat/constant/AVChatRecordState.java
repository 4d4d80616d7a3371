// Stand-in for the NetEase AV chat SDK's call record outcome (part of the AV call stand-in in stubs/).
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success, Missed, Rejected
}
