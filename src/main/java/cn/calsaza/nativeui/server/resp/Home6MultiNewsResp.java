/*
 * Server reply model (Gson): Home6MultiNewsResp.
 */
package cn.calsaza.nativeui.server.resp;

public class Home6MultiNewsResp {

    private String multiNewsJson;
    private String type;

    public String getMultiNewsJson() {
        return multiNewsJson;
    }

    public String getType() {
        return type;
    }
}
