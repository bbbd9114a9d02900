/*
 * A yellow-pages row: title, picture, type, address, phone and page URL.
 */
package cn.calsaza.uikit.model;

// 黄页信息
public class YellowBook {

    private String title;

    /**
     * Picture shown for the entry, kept apart from url, which is the page for the entry.
     */
    private String yellowBookShowUrl;

    private String type;

    private String address;

    private String phone;

    private String url;

    /**
     * Every field is set once here and has no setter, so an entry is fixed after construction;
     * arguments, null included, are stored as given.
     */
    public YellowBook(String title, String yellowBookShowUrl, String type, String address, String phone, String url) {
        this.title = title;
        this.yellowBookShowUrl = yellowBookShowUrl;
        this.type = type;
        this.address = address;
        this.phone = phone;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getYellowBookShowUrl() {
        return yellowBookShowUrl;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }
}
