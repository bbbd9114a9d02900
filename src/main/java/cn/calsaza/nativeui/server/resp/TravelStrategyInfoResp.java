/*
 * Server reply model (Gson): TravelStrategyInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Holds one travel guide entry: target url, title, cover image, and the author's avatar and name.
 * All fields are strings and stay null when absent from the reply.
 */
public class TravelStrategyInfoResp {

    private String url;
    private String title;
    private String cover;
    private String userAvatar;
    private String userName;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }
}
