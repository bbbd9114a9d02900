// Stand-in for Umeng share: there is no platform app or Umeng service to share to, so share() reports to
// the listener onStart and then onError with "not available", naming what it was given.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private SHARE_MEDIA platform;
    private Object media;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(com.umeng.socialize.media.UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(com.umeng.socialize.media.UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) return;
        callback.onStart(platform);
        callback.onError(platform, new Throwable("share to " + platform + " not available: " + media + (text == null ? "" : ", text \"" + text + "\"")));
    }
}
