/*
 * Server reply model (Gson): LoginTokenResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Gson reply model holding an access token and a refresh token, each null when absent.
 */
public class LoginTokenResp {

    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
