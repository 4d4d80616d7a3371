// Stub: ExoPlayer 2's DefaultTrackSelector (stand-in; see SimpleExoPlayer).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
