/*
 * Server reply model (Gson): CircleUpperResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * A user's avatar address and id, read-only, with null for any key the reply omits.
 */
public class CircleUpperResp {

    private String avatar;
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }
}
