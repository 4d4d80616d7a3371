/*
 * Shows a list of pictures in a ViewPager, one page for each URL or path, with a "current/total"
 * counter. start packs the list and the first position into the intent. onCreate reads them back
 * and builds one page per picture. Tapping a picture ends the activity.
 */
package com.gartatix.ml.util.bigpicture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveno.util.ImageLoader;
import com.gartatix.ml.R;

import java.util.ArrayList;

/**
 * Full-screen pictures, swiped through one by one; a tap closes the screen.
 */
public class ImageViewerActivity extends AppCompatActivity {

    /**
     * Intent extra keys; start writes them and onCreate reads them.
     */
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";

    private ArrayList<String> urls;
    private TextView indexText;

    /**
     * urls are web addresses or local paths; position is the one shown first.
     */
    public static void start(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        // urls must not be null: getCount and showIndex both call size on it.
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // Defaults to the first picture when no position was given.
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        indexText = (TextView) findViewById(R.id.tv_image_index);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is built for each page the pager asks for; FIT_CENTER shows the
                // whole picture without cropping.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on any picture closes the viewer.
                        finish();
                    }
                });
                // The view is added to the container before its image starts loading.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.loadImage(ImageViewerActivity.this, urls.get(position), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that the pager drops are taken out of the container, so only the pages
                // near the current one stay alive.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swipes.
                showIndex(position);
            }
        });
        pager.setCurrentItem(position);
        // Called directly because, for position 0, the pager is already on that page and no
        // page-change callback fires.
        showIndex(position);
    }

    private void showIndex(int position) {
        // For example, position 0 of 5 pictures shows "1/5".
        indexText.setText((position + 1) + "/" + urls.size());
    }
}
