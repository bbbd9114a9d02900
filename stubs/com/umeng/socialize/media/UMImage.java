// Stand-in for Umeng share: an image to share, from a URL or from bytes.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle;
    private final String url;
    private final byte[] data;

    public UMImage(Context context, String url) {
        this.url = url;
        this.data = null;
    }

    public UMImage(Context context, byte[] data) {
        this.url = null;
        this.data = data;
    }

    @Override
    public String toString() {
        return url != null ? "image " + url : "image of " + (data == null ? 0 : data.length) + " bytes";
    }
}
