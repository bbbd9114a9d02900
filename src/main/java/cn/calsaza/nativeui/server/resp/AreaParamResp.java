/*
 * Holds an id and a typename pair from the server, built either empty or from both values.
 */
package cn.calsaza.nativeui.server.resp;

public class AreaParamResp {
    /**
     * id : 937
     * typename : 县/区
     */

    private String id;
    private String typename;

    public AreaParamResp() {
    }

    public String getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    /**
     * Sets both fields at once, for building an entry in code rather than from JSON.
     */
    public AreaParamResp(String id, String typename) {
        this.id = id;
        this.typename = typename;
    }
}
