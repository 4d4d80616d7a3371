// Stand-in for the NetEase IM SDK's friend service, blacklist part (part of the in-process IM replacement in
// stubs/): MsgService drops messages from blacklisted accounts.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.HashSet;
import java.util.Set;

public class FriendService {

    private static final Set<String> blackList = new HashSet<>();

    public InvocationFuture<Void> addToBlackList(String account) {
        blackList.add(account);
        return new InvocationFuture<>(null);
    }

    public InvocationFuture<Void> removeFromBlackList(String account) {
        blackList.remove(account);
        return new InvocationFuture<>(null);
    }

    public boolean isInBlackList(String account) {
        return blackList.contains(account);
    }
}
