// Stand-in for the NetEase IM SDK's "other client signed in" record (part of the in-process IM replacement
// in stubs/).
package com.netease.nimlib.sdk.auth;

public interface OnlineClient {
    long getLoginTime();
}
