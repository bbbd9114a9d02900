/*
 * Server reply model (Gson): EstateRentResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Rental listing filled by Gson; top is the only primitive field and defaults to false, while
 * price, area, room and distance are kept as Strings exactly as the server sent them.
 */
public class EstateRentResp {

    private String url;
    private boolean top;
    private String community;
    private String distance;
    private String room;
    private String rentType;
    private String area;
    private String unitPrice;
    private String estateShowUrl;
    private String title;

    public String getUrl() {
        return url;
    }

    /**
     * False when the key is missing, so an absent flag and an explicit false look the same.
     */
    public boolean isTop() {
        return top;
    }

    public String getCommunity() {
        return community;
    }

    public String getDistance() {
        return distance;
    }

    public String getRoom() {
        return room;
    }

    public String getRentType() {
        return rentType;
    }

    public String getArea() {
        return area;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getEstateShowUrl() {
        return estateShowUrl;
    }

    public String getTitle() {
        return title;
    }
}
