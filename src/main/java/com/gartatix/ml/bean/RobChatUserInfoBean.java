/*
 * User profile: a string userId, an int callType, age, icon, nickname, sex, signature and two
 * grades.
 */
package com.gartatix.ml.bean;

public class RobChatUserInfoBean {
    private String userId;
    private int age;
    private int callType;
    private String icon;
    private String nickName;
    private int sex;
    private String signature;
    private String mGrade;
    private String vGrade;

    public String getUserId() {
        return userId;
    }

    public int getAge() {
        return age;
    }

    public int getCallType() {
        return callType;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * getmGrade and getvGrade keep the field's lower-case letter after get, unlike RankBean's
     * getMGrade, so callers must use these exact names.
     */
    public String getmGrade() {
        return mGrade;
    }

    public String getvGrade() {
        return vGrade;
    }
}
