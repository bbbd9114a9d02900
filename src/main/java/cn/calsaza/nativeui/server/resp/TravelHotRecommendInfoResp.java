/*
 * Server reply model (Gson): TravelHotRecommendInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Holds one hot travel recommendation as read-only strings: video and cover links, title, flag
 * name, price, target url and address. With no constructor or setters, fields stay null unless
 * filled by reflection-based parsing.
 */
public class TravelHotRecommendInfoResp {

    private String video;
    private String cover;
    private String title;
    private String flagName;
    /**
     * Price is kept as text, so any currency sign or formatting reaches the caller unparsed.
     */
    private String price;
    private String url;
    private String address;

    public String getVideo() {
        return video;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getFlagName() {
        return flagName;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }

    public String getAddress() {
        return address;
    }
}
