/*
 * Ranked user profile: age, icon, isFollow, isVip, the two grades, nickname, sex, signature and a
 * string userId.
 */
package com.gartatix.ml.bean;

public class RankBean {
    private int age;
    private String icon;
    private int isFollow;
    private int isVip;
    private String mGrade;
    private String nickName;
    private int sex;
    private String signature;
    private String userId;
    private String vGrade;

    public int getAge() {
        return age;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsFollow() {
        return isFollow;
    }

    /**
     * isFollow is the only mutable field, so a follow change can be stored in place without
     * reloading the rest of the entry.
     */
    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsVip() {
        return isVip;
    }

    /**
     * getMGrade and getVGrade keep a capital letter after get, and bean property tools keep names
     * such as MGrade exactly as written.
     */
    public String getMGrade() {
        return mGrade;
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

    public String getUserId() {
        return userId;
    }

    public String getVGrade() {
        return vGrade;
    }
}
