// Stand-in for the NetEase IM SDK's history query direction (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
