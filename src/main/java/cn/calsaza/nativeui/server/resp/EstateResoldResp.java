/*
 * Server reply model (Gson): EstateResoldResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Resale listing filled by Gson. Average and total price stay Strings, fullView and video are ints
 * defaulting to 0, and top is a boolean defaulting to false; the class computes nothing from these
 * values.
 */
public class EstateResoldResp {

    private String averagePrice;
    private String totalPrice;
    private String url;
    private String community;
    private String room;
    private String area;
    private String resoldShowUrl;
    private String title;
    private int fullView;
    private int video;
    private boolean top;

    public String getAveragePrice() {
        return averagePrice;
    }

    /**
     * Returned exactly as the server formatted it, with no parsing.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUrl() {
        return url;
    }

    public String getCommunity() {
        return community;
    }

    public String getRoom() {
        return room;
    }

    public String getArea() {
        return area;
    }

    public String getResoldShowUrl() {
        return resoldShowUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getFullView() {
        return fullView;
    }

    public int getVideo() {
        return video;
    }

    public boolean isTop() {
        return top;
    }
}
