// Stand-in for the NetEase IM SDK's user info type (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
