/*
 * Server reply model (Gson): HNTokenResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Gson reply model with three Strings and a friend boolean, false when absent; nothing here checks
 * or refreshes the token.
 */
public class HNTokenResp {

    private String token;
    private String server;
    private String accessKeyId;
    private boolean friend;

    public String getToken() {
        return token;
    }

    public String getServer() {
        return server;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public boolean isFriend() {
        return friend;
    }
}
