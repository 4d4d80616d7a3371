// Stand-in for the NetEase IM SDK's session types (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team
}
