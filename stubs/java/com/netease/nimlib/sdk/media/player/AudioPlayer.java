// Stand-in for the NetEase IM SDK's audio player (part of the in-process IM replacement in stubs/): plays the
// file with Android's MediaPlayer and reports to the listener.
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays with Android's MediaPlayer, prepared synchronously, and ignores the context; onPlaying is
 * never called, so no playback position reaches the listener, unlike the NetEase SDK player, which
 * reports progress while playing.
 */
public class AudioPlayer {

    private final String path;
    private final OnPlayListener listener;
    private MediaPlayer player;

    public AudioPlayer(Context context, String path, OnPlayListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public void start(int audioStreamType) {
        stop();
        player = new MediaPlayer();
        player.setAudioStreamType(audioStreamType);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
                listener.onCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                listener.onError("MediaPlayer error " + what);
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            release();
            listener.onError(e.toString());
            return;
        }
        listener.onPrepared();
        player.start();
    }

    public void stop() {
        if (player != null) {
            release();
            listener.onInterrupt();
        }
    }

    private void release() {
        player.release();
        player = null;
    }
}
