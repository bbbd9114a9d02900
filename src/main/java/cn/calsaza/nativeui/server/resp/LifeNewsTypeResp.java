/*
 * Server reply model (Gson): LifeNewsTypeResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * url and type are null when their keys are missing.
 */
public class LifeNewsTypeResp {

    private String url;
    private String type;

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
