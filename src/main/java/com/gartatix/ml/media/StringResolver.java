package com.gartatix.ml.media;

/**
 * Turns a red-packet amount into the name of the effect that WCBaseActivity.showText plays
 * (an SVGA asset, GiftAnimator adds ".svga"). Every amount plays the same red-packet effect.
 */
public class StringResolver {

    public static final String RED_PACKET_EFFECT = "red_packet";

    private static StringResolver instance;

    public static StringResolver getInstance() {
        if (instance == null) {
            instance = new StringResolver();
        }
        return instance;
    }

    public String resolve(int amount) {
        return RED_PACKET_EFFECT;
    }
}
