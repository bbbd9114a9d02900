/*
 * Server reply model (Gson): EstateRecommendResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Recommended property entry filled by Gson by field name. Four ints, video, fullView, sandTable
 * and saleState, default to 0; address is a String array and every other field a String that
 * defaults to null.
 */
public class EstateRecommendResp {

    private int video;
    private int fullView;
    private int sandTable;
    private String title;
    private String recommendShowUrl;
    private String area;
    private String unitPrice;
    private int saleState;
    private String[] address;
    private String distance;
    private String phone;
    private String url;

    public int getVideo() {
        return video;
    }

    public int getFullView() {
        return fullView;
    }

    public int getSandTable() {
        return sandTable;
    }

    public String getTitle() {
        return title;
    }

    public String getRecommendShowUrl() {
        return recommendShowUrl;
    }

    public String getArea() {
        return area;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public int getSaleState() {
        return saleState;
    }

    /**
     * Returns the array itself, so changes to its elements show up in this object; null when the
     * JSON has no address array.
     */
    public String[] getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }
}
