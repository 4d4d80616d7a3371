/*
 * Plays one video from a URL on a loop, showing its cover image until playback starts buffering.
 * initView reads the two URLs from the intent, builds a SimpleExoPlayer with adaptive track
 * selection, attaches it to a PlayerView with its controls turned off, prepares the media and
 * starts playing. The lifecycle callbacks and the taps share resumePlayer and pausePlayer, which
 * toggle playback and the play icon, and onDestroy releases the player.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.base.WCBaseActivity;
import com.lzx.musiclibrary.cache.CacheConfig;
import com.lzx.musiclibrary.cache.CacheUtils;
import com.lzx.musiclibrary.playback.player.ExoPlayerHelper;

public class PlayerVideoActivity extends WCBaseActivity {
    /**
     * Keys for the intent extras; start writes only EXTRA_IMG_URL and EXTRA_VIDEO_URL.
     */
    public static String EXTRA_VIDEO_URL = "videourl";

    public static String EXTRA_IMG_URL = "imgUrl";

    public static String EXTRA_IS_HAVE_PAUSE = "isHavePause";
    @BindView(R.id.player)
    PlayerView playerView;
    @BindView(R.id.fl_player)
    FrameLayout flPlayer;
    @BindView(R.id.iv_video_img)
    ImageView ivVideoImg;
    @BindView(R.id.iv_player)
    ImageView ivPlayer;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    SimpleExoPlayer player;

    /**
     * The first string is the cover image URL, and the second, string, is the video URL stored
     * under EXTRA_VIDEO_URL.
     */
    public static void start(Activity activity, String imgUrl, String string) {
        Intent intent = new Intent(activity, PlayerVideoActivity.class);
        intent.putExtra(PlayerVideoActivity.EXTRA_IMG_URL, imgUrl);
        intent.putExtra(PlayerVideoActivity.EXTRA_VIDEO_URL, string);
        activity.startActivity(intent);
    }

    private String videoUrl;
    private String imageUrl;

    //设置视频地址和图片
    @Override
    public void initView() {
        ImmersionBar.with(this).init();
        videoUrl = getStringParam(PlayerVideoActivity.EXTRA_VIDEO_URL);
        imageUrl = getStringParam(PlayerVideoActivity.EXTRA_IMG_URL);

        // The cover image stays over the player until the buffering callback below hides it.
        ImageLoader.loadImage(ivVideoImg.getContext(), imageUrl, ivVideoImg);
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory));
        // REPEAT_MODE_ALL restarts the single video whenever it ends.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        playerView.setPlayer(player);
        playerView.setControllerAutoShow(false);
        playerView.setControllerHideOnTouch(true);
        playerView.hideController();
        playerView.setEnabled(false);
        // The built-in controls are turned off; pausing and resuming go through the iv_player and
        // fl_player click handlers instead.
        playerView.setUseController(false);
        MediaSource source = buildMediaSource(Uri.parse(videoUrl));
        // In ExoPlayer's prepare the two flags are resetPosition, here false, and resetState, here
        // true.
        player.prepare(source, false, true);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Hides the cover the first time the player reports buffering; nothing here shows
                // it again, even after pausing.
                if (playbackState == Player.STATE_BUFFERING) {
                    ivVideoImg.setVisibility(View.GONE);
                }


            }
        });
        // Set after prepare, so playback begins as soon as the media is ready.
        player.setPlayWhenReady(true);
    }

    // returns the caching proxy URL for the given URL
    private String getProxyUrl(String url) {
        // Builds a new proxy cache server with the library's default cache config on each call.
        return CacheUtils.createHttpProxyCacheServerBuilder(this, CacheConfig.DEFAULT).build().getProxyUrl(url);
    }

    // build MediaSource from an Uri
    private MediaSource buildMediaSource(Uri uri) {
        DefaultHttpDataSourceFactory dataSource = new DefaultHttpDataSourceFactory("user-agent");

        return ExoPlayerHelper.getInstance().buildMediaSource(dataSource, uri, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both onResume and a tap on the play icon resume, so returning to the screen restarts
        // playback even if a tap had paused it.
        resumePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
    }

    private void resumePlayer() {
        // ivPlayer acts as the paused indicator: hidden here while playing and shown again by
        // pausePlayer.
        if (playerView != null) {
            playerView.onResume();
            player.setPlayWhenReady(true);
            ivPlayer.setVisibility(View.GONE);
        }
    }

    //控制播放器的开关
    private void pausePlayer() {
        if (playerView != null) {
            playerView.onPause();
            player.setPlayWhenReady(false);
            ivPlayer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // stop and then release free the player's resources; the field is nulled so the
            // released player is not used again.
            player.stop();
            player.release();
            player = null;
        }
    }


    @OnClick({R.id.iv_back, R.id.iv_player, R.id.fl_player})
    public void onViewClicked(View view) {
        // Back closes the screen, the play icon resumes, and a tap on the player frame pauses.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_player:
                resumePlayer();
                break;
            case R.id.fl_player:
                pausePlayer();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player_video;
    }
}
