// Stand-in for AndroidVideoCache (com.danikula:videocache is not served): HttpProxyCacheServer.
package com.danikula.videocache;

import android.content.Context;

/** No local caching proxy runs here: a video is played from its own URL. */
public class HttpProxyCacheServer {

    private final long mMaxCacheSize;

    private HttpProxyCacheServer(long maxCacheSize) {
        mMaxCacheSize = maxCacheSize;
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void shutdown() {
    }

    public static final class Builder {

        private long mMaxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            mMaxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(mMaxCacheSize);
        }
    }
}
