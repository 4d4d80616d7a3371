// Stub: lzx MusicLibrary's CacheUtils (com.lzx:MusicLibrary, not served): builds the caching
// proxy, here the stand-in com.danikula.videocache.HttpProxyCacheServer.
package com.lzx.musiclibrary.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class CacheUtils {

    public static HttpProxyCacheServer.Builder createHttpProxyCacheServerBuilder(Context context, CacheConfig cacheConfig) {
        return new HttpProxyCacheServer.Builder(context);
    }
}
