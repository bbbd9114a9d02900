/*
 * Server reply model (Gson): CircleBusinessResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * A cover image address and its url; both stay null when the reply omits them.
 */
public class CircleBusinessResp {

    private String cover;
    private String url;

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
