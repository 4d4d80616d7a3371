/*
 * One withdrawal record, with creation time and money as strings plus a diamond amount and an int
 * type code, all filled only by reflection.
 */
package com.gartatix.ml.bean;

public class WithdrawHistoryBean {
    private String createTime;
    private int diamond;
    private String money;
    private int type;

    public String getCreateTime() {
        return createTime;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }
}
