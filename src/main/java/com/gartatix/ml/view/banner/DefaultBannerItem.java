/*
 * Builds a banner page from the render_type_default layout, looks up its image and text views, and
 * hands them with the root to the inherited bindViews to fill in.
 */
package com.gartatix.ml.view.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;

public class DefaultBannerItem extends BannerItem {

    public DefaultBannerItem(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // With a null parent, the root's own layout parameters are not applied until the view is
        // added somewhere.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.render_type_default, null);
        ImageView target = (ImageView) convertView.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView) convertView.findViewById(R.id.topic_type);
        bindViews(convertView, target, description);
        return convertView;
    }
}
