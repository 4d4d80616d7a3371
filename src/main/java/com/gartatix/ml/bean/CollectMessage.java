/*
 * LitePal record of one string. Extending LitePalSupport gives it LitePal's save and query
 * methods.
 */
package com.gartatix.ml.bean;

import org.litepal.crud.LitePalSupport;

public class CollectMessage extends LitePalSupport {
    private String content;

    public CollectMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
