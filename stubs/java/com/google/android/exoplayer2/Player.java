// Stub: ExoPlayer 2's Player interface, the members the app calls. The served ExoPlayer (2.14+)
// has dropped ExoPlayerFactory and sits on androidx, so the player is a plain stand-in here.
package com.google.android.exoplayer2;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;

    int REPEAT_MODE_ALL = 2;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }

    void addListener(EventListener listener);

    void setRepeatMode(int repeatMode);

    void setPlayWhenReady(boolean playWhenReady);

    void stop();

    void release();
}
