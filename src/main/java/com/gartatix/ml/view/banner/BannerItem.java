package com.gartatix.ml.view.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * One page of a banner: an image from a URL or a resource, with placeholder and error images and
 * a click listener that is told which item was tapped. Subclasses inflate the page layout in
 * createView and hand its views to bindViews.
 */
public abstract class BannerItem {

    public enum BannerScaleType {
        CenterCrop(ImageView.ScaleType.CENTER_CROP);

        private final ImageView.ScaleType scaleType;

        BannerScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
        }
    }

    public interface BannerClickListener {
        void onBannerClick(BannerItem item);
    }

    private final Context context;
    private String imageUrl;
    private int imageRes;
    private int placeholder;
    private int errorImage;
    private BannerScaleType scaleType;
    private BannerClickListener listener;
    private int index;

    public BannerItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract View createView();

    /**
     * Loads the image into target and sets the click listener on the page. The description view
     * keeps the text of the layout.
     */
    protected void bindViews(View view, ImageView target, TextView description) {
        if (scaleType != null) {
            target.setScaleType(scaleType.scaleType);
        }
        DrawableRequestBuilder<?> request = imageUrl != null
                ? Glide.with(context).load(imageUrl) : Glide.with(context).load(imageRes);
        request.placeholder(placeholder).error(errorImage).into(target);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClick(BannerItem.this);
                }
            }
        });
    }

    public BannerItem setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public BannerItem setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public BannerItem setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public BannerItem setErrorImage(int errorImage) {
        this.errorImage = errorImage;
        return this;
    }

    public BannerItem setScaleType(BannerScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BannerItem setOnBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The position of this item in the list its banner was built from.
     */
    public BannerItem setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return index;
    }
}
