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
import com.gartatix.ml.util.player.CustomView.MyStandardGSYVideoPlayer;
import com.gartatix.ml.view.dialog.ConfirmDialog;
import com.shuyu.gsyvideoplayer.c.h;
import com.shuyu.gsyvideoplayer.e_2;

import org.greenrobot.eventbus.EventBus;

/**
 * Looping full-screen playback of one VideoBean, with a delete button that is shown only when the
 * caller allows it.
 */
public class VideoPlayerActivity extends BaseActivity {

    @BindView(R.id.video_player)
    MyStandardGSYVideoPlayer videoPlayer;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    private VideoBean video;
    private boolean canDelete = false;

    /**
     * Passes no canDelete flag, so initView reads the default false and the delete button stays
     * hidden.
     */
    public static void start(VideoBean videoBean, Activity activity) {

        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("videobean", videoBean);
        // Both starters put the extras in a bundle under "bbb"; initView reads them back from that
        // bundle, so the keys must match.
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
        // Player pause and resume follow the activity's own lifecycle.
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
        e_2.b();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {
        videoPlayer.startPlayLogic();
    }

    @Override
    public void initView() {
        // video must not be null here, because its cover and video URLs are read below without
        // checks.
        video = getIntent().getBundleExtra("bbb").getParcelable("videobean");
        canDelete = getIntent().getBundleExtra("bbb").getBoolean("canDelete",false);
        ivDelete.setVisibility(canDelete?View.VISIBLE:View.GONE);
        // The cover goes into a separate ImageView that the player uses as its thumbnail view.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // thumbnail(0.1f) first loads a copy at 10% of the target size, e.g. 108 px wide for a
        // 1080 px view, and dontAnimate skips the crossfade.
        Glide.with(this).load(video.getCoverUrl()).thumbnail(0.1f).dontAnimate().into(imageView);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.setHideKey(true);
        // With looping on, playback restarts from the beginning when it reaches the end.
        videoPlayer.setLooping(true);
        videoPlayer.setNeedShowWifiTip(false);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setUp(video.getVidUrl(), true, "");
        // Every override is empty, so none of these player callbacks triggers anything in this
        // activity.
        videoPlayer.setVideoAllCallBack(new h() {
            @Override
            public void a(String url, Object... objects) {

            }

            @Override
            public void b(String url, Object... objects) {

            }

            @Override
            public void c(String url, Object... objects) {

            }

            @Override
            public void d(String url, Object... objects) {

            }

            @Override
            public void e(String url, Object... objects) {

            }

            @Override
            public void f(String url, Object... objects) {

            }

            @Override
            public void g(String url, Object... objects) {

            }

            @Override
            public void h(String url, Object... objects) {

            }

            @Override
            public void i(String url, Object... objects) {

            }

            @Override
            public void j(String url, Object... objects) {

            }

            @Override
            public void k(String url, Object... objects) {

            }

            @Override
            public void l(String url, Object... objects) {

            }

            @Override
            public void m(String url, Object... objects) {

            }

            @Override
            public void n(String url, Object... objects) {

            }

            @Override
            public void o(String url, Object... objects) {

            }

            @Override
            public void p(String url, Object... objects) {

            }

            @Override
            public void q(String url, Object... objects) {

            }

            @Override
            public void r(String url, Object... objects) {

            }

            @Override
            public void s(String url, Object... objects) {

            }

            @Override
            public void t(String url, Object... objects) {

            }

            @Override
            public void u(String url, Object... objects) {

            }

            @Override
            public void v(String url, Object... objects) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    /**
     * The caller shows the loading dialog before this call, and onFinish dismisses it on both
     * success and error.
     */
    public void deleteVideo(String videoId) {
        ApiRequests.requestFirst(videoId, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                showToast("删除成功");
                // The refresh is posted before finish so subscribers get it while this screen is
                // still open.
                EventBus.getDefault().post(new RefreshEvent());
                VideoPlayerActivity.this.finish();
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                dismissLoading();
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
        // Deletion is wired to the negative button labelled "确定"; the "再想想" button gets no
        // listener of its own.
        new ConfirmDialog(this).build()
                .setTitle("确定删除这个视频？")
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading("删除中");
                        deleteVideo(video.getVideoId());
                    }
                })
                .setPositiveButton("再想想",null)
                .show();
    }
}
