// Stand-in for the NetEase vcloud effect factory (part of the AV call stand-in in stubs/).
package com.netease.vcloud.video.effect;

public class VideoEffectFactory {
    public static VideoEffect getVCloudEffect() {
        return new VideoEffect();
    }
}
