// Stand-in for the NetEase IM SDK's user profile (part of the in-process IM replacement in stubs/): what the
// app set through UserService.updateUserInfo or what a test or the start harness gave with
// UserService.putUserInfo.
package com.netease.nimlib.sdk.uinfo.model;

import java.util.Map;

public class NimUserInfo implements UserInfo {
    private final String account;
    private String name;
    private String avatar;
    private Map<String, Object> extensionMap;

    public NimUserInfo(String account, String name, String avatar, Map<String, Object> extensionMap) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.extensionMap = extensionMap;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Map<String, Object> getExtensionMap() {
        return extensionMap;
    }
}
