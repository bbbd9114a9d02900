/*
 * Server reply model (Gson): TravelSelectionHotelResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Holds one selected hotel entry as read-only strings: type id and name, video and cover links,
 * title, price, address and target url. With no setters, every field stays null unless parsing
 * fills it.
 */
public class TravelSelectionHotelResp {

    /**
     * The type id is a string like every other field here, so numeric ids are passed along as text
     * and never compared as numbers.
     */
    private String typeid;
    private String video;
    private String cover;
    private String title;
    private String typename;
    private String price;
    private String address;
    private String url;

    public String getTypeid() {
        return typeid;
    }

    public String getVideo() {
        return video;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getTypename() {
        return typename;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getUrl() {
        return url;
    }
}
