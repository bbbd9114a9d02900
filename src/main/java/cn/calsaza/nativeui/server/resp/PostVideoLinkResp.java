/*
 * Server reply model (Gson): PostVideoLinkResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * url and state come back as text under their own names; the class holds no logic of its own.
 */
public class PostVideoLinkResp {

    private String url;
    private String state;

    public String getUrl() {
        return url;
    }

    public String getState() {
        return state;
    }
}
