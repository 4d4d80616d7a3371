/*
 * An id and name pair filled only by reflection; id defaults to 0.
 */
package com.gartatix.ml.bean;

public class UserTypeBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
