/*
 * Server reply model (Gson): NewsCategoryResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Holds a category's typename and id, each null when the key is missing.
 */
public class NewsCategoryResp {

    private String typename;
    private String id;

    public String getTypename() {
        return typename;
    }

    public String getId() {
        return id;
    }
}
