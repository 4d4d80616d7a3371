// Stub: lzx MusicLibrary's MusicManager (com.lzx:MusicLibrary, not served). Small working
// replacement: plays one song at a time with Android's MediaPlayer and tells the listeners on the
// main thread (switch, start, completion, stop, error).
package com.lzx.musiclibrary.manager;

import android.media.MediaPlayer;

import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public class MusicManager {

    private static MusicManager sInstance;

    private final CopyOnWriteArrayList<OnPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer player;
    private SongInfo current;
    private boolean playing;

    public static MusicManager get() {
        if (sInstance == null) {
            sInstance = new MusicManager();
        }
        return sInstance;
    }

    public static boolean isPlaying() {
        return get().playing;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Playback runs in this process on a single MediaPlayer, with no playlist. The library plays
     * through a bound service. This stub never calls onPlayerPause or onAsyncLoading, which the
     * library uses to report pausing and buffering.
     */
    public void playMusicByInfo(SongInfo info) {
        releasePlayer();
        current = info;
        for (OnPlayerEventListener listener : listeners) listener.onMusicSwitch(info);
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                playing = true;
                for (OnPlayerEventListener listener : listeners) listener.onPlayerStart();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releasePlayer();
                for (OnPlayerEventListener listener : listeners) listener.onPlayCompletion(current);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail("play error " + what);
                return true;
            }
        });
        try {
            player.setDataSource(info.getSongUrl());
            player.prepareAsync();
        } catch (Exception e) {
            fail(String.valueOf(e.getMessage()));
        }
    }

    public void stopMusic() {
        if (player == null) return;
        releasePlayer();
        for (OnPlayerEventListener listener : listeners) listener.onPlayerStop();
    }

    private void fail(String message) {
        releasePlayer();
        for (OnPlayerEventListener listener : listeners) listener.onError(message);
    }

    private void releasePlayer() {
        playing = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
