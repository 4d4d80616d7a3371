/*
 * Read-only holder of one gold amount, which stays 0 unless filled by reflection.
 */
package com.gartatix.ml.bean;

public class ChatSpend {
    private int gold;

    public int getGold() {
        return gold;
    }
}
