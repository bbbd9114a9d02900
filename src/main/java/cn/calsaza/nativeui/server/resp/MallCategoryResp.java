/*
 * Server reply model (Gson): MallCategoryResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Each field is read from the JSON key of the same name. A missing key leaves the field null, so
 * callers should check iconUrl and link before loading or opening them.
 */
public class MallCategoryResp {

    private String name;
    private String iconUrl;
    private String link;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }
}
