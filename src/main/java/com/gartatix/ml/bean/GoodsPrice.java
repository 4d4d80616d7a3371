/*
 * Wraps one string value. It has the same shape as ConvertInfo but is a separate type.
 */
package com.gartatix.ml.bean;

public class GoodsPrice {
    private String value;

    public String getValue() {
        return value;
    }
}
