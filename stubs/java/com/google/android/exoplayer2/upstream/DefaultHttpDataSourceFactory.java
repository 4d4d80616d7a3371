// Stub: ExoPlayer 2's DefaultHttpDataSourceFactory (stand-in; see SimpleExoPlayer).
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {

    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
