/*
 * A classified (second-hand) info row: title, picture, picture count, price, price type
 * (1 = no price shown), publish date, address, page URL, title colour and the info id.
 */
package cn.calsaza.uikit.model;

// 同城二手信息
public class CityResold {

    private String title;

    private String resoldItemShowUrl;

    private int picCount;

    /**
     * Price is a float, so cents may not be exact; for example 0.1f is stored as about
     * 0.100000001.
     */
    private float price;

    private int priceType;

    private String publishDate;

    private String address;

    private String url;

    /**
     * The title colour is stored as text and not validated.
     */
    private String color;

    private String id;

    /**
     * Short constructor: picCount stays 0 and address stays null, since neither is a parameter; in
     * both constructors id stays null until setId is called.
     */
    public CityResold(String title, String resoldItemShowUrl, float price, int priceType, String publishDate, String url, String color) {
        this.title = title;
        this.resoldItemShowUrl = resoldItemShowUrl;
        this.price = price;
        this.priceType = priceType;
        this.publishDate = publishDate;
        this.url = url;
        this.color = color;
    }

    /**
     * Full constructor: like the short one, but it also sets picCount and address. Example: new
     * CityResold(t, u, 3, 99.5f, 0, d, a, link, c) keeps 3 pictures and a price of 99.5.
     */
    public CityResold(String title, String resoldItemShowUrl, int picCount, float price, int priceType, String publishDate, String address, String url, String color) {
        this.title = title;
        this.resoldItemShowUrl = resoldItemShowUrl;
        this.picCount = picCount;
        this.price = price;
        this.priceType = priceType;
        this.publishDate = publishDate;
        this.address = address;
        this.url = url;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public String getResoldItemShowUrl() {
        return resoldItemShowUrl;
    }

    public int getPicCount() {
        return picCount;
    }

    public float getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getAddress() {
        return address;
    }

    public String getUrl() {
        return url;
    }

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    /**
     * This is the only mutator in the class, and id is the one field the constructors never set.
     */
    public void setId(String id) {
        this.id = id;
    }
}
