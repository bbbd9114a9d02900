/*
 * Server reply model (Gson): NewsMediaCategoryResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Holds an id and typename from same-named keys, with no setters.
 */
public class NewsMediaCategoryResp {

    private String id;
    private String typename;

    public String getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }
}
