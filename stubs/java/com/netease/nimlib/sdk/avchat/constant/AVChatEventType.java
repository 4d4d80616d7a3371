// Stand-in for the NetEase AV chat SDK's callee answers (part of the AV call stand-in in stubs/).
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatEventType {
    CALLEE_ACK_AGREE, CALLEE_ACK_REJECT, CALLEE_ACK_BUSY
}
