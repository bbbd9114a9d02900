/*
 * Server reply model (Gson): MallLocalYouhuiResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * A flat model in which two optional groups, the xl* fields and the zk* fields, each carry a
 * boolean presence flag beside their values. All fields are filled straight from same-named keys.
 */
public class MallLocalYouhuiResp {

    private String title;
    /**
     * The int saleCountValue and the string saleCount are separate keys.
     */
    private int saleCountValue;
    private String storeCover;
    /**
     * distance and tuanDistance are two separate keys. The class does not pick one based on store.
     */
    private String distance;
    private String addressName;
    /**
     * xlExist is parsed on its own. When it is false, the xl* fields still hold whatever the JSON
     * contained, possibly null.
     */
    private boolean xlExist;
    private String xlTitle;
    private String xlSpecialPrice;
    private String xlOriginalPrice;
    private String xlId;
    /**
     * The zk* group follows the same pattern: the flag and the values are parsed independently.
     */
    private boolean zkExist;
    private String zkTitle;
    private String zkSpecialPrice;
    private String zkOriginalPrice;
    private String zkId;
    private String cover;
    private String storeName;
    private String saleCount;
    private String tuanDistance;
    private String specialPrice;
    private String originalPrice;
    /**
     * A boolean from the key "store", read through isStore. It is false when absent.
     */
    private boolean store;
    private String url;

    public String getTitle() {
        return title;
    }

    public int getSaleCountValue() {
        return saleCountValue;
    }

    public String getStoreCover() {
        return storeCover;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddressName() {
        return addressName;
    }

    public boolean isXlExist() {
        return xlExist;
    }

    public String getXlTitle() {
        return xlTitle;
    }

    public String getXlSpecialPrice() {
        return xlSpecialPrice;
    }

    public String getXlOriginalPrice() {
        return xlOriginalPrice;
    }

    public String getXlId() {
        return xlId;
    }

    public boolean isZkExist() {
        return zkExist;
    }

    public String getZkTitle() {
        return zkTitle;
    }

    public String getZkSpecialPrice() {
        return zkSpecialPrice;
    }

    public String getZkOriginalPrice() {
        return zkOriginalPrice;
    }

    public String getZkId() {
        return zkId;
    }

    public String getCover() {
        return cover;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public String getTuanDistance() {
        return tuanDistance;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public boolean isStore() {
        return store;
    }

    public String getUrl() {
        return url;
    }
}
