/*
 * Stand-in for AndroidVideoCache (com.danikula.videocache), not served: the local caching proxy for
 * videos. Here it is a pass-through: getProxyUrl hands back the URL it is given, so the player reads
 * the video straight from its source.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void shutdown() {
    }
}
