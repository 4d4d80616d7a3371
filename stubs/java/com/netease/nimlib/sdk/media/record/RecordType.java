// Stand-in for the NetEase IM SDK's recording format (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}
