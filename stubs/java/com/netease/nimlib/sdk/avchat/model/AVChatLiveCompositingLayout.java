// Stand-in for the NetEase AV chat SDK's live compositing layout (part of the AV call stand-in in stubs/).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatLiveCompositingLayout {
    private final int mode;

    public AVChatLiveCompositingLayout(int mode) {
        this.mode = mode;
    }
}
