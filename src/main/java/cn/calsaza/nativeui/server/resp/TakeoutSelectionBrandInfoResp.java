/*
 * Server reply model (Gson): TakeoutSelectionBrandInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Every value, including basicPrice and distance, is kept as a string and returned unparsed. Any
 * field the reply omits reads as null.
 */
public class TakeoutSelectionBrandInfoResp {

    private String basicPrice;
    private String cover;
    private String shopname;
    private String distance;
    private String url;

    public String getBasicPrice() {
        return basicPrice;
    }

    public String getCover() {
        return cover;
    }

    public String getShopname() {
        return shopname;
    }

    public String getDistance() {
        return distance;
    }

    public String getUrl() {
        return url;
    }
}
