// Stand-in for the NetEase IM SDK's message attachment type (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
