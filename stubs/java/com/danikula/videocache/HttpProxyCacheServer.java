// Stub: AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served; the lzx
// MusicLibrary cache uses it). Plain stand-in: no local caching proxy runs, so the proxy URL is
// the original URL, as the real one answers when its proxy is not reachable.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public String getProxyUrl(String url) {
        return url;
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
