/*
 * Empty default bodies let a subclass override only the clicks it needs. Every handler except
 * onGiftKeywordClick receives the clicked id as a string.
 */
package com.gartatix.ml.callback;

/**
 * 聊天文字中ID、通话、视频及关键字的点击回调，按需覆写
 */
public abstract class ChatMessageCallback {

    public void onUserIdClick(String id) {
    }

    public void onCallClick(String id) {
    }

    public void onVideoClick(String id) {
    }

    public void onGiftKeywordClick() {
    }

    public void onCallKeywordClick(String id) {
    }
}
