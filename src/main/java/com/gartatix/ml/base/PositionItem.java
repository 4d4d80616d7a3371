/*
 * Wraps one string, set in the constructor and left fixed, since there is no setter.
 */
package com.gartatix.ml.base;

/*
 * 类作用描述   指示器的一个位置，值由列表的适配器读取
 */
public class PositionItem {

    private String value;

    public PositionItem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
