// Stub: ExoPlayer 2's MediaSource (stand-in; see SimpleExoPlayer): what the player is prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
