/*
 * Server reply model (Gson): Home6MultiNewsResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.JsonElement;

/**
 * Keeps multiNewsJson as a raw Gson JsonElement tree, not a typed object, next to a plain type
 * string.
 */
public class Home6MultiNewsResp {

    private JsonElement multiNewsJson;
    private String type;

    public JsonElement getMultiNewsJson() {
        return multiNewsJson;
    }

    public String getType() {
        return type;
    }
}
