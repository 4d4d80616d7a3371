// Stand-in for the NetEase AV chat kit's ring player (part of the AV call stand-in in stubs/). Its ring tones are not part of this app, so
// nothing sounds; the player only keeps which ring is on.
package com.netease.nim.avchatkit.controll;

public class AVChatSoundPlayer {

    public enum RingerTypeEnum {
        RING, NO_RESPONSE, PEER_BUSY
    }

    private static final AVChatSoundPlayer instance = new AVChatSoundPlayer();

    private RingerTypeEnum ringing;

    public static AVChatSoundPlayer instance() {
        return instance;
    }

    public void play(RingerTypeEnum type) {
        ringing = type;
    }

    public void stop() {
        ringing = null;
    }
}
