/*
 * One visitor entry with a numeric user id, nickname, icon and a visit time kept as a string
 * rather than a timestamp, all filled only by reflection.
 */
package com.gartatix.ml.bean;

public class VisitorInfo {
    private int userId;
    private String nickName;
    private String icon;
    private String visitTime;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public String getVisitTime() {
        return visitTime;
    }
}
