/*
 * One share-grid entry: a platform, its display name and an icon resource. The icon is either
 * given directly or derived from the platform the first time it is requested.
 */
package cn.calsaza.uikit.ui.share;

import cn.calsaza.resource.DrawableRes2;

import com.umeng.socialize.bean.SHARE_MEDIA;

class SharePlatformItem {
    private SHARE_MEDIA media;
    /**
     * -1 marks an icon that has not yet been resolved from media.
     */
    private int iconRes = -1;
    private String name;

    public SharePlatformItem() {

    }

    public String getName() {
        return name;
    }

    /**
     * Resolves the icon once and caches it, and platforms outside the listed cases keep -1. Items
     * built with an explicit icon, such as copy-link, keep a null media and never reach the
     * switch.
     */
    public int getIconRes() {
        if (iconRes == -1) {
            switch (media) {
                case QQ:
                    iconRes = DrawableRes2.umeng_socialize_qq;
                    break;
                case WEIXIN:
                    iconRes = DrawableRes2.umeng_socialize_wechat;
                    break;
                case WEIXIN_CIRCLE:
                    iconRes = DrawableRes2.umeng_socialize_wxcircle;
                    break;
                case SINA:
                    iconRes = DrawableRes2.umeng_socialize_sina;
                    break;
                case QZONE:
                    iconRes = DrawableRes2.umeng_socialize_qzone;
                    break;
                case FACEBOOK:
                    iconRes = DrawableRes2.umeng_socialize_facebook;
                    break;
            }
        }
        return iconRes;
    }

    public SHARE_MEDIA getMedia() {
        return media;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SharePlatformItem(SHARE_MEDIA media, String name) {
        this.media = media;
        this.name = name;
    }

    public SharePlatformItem(int res, String name) {
        this.iconRes = res;
        this.name = name;
    }
}
