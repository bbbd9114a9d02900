/*
 * Server reply model (Gson): BusinessResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * One business card in a listing: link, logo, name, feature tags and contact data. Every field has
 * only a getter, so nothing here changes an instance after parsing.
 */
public class BusinessResp {

    private String url;
    private String showLogoUrl;
    private String businessName;
    /**
     * specials stays null when the reply omits it, so a caller looping over it needs a null check.
     */
    private String[] specials;
    private boolean enterprise;
    /**
     * The four flags are false whenever their key is absent.
     */
    private boolean top;
    private boolean showVideo;
    private boolean showFullView;
    private String phone;
    /**
     * distance is held as text, so whatever unit or format the server sends is kept exactly.
     */
    private String distance;
    private String address;

    public String getUrl() {
        return url;
    }

    public String getShowLogoUrl() {
        return showLogoUrl;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String[] getSpecials() {
        return specials;
    }

    public boolean isEnterprise() {
        return enterprise;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public boolean isShowFullView() {
        return showFullView;
    }

    public String getPhone() {
        return phone;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }
}
