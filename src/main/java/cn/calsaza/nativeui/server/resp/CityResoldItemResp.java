/*
 * A plain Gson model for one second-hand listing. Every getter returns the decoded value
 * unchanged: the date stays text, the price is a float, and the price mode and photo count are raw
 * ints.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class CityResoldItemResp {

    private String id;

    @SerializedName("litpic")
    private String resoldItemShowUrl;

    private String title;

    private String address;//地址

    /**
     * Kept as the text sent under "pubdate1"; unlike the epoch fields in other models, it is never
     * parsed.
     */
    @SerializedName("pubdate1")
    private String publishDate;

    /**
     * A missing price key leaves the default 0.0f.
     */
    private float price;
    /**
     * Raw int from "price_switch"; this class attaches no meaning to its values.
     */
    @SerializedName("price_switch")
    private int priceType;
    private String url;
    /**
     * Number of photos from "pcount"; a missing key gives 0.
     */
    @SerializedName("pcount")
    private int picCount; //照片数量
    /**
     * Raw string returned as received, with no parsing or validation.
     */
    private String color;

    public String getAddress() {

        return address;
    }

    public String getColor() {

        return color;
    }

    public String getId() {
        return id;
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

    public String getResoldItemShowUrl() {
        return resoldItemShowUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setResoldItemShowUrl(String resoldItemShowUrl) {
        this.resoldItemShowUrl = resoldItemShowUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
