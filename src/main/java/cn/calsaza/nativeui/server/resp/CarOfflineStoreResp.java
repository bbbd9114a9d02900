/*
 * Server reply model (Gson): CarOfflineStoreResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * One store card: address tag, cover, title and url. saleCount is text, not a number, so any
 * format the server sends is kept and must be parsed before arithmetic.
 */
public class CarOfflineStoreResp {

    private String addressTag;
    private String cover;
    private String title;
    private String saleCount;
    private String url;

    public String getAddressTag() {
        return addressTag;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public String getUrl() {
        return url;
    }
}
