// Stand-in for the NetEase IM SDK's online status codes (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN, PWD_ERROR;

    public int getValue() {
        return ordinal();
    }

    /**
     * True for the states after which the client does not sign in again by itself.
     */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR;
    }
}
