// Stand-in for the NetEase vcloud beauty/filter effect (part of the AV call stand-in in stubs/). No media host
// runs here, so no frame ever reaches it; the chosen beauty level and filter are kept, and frames given to it
// pass through unchanged.
package com.netease.vcloud.video.effect;

import android.content.Context;
import android.graphics.Bitmap;

public class VideoEffect {

    public enum FilterType {
        none, nature
    }

    public enum DataFormat {
        YUV420, NV21, RGBA
    }

    public static class YUVData {
        public byte[] data;
        public int width;
        public int height;

        YUVData(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    private int beautyLevel;
    private float filterLevel;
    private FilterType filterType = FilterType.none;

    public void init(Context context, boolean debug, boolean asyncFilter) {
    }

    public void unInit() {
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setFilterLevel(float level) {
        filterLevel = level;
    }

    public void setFilterType(FilterType type) {
        filterType = type;
    }

    public void addWaterMark(Bitmap waterMark, int x, int y) {
    }

    public void closeDynamicWaterMark(boolean close) {
    }

    public byte[] filterBufferToRGBA(DataFormat format, byte[] data, int width, int height) {
        return data;
    }

    /**
     * The frame unchanged, once, or twice when a mirrored copy is asked for.
     */
    public YUVData[] TOYUV420(byte[] data, DataFormat format, int width, int height, int rotation, int angle,
                              int outWidth, int outHeight, boolean dualInput, boolean mirror) {
        YUVData frame = new YUVData(data, outWidth, outHeight);
        return dualInput ? new YUVData[]{frame, frame} : new YUVData[]{frame};
    }
}
