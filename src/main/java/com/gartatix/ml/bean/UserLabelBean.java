/*
 * A label name with its count, both filled only by reflection.
 */
package com.gartatix.ml.bean;

public class UserLabelBean {
    private String labelName;
    private int labelCount;

    public String getLabelName() {
        return labelName;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
