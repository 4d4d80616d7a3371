// Stand-in for the NetEase IM SDK's user profile service (part of the in-process IM replacement in stubs/):
// profiles are kept in memory, set by the app for its own account or given by a test or the start harness.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserService {

    private static final Map<String, NimUserInfo> users = new HashMap<>();

    /**
     * Test and start-harness hook: the profile of another account, e.g. extension {"isRobot": 1}.
     */
    public static void putUserInfo(String account, String name, String avatar, Map<String, Object> extension) {
        users.put(account, new NimUserInfo(account, name, avatar, extension));
    }

    public NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        for (String account : accounts) {
            if (users.containsKey(account)) {
                result.add(users.get(account));
            }
        }
        return new InvocationFuture<>(result);
    }

    /**
     * Updates the signed-in account's own profile.
     */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String account = AuthService.getAccount();
        NimUserInfo info = users.get(account);
        if (info == null) {
            info = new NimUserInfo(account, null, null, null);
            users.put(account, info);
        }
        if (fields.containsKey(UserInfoFieldEnum.Name)) {
            info.setName((String) fields.get(UserInfoFieldEnum.Name));
        }
        if (fields.containsKey(UserInfoFieldEnum.AVATAR)) {
            info.setAvatar((String) fields.get(UserInfoFieldEnum.AVATAR));
        }
        return new InvocationFuture<>(null);
    }
}
