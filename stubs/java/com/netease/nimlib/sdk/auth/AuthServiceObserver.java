// Stand-in for the NetEase IM SDK's sign-in observers (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {

    static final List<Observer<StatusCode>> statusObservers = new ArrayList<>();

    /**
     * A new start of the app's process (NIMClient.init) has no observers yet.
     */
    public static void restart() {
        statusObservers.clear();
    }

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        statusObservers.remove(observer);
        if (register) {
            statusObservers.add(observer);
        }
    }

    /**
     * No other client of the account exists in-process, so nothing is ever reported here.
     */
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
    }
}
