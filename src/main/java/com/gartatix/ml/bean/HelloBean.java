/*
 * User summary with age, icon, nickname, a string userId and vgrade. type is the only field that
 * can change after loading, through setType; it reads 0 until set.
 */
package com.gartatix.ml.bean;

public class HelloBean {
    private int age;
    private String icon;
    private String nickName;
    private int type;
    private String userId;
    private String vgrade;

    public int getAge() {
        return age;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVgrade() {
        return vgrade;
    }
}
