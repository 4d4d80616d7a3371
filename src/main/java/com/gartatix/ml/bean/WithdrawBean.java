/*
 * An int diamond amount with a money amount kept as a string, filled only by reflection.
 */
package com.gartatix.ml.bean;

public class WithdrawBean {
    private int diamond;
    private String money;

    public int getDiamond() {
        return diamond;
    }

    public String getMoney() {
        return money;
    }
}
