/*
 * One history row: a content text, int gold and diamond amounts, and a createTime string. The two
 * amounts are separate ints, so one row can carry either or both.
 */
package com.gartatix.ml.bean;

public class PurseHistoryBean {
    private String content;
    private int gold;
    private int diamond;
    private String createTime;

    public String getContent() {
        return content;
    }

    public int getGold() {
        return gold;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getCreateTime() {
        return createTime;
    }
}
