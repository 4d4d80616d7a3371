package com.gartatix.ml.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.briveno.util.ImageLoader;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.List;

/**
 * Pictures in the nine-grid by their URLs; a tap reports the picture's index and the whole list.
 */
public abstract class ImageGridAdapter extends NineGridImageViewAdapter<String> {

    public abstract void onImageClick(ImageView imageView, int index, List<String> urls);

    @Override
    protected void onDisplayImage(Context context, ImageView imageView, String url) {
        ImageLoader.loadImage(context, url, imageView);
    }

    @Override
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
        onImageClick(imageView, index, list);
    }
}
