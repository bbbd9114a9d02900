/*
 * Plain data holder for one banner entry: image address, link target, optional title, and whether
 * and where an ad tag is shown. The two constructors differ only in the title, and the getters
 * return fields as stored, except getTitle, which never returns null.
 */
package cn.calsaza.uikit.model;

/**
 * Banner 数据依赖
 */
public class Banner {

    /**
     * banner 图片地址
     */
    private String bannerUrl;
    /**
     * banner 广告跳转链接
     */
    private String link;

    /***
     * banner标题
     */
    private String title;

    /**
     * 是否显示广告的标记
     */
    private boolean isShowAdvTag;

    /**
     * 广告标签的显示位置
     */
    private int advTagPosition;

    /**
     * Leaves title null, and getTitle then reports it as an empty string.
     */
    public Banner(String bannerUrl, String link, boolean isShowAdvTag, int advTagPosition) {
        this.bannerUrl = bannerUrl;
        this.link = link;
        this.isShowAdvTag = isShowAdvTag;
        this.advTagPosition = advTagPosition;
    }

    public Banner(String bannerUrl, String link, String title, boolean isShowAdvTag, int advTagPosition) {
        this.bannerUrl = bannerUrl;
        this.link = link;
        this.title = title;
        this.isShowAdvTag = isShowAdvTag;
        this.advTagPosition = advTagPosition;
    }

    public int getAdvTagPosition() {
        return advTagPosition;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        // Maps a null title to "" so callers can bind it to text without a null check; an empty
        // title passes through unchanged.
        return title==null?"":title;
    }

    public boolean isShowAdvTag() {
        return isShowAdvTag;
    }

    public void setAdvTagPosition(int advTagPosition) {
        this.advTagPosition = advTagPosition;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }


    public void setShowAdvTag(boolean showAdvTag) {
        isShowAdvTag = showAdvTag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
