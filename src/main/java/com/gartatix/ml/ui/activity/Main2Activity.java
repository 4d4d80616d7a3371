/*
 * Plays one video on a loop in a player view, with a thumbnail image shown before playback, and
 * ties the player to the activity's lifecycle. onCreate sets the source, thumbnail and player
 * options and then starts playback. Pause and resume are forwarded to the player, destroy releases
 * the players held by the shared manager, and back press drops the player's callbacks first.
 */
package com.gartatix.ml.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.briveno.util.ImageLoader;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class Main2Activity extends AppCompatActivity {
    StandardGSYVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setUp("http://media.example/video/sample_video.mp4", true, "测试视频");
        // The thumbnail is built in code and handed to the player, which shows it in place of the
        // video before playback.
        ImageView imageView = new ImageView(this);
         /*设置ImageView的ScaleType属性为CENTER_CROP，
          * 对图片进行相应的缩放，以填满整个ImageView。*/
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(this, "https://media.example/photos/sample_photo.png", imageView);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.setHideKey(true);
        videoPlayer.setLooping(true);
        videoPlayer.setNeedShowWifiTip(false);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAllVideos is static on the manager, so it releases every player the manager
        // tracks, not only this one.
        GSYVideoManager.releaseAllVideos();
    }
    @Override
    public void onBackPressed() {
        // Callbacks are cleared before super.onBackPressed finishes the activity.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
