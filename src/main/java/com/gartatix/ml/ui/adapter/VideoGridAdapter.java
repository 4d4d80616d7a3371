/*
 * Adapts video posts to the nine-grid image view: each cell loads the video's cover, and a tap is
 * forwarded to onVideoClick with the tapped view, its index and the whole source list.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.briveno.util.ImageLoader;
import com.gartatix.ml.bean.Community;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.List;

/**
 * A video post in the nine-grid: its cover shows, and a tap reports the post's sources.
 */
public abstract class VideoGridAdapter extends NineGridImageViewAdapter<Community.DynamicSourceUrlsBean> {

    public abstract void onVideoClick(ImageView imageView, int index, List<Community.DynamicSourceUrlsBean> urls);

    @Override
    protected void onDisplayImage(Context context, ImageView imageView, Community.DynamicSourceUrlsBean source) {
        // The cell shows the cover image URL, not the video URL.
        ImageLoader.loadImage(context, source.getVideoImgUrl(), imageView);
    }

    @Override
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<Community.DynamicSourceUrlsBean> list) {
        onVideoClick(imageView, index, list);
    }
}
