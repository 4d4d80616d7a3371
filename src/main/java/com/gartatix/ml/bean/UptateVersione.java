/*
 * Wraps one boolean that is fixed at construction and read through isUptate.
 */
package com.gartatix.ml.bean;

public class UptateVersione {
    private boolean uptate;

    public UptateVersione(boolean uptate) {
        this.uptate = uptate;
    }

    public boolean isUptate() {
        return uptate;
    }
}
