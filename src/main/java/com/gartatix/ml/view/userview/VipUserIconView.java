/*
 * Inflates a layout holding a CircleImageView and a VIP mark. setImgUrl passes the URL to
 * ImageLoader for the circle view, and setVip shows or removes the mark.
 */
package com.gartatix.ml.view.userview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.briveno.util.ImageLoader;
import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;

/**
 * A user's round avatar with the VIP mark on it for VIP users.
 */
public class VipUserIconView extends FrameLayout {

    private final CircleImageView iconView;

    public VipUserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_vip_user_icon, this);
        iconView = findViewById(R.id.civ_vip_user_icon);
    }

    public void setImgUrl(String url) {
        ImageLoader.loadImage(getContext(), url, iconView);
    }

    public void setVip(boolean vip) {
        // GONE rather than INVISIBLE, so a hidden mark takes no space.
        findViewById(R.id.tv_vip_mark).setVisibility(vip ? VISIBLE : GONE);
    }
}
