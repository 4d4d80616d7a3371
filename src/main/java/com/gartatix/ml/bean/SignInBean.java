/*
 * One sign-in slot: day label, goods name, count, type and icon, plus the isSignIn flag.
 */
package com.gartatix.ml.bean;

public class SignInBean {
    private String showDay;
    private String goodsName;
    private int number;
    private int type;
    private String icon;
    private boolean isSignIn;

    public String getShowDay() {
        return showDay;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Named isIsSignIn because the field itself is called isSignIn; it defaults to false.
     */
    public boolean isIsSignIn() {
        return isSignIn;
    }
}
