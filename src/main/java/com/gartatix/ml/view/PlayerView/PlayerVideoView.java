/*
 * A frame that wraps an ExoPlayer PlayerView with a cover image laid over it. It plays one URL on
 * endless repeat with the on-screen controls turned off. The constructor inflates view_player,
 * finds both children and creates the player, so the player exists from construction on. play
 * prepares a source and hides the cover once buffering begins. start, pause and resume toggle
 * playWhenReady, and release frees the player and nulls it. play and resume use the player without
 * a null check, so they need a player that has not been released.
 */
package com.gartatix.ml.view.PlayerView;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.gartatix.ml.R;
import com.briveno.util.ImageLoader;
import com.lzx.musiclibrary.cache.CacheConfig;
import com.lzx.musiclibrary.cache.CacheUtils;
import com.lzx.musiclibrary.playback.player.ExoPlayerHelper;

public class PlayerVideoView extends FrameLayout {

    private PlayerView playerView;
    private ImageView coverImage;


    public PlayerVideoView(Context context) {
        // Delegates so that both constructors go through inflation and player setup.
        this(context, null);
    }

    public PlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, because findViews looks up children of the inflated layout.
        inflate(context, R.layout.view_player, this);
        findViews();
    }

    private void findViews() {
        playerView = findViewById(R.id.player_view);
        coverImage = findViewById(R.id.iv_video_img);
        initPlayer();
    }

    private SimpleExoPlayer player;
    private Player.EventListener coverListener;


    /**
     * Adaptive track selection lets the player switch between tracks of different quality. The
     * controller is hidden, disabled and unused, so the view only displays video.
     */
    private void initPlayer() {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
        // REPEAT_MODE_ALL restarts the media each time it ends.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);//循环播放
        playerView.setPlayer(player);
        playerView.setControllerAutoShow(false);
        playerView.setControllerHideOnTouch(true);
        playerView.hideController();
        playerView.setEnabled(false);
        playerView.setUseController(false);
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public void setVolume(float volume) {
        if(player != null) {
            player.setVolume(volume);
        }
    }

    public void setImgUrl(String url) {
        // A null or empty URL leaves the current cover unchanged.
        if (TextUtils.isEmpty(url)) return;
        ImageLoader.loadImage(coverImage.getContext(), url, coverImage);
    }

    /**
     * This does not start playback by itself. playWhenReady keeps its current value, so start or
     * resume is needed unless it was already true.
     */
    public void play(String url) {
        if (TextUtils.isEmpty(url)) return;
        MediaSource mediaSource = buildMediaSource(Uri.parse(url));
        // resetPosition is false and resetState is true, so state left from an earlier source is
        // cleared before the new one loads.
        player.prepare(mediaSource, false, true);
        // Removes the previous call's listener so that repeated play calls do not stack listeners
        // on the same player.
        if (coverListener != null) {
            player.removeListener(coverListener);
        }
        coverListener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The cover is hidden the first time the new source buffers. Nothing in this class
                // makes it visible again.
                if (playbackState == Player.STATE_BUFFERING){
                    coverImage.setVisibility(GONE);
                }
            }

        };
        player.addListener(coverListener);
    }

    private String getCacheUrl(String url) {
        return CacheUtils.createHttpProxyCacheServerBuilder(getContext(), CacheConfig.DEFAULT).build().getProxyUrl(url);
    }

    /**
     * Builds a media source for the given uri.
     */
    public MediaSource buildMediaSource(Uri uri) {
        // The data source factory sends the literal user agent string shown here. Building the
        // actual media source is delegated to ExoPlayerHelper.
        DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory("user-agent");
        return ExoPlayerHelper.getInstance().buildMediaSource(factory, uri, null);
    }

    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void resume() {
        if (playerView != null) {
            // The PlayerView is told about the lifecycle change before playback is enabled again.
            playerView.onResume();
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (playerView != null && player != null) {
            playerView.onPause();
            player.setPlayWhenReady(false);
        }
    }

    public void release() {
        // Stops the player, releases it, then nulls the field. After that, setVolume, start, pause
        // and a second release do nothing.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }


}
