/*
 * Server reply model (Gson): HouseCategoryResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Gson reply model with a link and an area, both Strings left null when absent.
 */
public class HouseCategoryResp {

    private String link;
    private String area;

    public String getLink() {
        return link;
    }

    public String getArea() {
        return area;
    }
}
