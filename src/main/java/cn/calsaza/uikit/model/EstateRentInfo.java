/*
 * A rental listing row: title, picture, unit price, area, rent type, rooms, distance,
 * community, top flag and page URL.
 */
package cn.calsaza.uikit.model;

// 租房信息
public class EstateRentInfo {

    private String title;

    private String estateShowUrl;

    /**
     * Unit price, area, rent type and room are all kept as display text; none is parsed, so no
     * numeric range applies.
     */
    private String unitPrice;

    private String area;

    private String rentType;

    private String room;

    /**
     * Distance is text, so any formatting such as units is left to whoever builds the object.
     */
    private String distance;

    private String community;

    /**
     * The top flag is stored as given and is never changed after construction.
     */
    private boolean top;

    private String url;

    /**
     * Ten values in fixed order: eight Strings in a row, then top, then url. With so many adjacent
     * Strings, a swap such as area and room compiles without any error.
     */
    public EstateRentInfo(String title, String estateShowUrl, String unitPrice, String area, String rentType, String room, String distance, String community, boolean top, String url) {
        this.title = title;
        this.estateShowUrl = estateShowUrl;
        this.unitPrice = unitPrice;
        this.area = area;
        this.rentType = rentType;
        this.room = room;
        this.distance = distance;
        this.community = community;
        this.top = top;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getEstateShowUrl() {
        return estateShowUrl;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getArea() {
        return area;
    }

    public String getRentType() {
        return rentType;
    }

    public String getRoom() {
        return room;
    }

    public String getDistance() {
        return distance;
    }

    public String getCommunity() {
        return community;
    }

    public boolean isTop() {
        return top;
    }

    public String getUrl() {
        return url;
    }
}
