/*
 * Profile row for a user: age, sex, signature, the isLine flag and a video price. userId and
 * videoPrice are strings here, so compare them with equals rather than ==, and parse videoPrice
 * before doing any arithmetic.
 */
package com.gartatix.ml.bean;

public class ConcernBean {
    private String userId;
    private String icon;
    private String nickName;
    private int age;
    private int sex;
    private String signature;
    private String videoPrice;
    private int isLine;

    public String getUserId() {
        return userId;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public int getIsLine() {
        return isLine;
    }
}
