/*
 * Server reply model (Gson): HouseMenuResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Gson reply model with a url and a tel String, null when absent.
 */
public class HouseMenuResp {

    private String url;
    private String tel;

    public String getUrl() {
        return url;
    }

    public String getTel() {
        return tel;
    }
}
