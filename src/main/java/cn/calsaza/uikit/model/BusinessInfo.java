/*
 * A recommended business on the home templates: name, logo, address, distance, page URL,
 * phone, the full-view/video/top/enterprise labels and its special tags.
 */
package cn.calsaza.uikit.model;

// 推荐商家
public class BusinessInfo {

    private String businessName;

    private String showLogoUrl;

    private String address;

    /**
     * Distance is kept as ready-made text, so this class does no unit conversion or rounding.
     */
    private String distance;

    private String url;

    private String phone;

    /**
     * These four label flags are independent; any combination, including all false, is possible,
     * since the constructor takes each separately.
     */
    private boolean showFullView;

    private boolean showVideo;

    private boolean top;

    private boolean enterprise;

    /**
     * The tag array is stored and returned by reference, so it may be null or empty, and edits
     * made through the getter change this object.
     */
    private String[] specials;

    /**
     * All eleven values must be passed in this exact order; six Strings and then four booleans sit
     * side by side, so a swap between neighbours compiles silently.
     */
    public BusinessInfo(String businessName, String showLogoUrl, String address, String distance, String url, String phone, boolean showFullView, boolean showVideo, boolean top, boolean enterprise, String[] specials) {
        this.businessName = businessName;
        this.showLogoUrl = showLogoUrl;
        this.address = address;
        this.distance = distance;
        this.url = url;
        this.phone = phone;
        this.showFullView = showFullView;
        this.showVideo = showVideo;
        this.top = top;
        this.enterprise = enterprise;
        this.specials = specials;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getShowLogoUrl() {
        return showLogoUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getUrl() {
        return url;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isShowFullView() {
        return showFullView;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isEnterprise() {
        return enterprise;
    }

    public String[] getSpecials() {
        return specials;
    }
}
