/*
 * Holds one type string, filled only by reflection and null otherwise.
 */
package com.gartatix.ml.bean;

public class ZanMessage {
    private String type;

    public String getType() {
        return type;
    }
}
