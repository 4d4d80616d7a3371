/*
 * Holds a string value and two ints, picCheckSwitch and picCheanTime, all read-only through
 * getters.
 */
package com.gartatix.ml.bean;

public class PicCheckParameter {
    private String value;
    private int picCheckSwitch;
    private int picCheanTime;

    public String getValue() {
        return value;
    }

    public int getPicCheckSwitch() {
        return picCheckSwitch;
    }

    public int getPicCheanTime() {
        return picCheanTime;
    }
}
