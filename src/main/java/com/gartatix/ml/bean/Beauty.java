/*
 * Mutable holder of one VideoEffect filter type, which stays null until setFilterType is first
 * called.
 */
package com.gartatix.ml.bean;

import com.netease.vcloud.video.effect.VideoEffect;

public class Beauty {
    private VideoEffect.FilterType filterType;

    public VideoEffect.FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(VideoEffect.FilterType filterType) {
        this.filterType = filterType;
    }
}
