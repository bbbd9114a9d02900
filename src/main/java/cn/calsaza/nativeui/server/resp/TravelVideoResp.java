/*
 * Server reply model (Gson): TravelVideoResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Holds one travel video entry: cover, title, uploader avatar and name, view count and target url.
 * Fields stay null when absent.
 */
public class TravelVideoResp {

    private String cover;
    private String title;
    private String userAvatar;
    private String username;
    /**
     * The view count is text, so callers show it as given and need not parse it.
     */
    private String viewCount;
    private String url;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUsername() {
        return username;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getUrl() {
        return url;
    }
}
