// Stand-in for the NetEase IM SDK's audio playback listener (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk.media.player;

public interface OnPlayListener {
    void onPrepared();

    void onCompletion();

    void onInterrupt();

    void onError(String error);

    void onPlaying(long curPosition);
}
