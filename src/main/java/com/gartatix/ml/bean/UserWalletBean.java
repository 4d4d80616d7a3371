/*
 * Two int balances, deposit and diamond, filled only by reflection and 0 otherwise.
 */
package com.gartatix.ml.bean;

public class UserWalletBean {
    private int deposit;
    private int diamond;

    public int getDeposit() {
        return deposit;
    }

    public int getDiamond() {
        return diamond;
    }
}
