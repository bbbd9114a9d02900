/*
 * Server reply model (Gson): MallListCommodityResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Each field comes from the JSON key with the same name. The int saleCountValue and the string
 * saleCount are filled separately and never converted here.
 */
public class MallListCommodityResp {

    private String cover;
    private String title;
    private int saleCountValue;
    private String saleCount;
    private String specialPrice;
    private String storeName;
    private String url;
    private boolean cityDelivery;
    private boolean shipFree;
    /**
     * Read from the key "quan", the field name, and exposed through hasQuan. It is false when the
     * key is absent.
     */
    private boolean quan;
    private String distance;
    private String originalPrice;
    /**
     * huodongType is kept as a raw string. No value set is checked here.
     */
    private String huodongType;
    /**
     * storeUrl is a separate key from url, so the item and its store each carry their own link.
     */
    private String storeUrl;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public int getSaleCountValue() {
        return saleCountValue;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCityDelivery() {
        return cityDelivery;
    }

    public boolean isShipFree() {
        return shipFree;
    }

    public boolean hasQuan() {
        return quan;
    }

    public String getDistance() {
        return distance;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getHuodongType() {
        return huodongType;
    }

    public String getStoreUrl() {
        return storeUrl;
    }
}
