/*
 * Server reply model (Gson): EstateHotResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Property listing filled by Gson; video, fullView, sandTable and saleState are ints that the
 * class passes through without interpreting, while price and area stay Strings.
 */
public class EstateHotResp {

    private int video;
    private int fullView;
    private int sandTable;
    private String url;
    private int saleState;
    private String phone;
    private String price;
    private String area;
    private String hotShowUrl;
    private String title;

    /**
     * Returns 0 when the reply omits the key, the same as an explicit 0, so the two cases cannot
     * be told apart.
     */
    public int getVideo() {
        return video;
    }

    public int getFullView() {
        return fullView;
    }

    public int getSandTable() {
        return sandTable;
    }

    public String getUrl() {
        return url;
    }

    public int getSaleState() {
        return saleState;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrice() {
        return price;
    }

    public String getArea() {
        return area;
    }

    public String getHotShowUrl() {
        return hotShowUrl;
    }

    public String getTitle() {
        return title;
    }
}
