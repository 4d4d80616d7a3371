// Stand-in for the NetEase IM SDK's sign-in service (part of the in-process IM replacement in stubs/). A plain
// stand-in: it accepts the account and token the app's own login hands it and reports status changes to the
// online-status observers. No IM server is asked.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;

public class AuthService {

    private static String account;
    private static StatusCode status = StatusCode.UNLOGIN;

    /**
     * The signed-in account, or null; the other services of the replacement read it.
     */
    public static String getAccount() {
        return account;
    }

    public static StatusCode getStatus() {
        return status;
    }

    /**
     * Test and start-harness hook: the server side changes the status, e.g. KICKOUT.
     */
    public static void deliverStatus(StatusCode code) {
        status = code;
        for (Observer<StatusCode> observer : new ArrayList<>(AuthServiceObserver.statusObservers)) {
            observer.onEvent(code);
        }
    }

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        account = info.getAccount();
        deliverStatus(StatusCode.LOGINED);
        return new InvocationFuture<>(info);
    }

    public void logout() {
        account = null;
        deliverStatus(StatusCode.UNLOGIN);
    }

    /**
     * The message store of the replacement is in memory and always open.
     */
    public boolean openLocalCache(String account) {
        return account != null && !account.isEmpty();
    }

    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        return new InvocationFuture<>(null);
    }
}
