/*
 * Every click, whether on close, the picture entry or the video entry, ends by finishing this
 * screen. The two entries first open PublishCommunityActivity, with true for video and false for
 * pictures.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseActivity;

/**
 * The main screen's publish tab: choose a post with pictures or a post with one video.
 */
public class PublishActivity extends WCBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PublishActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish;
    }

    /**
     * There is nothing to set up; every view is handled through the click binding.
     */
    @Override
    public void initView() {
    }

    @OnClick({R.id.iv_close, R.id.ll_publish_img, R.id.ll_publish_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_publish_img:
                PublishCommunityActivity.start(this, false);
                break;
            case R.id.ll_publish_video:
                PublishCommunityActivity.start(this, true);
                break;
        }
        // It runs for all three ids, so the close button needs no case of its own and back returns
        // past this chooser.
        finish();
    }
}
