/*
 * Server reply model (Gson): CarNumberPlateResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * A type name, its icon address and a url, all read-only text; a key missing from the reply leaves
 * null.
 */
public class CarNumberPlateResp {

    private String carTypeName;
    private String icon;
    private String url;

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
