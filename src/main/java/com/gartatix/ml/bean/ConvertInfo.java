/*
 * Wraps a single string value; getValue returns null until the field is set.
 */
package com.gartatix.ml.bean;

public class ConvertInfo {
    private String value;

    public String getValue() {
        return value;
    }
}
