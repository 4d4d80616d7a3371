// Stand-in for the NetEase AV chat kit's call flag (part of the AV call stand-in in stubs/): whether a call screen is up.
package com.netease.nim.avchatkit;

public class AVChatProfile {

    private static final AVChatProfile instance = new AVChatProfile();

    private boolean avChatting;

    public static AVChatProfile getInstance() {
        return instance;
    }

    public boolean isAVChatting() {
        return avChatting;
    }

    public void setAVChatting(boolean chatting) {
        avChatting = chatting;
    }

    /**
     * The launch timeout lives in the app's own AVChatLauncher here, so there is nothing to cancel.
     */
    public void activityLaunched() {
    }
}
