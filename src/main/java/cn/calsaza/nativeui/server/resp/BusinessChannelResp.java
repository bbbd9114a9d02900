/*
 * Server reply model (Gson): BusinessChannelResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * A category's display name and id, both plain strings. The setters let client code build or edit
 * an entry, not only Gson.
 */
public class BusinessChannelResp {

    private String typeName;
    private String typeId;

    public String getTypeName() {
        return typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
