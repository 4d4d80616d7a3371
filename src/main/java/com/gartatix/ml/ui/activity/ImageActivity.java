/*
 * Shows one image from a URL passed in the launching intent. The static start method puts the URL
 * into the intent under EXTRA_IMG_URL, and initView reads it back and has Glide load it into
 * ivShowImg. The on-screen back button and the handled back key both just finish the activity.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseActivity;

/**
 * 文件名称：ImageActivity
 * 功能描述：查看图片
 */
public class ImageActivity extends WCBaseActivity {


    /**
     * Intent extra key; start writes it and initView reads it, so both must use this constant.
     */
    private static final String EXTRA_IMG_URL = "imgUrl";

    @BindView(R.id.iv_show_img)
    ImageView ivShowImg;
    @BindView(R.id.iv_img_back)
    ImageButton ivImgBack;

    public static void start(Activity activity, String imgUrl) {
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // With no intent there is no URL to show, so the screen closes before any view is touched.
        if (intent == null) {
            finish();
            return;
        }
        String imgUrl = intent.getStringExtra(EXTRA_IMG_URL);
        Glide
                .with(this)
                .load(imgUrl)
                .centerCrop()
                .fitCenter()
                .into(ivShowImg);
        ivImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        finish();
        // Returning true reports the back key as consumed after finishing.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image;
    }
}
