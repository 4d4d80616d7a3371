/*
 * Plays one audio file at a time through a single static MediaPlayer shared by all callers. play
 * resets and reuses that player, or creates it with an error handler. pause, resume and release
 * act on the same player, and the paused flag lets resume restart only a player that pause
 * stopped.
 */
package com.gartatix.ml.util.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.briveno.util.StringUtils;

import java.io.IOException;

public class AudioPlayer2 {

    private static MediaPlayer player;
    private static boolean paused;

    public static void play(String filePath, MediaPlayer.OnCompletionListener listener) {
        // An empty path returns without calling the completion listener.
        if (StringUtils.isEmpty(filePath))
            return;

        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    AudioPlayer2.player.reset();
                    return false;
                }
            });
        } else {
            player.reset();
        }

        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(listener);
            player.setDataSource(filePath);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be opened is reported as a completion, so the caller still gets
            // its end callback.
            if (listener != null)
                listener.onCompletion(player);
        }
    }

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static boolean isPlaying() {
        if (player != null)
            return player.isPlaying();
        return false;
    }
}
