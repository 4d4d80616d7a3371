// Stand-in for the NetEase IM SDK's misc service (part of the in-process IM replacement in stubs/). The
// replacement writes no SDK logs, so there is nothing to zip: the request fails.
package com.netease.nimlib.sdk.misc;

import com.netease.nimlib.sdk.InvocationFuture;

public class MiscService {

    public static final int NO_LOGS = 404;

    public InvocationFuture<String> zipLogs() {
        return new InvocationFuture<>(null, NO_LOGS);
    }
}
