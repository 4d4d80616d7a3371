// Stub: ExoPlayer 2's SimpleExoPlayer (served 2.14 lacks the 2.9 factory API the app calls).
// Plain stand-in of a media player: nothing is decoded; prepare moves through BUFFERING to READY
// and tells the listeners, as the real player does.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setRepeatMode(int repeatMode) {
    }

    public void setVolume(float volume) {
    }

    /** The state changes are posted, so a listener added right after this call hears them. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                changeState(STATE_BUFFERING);
                changeState(STATE_READY);
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        changeState(STATE_IDLE);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private void changeState(int state) {
        if (playbackState == state) return;
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
