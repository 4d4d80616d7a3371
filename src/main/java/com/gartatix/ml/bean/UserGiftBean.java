/*
 * Pairs an icon string with a count, both filled only by reflection.
 */
package com.gartatix.ml.bean;

public class UserGiftBean {
    private String icon;
    private int num;

    public String getIcon() {
        return icon;
    }

    public int getNum() {
        return num;
    }
}
