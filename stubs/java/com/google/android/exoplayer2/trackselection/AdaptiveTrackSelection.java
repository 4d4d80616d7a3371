// Stub: ExoPlayer 2's AdaptiveTrackSelection (stand-in; see SimpleExoPlayer): only its Factory is used.
package com.google.android.exoplayer2.trackselection;

public class AdaptiveTrackSelection {

    public static final class Factory {
    }
}
