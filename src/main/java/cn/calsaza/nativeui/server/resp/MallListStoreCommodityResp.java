/*
 * Server reply model (Gson): MallListStoreCommodityResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Element type of MallListBusinessResp's storeCommodityList. Each field is read from the key of
 * the same name.
 */
public class MallListStoreCommodityResp {

    private String id;
    private String commodityCover;
    private String title;
    private String price;
    /**
     * Defaults to false when the key is absent.
     */
    private boolean inStore;

    public String getId() {
        return id;
    }

    public String getCommodityCover() {
        return commodityCover;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public boolean isInStore() {
        return inStore;
    }
}
