/*
 * Menu item whose values cannot change: an int icon for the normal state, another for the checked
 * state, and a title, all set once in the constructor.
 */
package com.gartatix.ml.bean;

public class MenuItemInfo {
    private int normalIcon;
    private int checkedIcon;
    private String title;

    public MenuItemInfo(int normalIcon, int checkedIcon, String title) {
        this.normalIcon = normalIcon;
        this.checkedIcon = checkedIcon;
        this.title = title;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public int getCheckedIcon() {
        return checkedIcon;
    }

    public String getTitle() {
        return title;
    }
}
