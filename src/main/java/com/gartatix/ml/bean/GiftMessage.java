/*
 * Gift message whose values cannot change: the constructor sets userId, icon, name and content,
 * and there is no setter. content is a CharSequence, so it can keep styled text such as a Spanned,
 * not only a plain String.
 */
package com.gartatix.ml.bean;

public class GiftMessage {
    private String userId;
    private String icon;
    private String name;
    private CharSequence content;

    public GiftMessage(String userId, String icon, String name, CharSequence content) {
        this.userId = userId;
        this.icon = icon;
        this.name = name;
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public CharSequence getContent() {
        return content;
    }
}
