/*
 * Carries a refresh flag that starts false and is changed only through setRefresh.
 */
package com.gartatix.ml.event;

/**
 * 通话结束后发出，聊天页重新加载聊天记录
 */
public class ChatRefreshEvent {
    private boolean refresh;

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
