/*
 * Server reply model (Gson): FlashSaleCommodityResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Sale item filled by Gson with three Strings, cover, price and url, each null when the JSON omits
 * it.
 */
public class FlashSaleCommodityResp {

    private String cover;
    private String price;
    private String url;

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }
}
