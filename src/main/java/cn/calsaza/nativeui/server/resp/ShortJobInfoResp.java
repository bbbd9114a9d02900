/*
 * Server reply model (Gson): ShortJobInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Every field is a string matched by name; the two dates, publishRecentDate and publishDate, are
 * separate keys, and neither is derived from the other.
 */
public class ShortJobInfoResp {

    private String url;
    private String publishRecentDate;
    private String publishDate;
    private String phone;
    private String contact;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getPublishRecentDate() {
        return publishRecentDate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getPhone() {
        return phone;
    }

    public String getContact() {
        return contact;
    }

    public String getTitle() {
        return title;
    }
}
