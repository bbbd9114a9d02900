// Stand-in for Umeng share: keeps the app id and secret set for each platform in configs.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Only records what it is given; a file-provider authority is kept only for platforms already in
 * configs, so setWeixin, setQQZone or setSinaWeibo must come before the matching file-provider
 * setter.
 */
public class PlatformConfig {
    public static final Map<SHARE_MEDIA, Platform> configs = new HashMap<>();

    public static class Platform {
        private final String appid;
        private final String appSecret;
        private String redirectUrl;
        private String fileProvider;

        Platform(String appid, String appSecret) {
            this.appid = appid;
            this.appSecret = appSecret;
        }

        public String getAppid() {
            return appid;
        }

        public String getAppSecret() {
            return appSecret;
        }
    }

    public static void setWeixin(String appId, String appSecret) {
        configs.put(SHARE_MEDIA.WEIXIN, new Platform(appId, appSecret));
        configs.put(SHARE_MEDIA.WEIXIN_CIRCLE, new Platform(appId, appSecret));
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put(SHARE_MEDIA.QQ, new Platform(appId, appKey));
        configs.put(SHARE_MEDIA.QZONE, new Platform(appId, appKey));
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        Platform platform = new Platform(appKey, appSecret);
        platform.redirectUrl = redirectUrl;
        configs.put(SHARE_MEDIA.SINA, platform);
    }

    public static void setWXFileProvider(String authority) {
        setFileProvider(authority, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void setQQFileProvider(String authority) {
        setFileProvider(authority, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    public static void setSinaFileProvider(String authority) {
        setFileProvider(authority, SHARE_MEDIA.SINA);
    }

    private static void setFileProvider(String authority, SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA media : platforms) {
            Platform platform = configs.get(media);
            if (platform != null) platform.fileProvider = authority;
        }
    }
}
