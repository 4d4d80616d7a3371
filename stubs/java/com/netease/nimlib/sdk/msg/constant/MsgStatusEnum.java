// Stand-in for the NetEase IM SDK's message states (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail
}
