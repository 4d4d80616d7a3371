/*
 * A user shown in topic rows and in the follows list, filled through Gson. Only FollowsPresenter
 * sets payAttention, so topic users leave it false.
 */
package com.briveno.bean;

public class UserBean {
    private String id;
    private String nickname;
    private String profilePicture;
    private boolean payAttention;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public boolean isPayAttention() {
        return payAttention;
    }
}
