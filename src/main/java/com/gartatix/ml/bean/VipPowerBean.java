/*
 * A name and icon pair filled only by reflection; both are null when unset.
 */
package com.gartatix.ml.bean;

public class VipPowerBean {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
