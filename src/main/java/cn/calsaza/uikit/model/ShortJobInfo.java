/*
 * A short job posting row: title, contact, phone, publish date, recent-date text and page URL.
 */
package cn.calsaza.uikit.model;

// 短招信息
public class ShortJobInfo {

    /**
     * Each value is stored exactly as passed, null included; nothing here checks, trims or formats
     * it.
     */
    private String title;

    private String contact;

    private String phone;

    /**
     * The publish date and the recent-date text are separate strings; nothing here derives one
     * from the other or parses either.
     */
    private String publishDate;

    private String publishRecentDate;

    private String url;

    /**
     * There are no setters, so a row never changes after this constructor has set all six values.
     */
    public ShortJobInfo(String title, String contact, String phone, String publishDate, String publishRecentDate, String url) {
        this.title = title;
        this.contact = contact;
        this.phone = phone;
        this.publishDate = publishDate;
        this.publishRecentDate = publishRecentDate;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getPublishRecentDate() {
        return publishRecentDate;
    }

    public String getUrl() {
        return url;
    }
}
