/*
 * Server reply model (Gson): MallListBrandResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Holds a brand's title and id, each null when its key is absent.
 */
public class MallListBrandResp {

    private String title;
    private String id;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
