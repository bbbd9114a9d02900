/*
 * Server reply model (Gson): YellowBookResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Holds one directory listing: target url, phone, address, type, a separate display url and title.
 * All strings, null when absent.
 */
public class YellowBookResp {

    private String url;
    private String phone;
    private String address;
    private String type;
    /**
     * Kept apart from url, so callers choose which link to open.
     */
    private String yellowBookShowUrl;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public String getYellowBookShowUrl() {
        return yellowBookShowUrl;
    }

    public String getTitle() {
        return title;
    }
}
