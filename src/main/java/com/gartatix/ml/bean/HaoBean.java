/*
 * User summary: age, icon, isLine, isVip, nickname, signature, an int userId and vGrade.
 */
package com.gartatix.ml.bean;

public class HaoBean {
    private int age;
    private String icon;
    private int isLine;
    private int isVip;
    private String nickName;
    private String signature;
    private int userId;
    private String vGrade;

    public int getAge() {
        return age;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsLine() {
        return isLine;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Bean tools that take property names from getters leave a name beginning with two capitals as
     * it is, so this property appears as VGrade, not vGrade.
     */
    public String getVGrade() {
        return vGrade;
    }
}
