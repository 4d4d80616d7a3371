// Stand-in for the NetEase IM SDK's video attachment (part of the in-process IM replacement in stubs/). The
// thumbnail is read from the video file itself.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class VideoAttachment extends FileAttachment {
    private final long duration;
    private final int width;
    private final int height;

    public VideoAttachment(File file, long duration, int width, int height) {
        super(file);
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public String getThumbUrl() {
        return getUrl();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
