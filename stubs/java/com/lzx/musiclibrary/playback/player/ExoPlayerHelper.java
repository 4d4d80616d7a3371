// Stub: lzx MusicLibrary's ExoPlayerHelper (com.lzx:MusicLibrary, not served): makes the media
// source for the ExoPlayer stand-in.
package com.lzx.musiclibrary.playback.player;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class ExoPlayerHelper {

    private static final ExoPlayerHelper sInstance = new ExoPlayerHelper();

    public static ExoPlayerHelper getInstance() {
        return sInstance;
    }

    public MediaSource buildMediaSource(DefaultHttpDataSourceFactory dataSourceFactory, Uri uri, String overrideExtension) {
        return new MediaSource() {
        };
    }
}
