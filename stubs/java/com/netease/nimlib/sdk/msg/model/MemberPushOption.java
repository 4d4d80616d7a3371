// Stand-in for the NetEase IM SDK's team force-push option (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk.msg.model;

import java.util.List;

public interface MemberPushOption {
    boolean isForcePush();

    List<String> getForcePushList();
}
