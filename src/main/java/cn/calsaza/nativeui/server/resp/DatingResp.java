/*
 * Server reply model (Gson): DatingResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Gson reply model holding a link and a user avatar URL, both null when the JSON omits them.
 */
public class DatingResp {

    private String link;
    private String userAvatarUrl;

    public String getLink() {
        return link;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }
}
