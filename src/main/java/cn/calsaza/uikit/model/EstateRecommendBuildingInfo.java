/*
 * Holds one property listing for display: name, image, area, price, sale state, feature flags,
 * address parts, distance, phone, link and optional ad text. Values arrive through one of the two
 * full constructors, or through the setters after the empty constructor. Most getters return
 * fields as stored, but getAddress and getUnitPrice derive their results on each call: the first
 * joins the last two address parts and the second parses the price string into a number.
 */
package cn.calsaza.uikit.model;

import android.text.TextUtils;

/**
 * 楼盘列表数据依赖
 */
public class EstateRecommendBuildingInfo {

    /**
     * 楼盘名称
     */
    private String title;
    /**
     * 楼盘图片
     */
    private String recommendShowUrl;

    /**
     * 面积
     */
    private String area;

    /**
     * 单价
     */
    private String unitPrice;

    /**
     * 销售状态
     */
    private int saleState;

    /**
     * 是否显示视频标签
     */
    private boolean isShowVideo;

    /**
     * 是否更多全景
     */
    private boolean isFullView;

    /**
     * 是否更多沙盘
     */
    private boolean isSandTable;

    /**
     * 楼盘地址
     */
    private String[] address;

    /**
     * 距离
     */
    private String distance;
    /**
     * 售楼电话
     */
    private String phone;

    /***
     * 楼盘链接
     */
    private String url;

    /**
     * 广告内容
     */
    private String adContent;


    /**
     * Leaves every field at its default (null, 0 or false) for filling through setters; until then
     * getAddress yields "" and getUnitPrice yields 0.0.
     */
    public EstateRecommendBuildingInfo() {
    }

    /**
     * Sets every field except adContent, which stays null.
     */
    public EstateRecommendBuildingInfo(String title, String recommendShowUrl, String area, String unitPrice, int saleState, boolean isShowVideo, boolean isFullView, boolean isSandTable, String[] address, String distance, String phone, String url) {
        this.title = title;
        this.recommendShowUrl = recommendShowUrl;
        this.area = area;
        this.unitPrice = unitPrice;
        this.saleState = saleState;
        this.isShowVideo = isShowVideo;
        this.isFullView = isFullView;
        this.isSandTable = isSandTable;
        this.address = address;
        this.distance = distance;
        this.phone = phone;
        this.url = url;
    }

    /**
     * Same as the twelve-argument form plus adContent, which comes after phone and before url;
     * both are Strings, so passing them in the wrong order still compiles and silently swaps the
     * link and the ad text.
     */
    public EstateRecommendBuildingInfo(String title, String recommendShowUrl, String area, String unitPrice,
                                       int saleState, boolean isShowVideo, boolean isFullView,
                                       boolean isSandTable, String[] address, String distance,
                                       String phone, String adContent, String url) {
        this.title = title;
        this.recommendShowUrl = recommendShowUrl;
        this.area = area;
        this.unitPrice = unitPrice;
        this.saleState = saleState;
        this.isShowVideo = isShowVideo;
        this.isFullView = isFullView;
        this.isSandTable = isSandTable;
        this.address = address;
        this.distance = distance;
        this.phone = phone;
        this.adContent = adContent;
        this.url = url;
    }

    public String getAdContent() {
        return adContent;
    }

    /**
     * Builds a short address from the end of the array: null or empty gives "", one element gives
     * that element, and two or more give the last two joined by a hyphen, dropping all earlier
     * elements.
     */
    public String getAddress() {
        if (address == null || address.length == 0) return "";
        StringBuilder builder = new StringBuilder();
        int length = address.length;
        // Example: {"A", "B", "C"} has length 3, so indexes 1 and 2 are used and the result is
        // "B-C".
        if (length >= 2) {
            builder.append(address[length - 2]);
            builder.append("-");
            builder.append(address[length - 1]);
        } else if (length == 1) {
            builder.append(address[0]);
        }
        return builder.toString();
    }

    public String getArea() {
        return area;
    }

    public String getDistance() {
        return distance;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecommendShowUrl() {
        return recommendShowUrl;
    }

    public int getSaleState() {
        return saleState;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Parses the stored price string on every call: null or empty gives 0.0, "12.5" gives 12.5,
     * and text that is not a number makes Double.parseDouble throw NumberFormatException.
     */
    public double getUnitPrice() {
        return TextUtils.isEmpty(unitPrice) ?0d: Double.parseDouble(unitPrice);
    }

    public String getUrl() {
        return url;
    }

    public boolean isFullView() {
        return isFullView;
    }

    public boolean isSandTable() {
        return isSandTable;
    }

    public boolean isShowVideo() {
        return isShowVideo;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    /**
     * Stores the array reference itself, so later changes to the caller's array show up in
     * getAddress.
     */
    public void setAddress(String[] address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFullView(boolean fullView) {
        isFullView = fullView;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecommendShowUrl(String recommendShowUrl) {
        this.recommendShowUrl = recommendShowUrl;
    }

    public void setSaleState(int saleState) {
        this.saleState = saleState;
    }

    public void setSandTable(boolean sandTable) {
        isSandTable = sandTable;
    }

    public void setShowVideo(boolean showVideo) {
        isShowVideo = showVideo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Kept as text; it is converted to a number only in getUnitPrice.
     */
    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
