/*
 * Plays a single video on a looping player, with a close button and, when the caller allows it, a
 * delete button. Both start methods pack the VideoBean and an optional delete flag into a nested
 * Bundle under one key. initView unpacks that Bundle to set up the cover thumbnail, player options
 * and URL, and initData then starts playback. Playback follows the activity lifecycle through
 * onPause, onResume and onDestroy. Deleting asks for confirmation, shows a loading dialog and
 * calls the delete API; on success it posts a RefreshEvent and closes the screen.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.event.RefreshEvent;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.gartatix.ml.view.dialog.ConfirmDialog;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayerActivity extends BaseActivity {

    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    private VideoBean video;
    private boolean canDelete = false;

    /**
     * Puts no delete flag in the bundle, so initView falls back to false and the delete icon stays
     * hidden.
     */
    public static void start(VideoBean videoBean, Activity activity) {

        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("videobean", videoBean);
        // The VideoBean and flag travel inside a Bundle stored under this key rather than as
        // direct extras. initView reads them back with getBundleExtra and the same key, so both
        // start methods and initView must agree on it.
        intent.putExtra("bbb", bundle);
        activity.startActivity(intent);
    }

    public static void startWithDelete(VideoBean videoBean, boolean canDelete, Activity activity) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("videobean", videoBean);
        bundle.putBoolean("canDelete", canDelete);
        intent.putExtra("bbb", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player together with the activity so playback does not keep running while the
        // screen is not visible.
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
        // GSYVideoManager holds the shared playback instance, and releasing it here frees the
        // player once this screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {
        // Plays the URL that initView handed to setUp, so setUp has to have run before this call.
        videoPlayer.startPlayLogic();
    }

    @Override
    public void initView() {
        video = getIntent().getBundleExtra("bbb").getParcelable("videobean");
        // Defaults to false when the flag is absent, as it is when the screen was opened through
        // start().
        canDelete = getIntent().getBundleExtra("bbb").getBoolean("canDelete",false);
        ivDelete.setVisibility(canDelete?View.VISIBLE:View.GONE);
        // A fresh ImageView is built for the cover and given to the player as its thumbnail view.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // thumbnail(0.1f) makes Glide show a one-tenth-size version of the cover first, and
        // dontAnimate skips the fade-in on the thumb.
        Glide.with(this).load(video.getCoverUrl()).thumbnail(0.1f).dontAnimate().into(imageView);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.setHideKey(true);
        // Looping restarts the video when it ends instead of stopping. The touch gestures on the
        // player are turned off two lines below.
        videoPlayer.setLooping(true);
        videoPlayer.setNeedShowWifiTip(false);
        videoPlayer.setIsTouchWiget(false);
        // The empty string is passed as the title.
        videoPlayer.setUp(video.getVidUrl(), true, "");
        // Every callback in this listener is empty, so it reacts to no player event.
        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {

            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    /**
     * The loading dialog shown by the confirm handler is dismissed in onFinish. onStart does
     * nothing because the dialog is already showing before this request starts.
     */
    public void deleteVideo(String videoId) {
        ApiRequests.requestDeleteVideo(videoId, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                showToast("删除成功");
                // Posts the refresh event before finishing, so subscribers elsewhere can reload
                // while this screen closes.
                EventBus.getDefault().post(new RefreshEvent());
                VideoPlayerActivity.this.finish();
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {

            }
        });
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.iv_delete)
    public void onViewClicked1() {
        // The negative button carries the confirm text and is the one that shows the loading
        // dialog and issues the delete. The positive button is given no listener.
        new ConfirmDialog(this).build()
                .setTitle("确定删除这个视频？")
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingDialog("删除中");
                        deleteVideo(video.getVideoId());
                    }
                })
                .setPositiveButton("再想想",null)
                .show();
    }
}
