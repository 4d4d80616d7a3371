/*
 * Holds isPassiveFollow as a string, not an int or boolean, so compare it with equals.
 */
package com.gartatix.ml.bean;

public class Follow {
    private String isPassiveFollow;

    public String getIsPassiveFollow() {
        return isPassiveFollow;
    }
}
