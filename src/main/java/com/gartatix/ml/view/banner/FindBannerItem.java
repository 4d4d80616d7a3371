/*
 * Builds a banner page from the render_type_find layout in the same way as the default item:
 * inflate, find the image and text views, and pass them with the root to bindViews.
 */
package com.gartatix.ml.view.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;

/**
 * 使用render_type_find布局的轮播图ITEM
 */
public class FindBannerItem extends BannerItem {
    public FindBannerItem(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // Only the layout resource differs from DefaultBannerItem; the view ids looked up are the
        // same.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.render_type_find, null); //  新建布局
        ImageView target = (ImageView) convertView.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView) convertView.findViewById(R.id.topic_type);
        bindViews(convertView, target, description);
        return convertView;
    }
}
