// Stub: GSYVideoPlayer's GSYVideoType (com.shuyu:GSYVideoPlayer, not served): the global
// display-type setting. Plain stand-in: the value is kept and nothing renders video.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    private static int showType = 0;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
