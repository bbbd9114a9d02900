/*
 * Server reply model (Gson): CircleCommodityResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * A commodity entry's cover, title and url, all read-only text, with null for any key the reply
 * omits.
 */
public class CircleCommodityResp {

    private String cover;
    private String title;
    private String url;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
