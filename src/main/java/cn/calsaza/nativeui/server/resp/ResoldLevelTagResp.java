/*
 * Server reply model (Gson): ResoldLevelTagResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * name and id come from keys of the same names, both as text, and are left null when missing.
 */
public class ResoldLevelTagResp {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
