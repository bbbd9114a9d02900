/*
 * Server reply model (Gson): LoginUserInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Login result filled by Gson: the same two tokens as LoginTokenResp plus userId, cookiePre,
 * useridEncode, username, nickname and photo, all Strings with no setters, so they stay as parsed.
 */
public class LoginUserInfoResp {

    private String accessToken;
    private String refreshToken;
    private String userId;
    private String cookiePre;
    private String useridEncode;
    private String username;
    private String nickname;
    private String photo;

    /**
     * Returned as parsed; nothing here checks expiry or format.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getCookiePre() {
        return cookiePre;
    }

    public String getUseridEncode() {
        return useridEncode;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }
}
