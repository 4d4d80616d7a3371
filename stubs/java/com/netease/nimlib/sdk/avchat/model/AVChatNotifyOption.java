// Stand-in for the NetEase AV chat SDK's call push options (part of the AV call stand-in in stubs/).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
    public String extendMessage;
    public boolean forceKeepCalling;
}
