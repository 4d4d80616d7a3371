// Stub: lzx MusicLibrary's CacheConfig (com.lzx:MusicLibrary, not served): the default cache
// settings handed to CacheUtils.
package com.lzx.musiclibrary.cache;

public class CacheConfig {

    public static final CacheConfig DEFAULT = new CacheConfig();

    private CacheConfig() {
    }
}
