/*
 * Server reply model (Gson): ResoldBusinessTypeResp.
 */
package cn.calsaza.nativeui.server.resp;

public class ResoldBusinessTypeResp {

    private String count;
    private String typename;
    private String id;

    public String getCount() {
        return count;
    }

    public String getTypename() {
        return typename;
    }

    public String getId() {
        return id;
    }
}
