// Stand-in for the NetEase IM SDK's user profile fields (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name, AVATAR
}
