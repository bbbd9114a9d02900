/*
 * Server reply model (Gson): JobGaoXiaoModel.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Gson reply model with a name, a logo and a url, all Strings that stay null when absent.
 */
public class JobGaoXiaoModel {

    private String name;
    private String logo;
    private String url;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }
}
