/*
 * Holds the data for one top news entry: title, link, image link, type tags, price with a numeric
 * price type, title colour and boldness, and publish date. Values come in through setters or one
 * of three constructors, each of which fills a different subset and leaves the other fields at
 * Java defaults (null, 0, false). Only getType reshapes its field; the other getters return what
 * was stored.
 */
package cn.calsaza.uikit.model;

public class TopNewsInfo {

    private String topShowUrl;
    /**
     * Several type tags may be stored, but getType exposes only the last one.
     */
    private String[] type;
    private int priceType;
    private String price;
    private boolean isTitleBold;
    private String title;
    private String url;
    private String color;
    private String publishDate;

    public TopNewsInfo() {
    }
    public String getColor() {
        return color;
    }

    public String getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getTitle() {
        return title;
    }

    public String getTopShowUrl() {
        return topShowUrl;
    }

    // Returns the last entry of the type list, or an empty string if there is none.
    public String getType() {
        // For example, {"news", "hot"} gives "hot", and a null or empty array gives "", so callers
        // need no null check.
        if(type == null || type.length == 0) return "";
        return type[type.length - 1];
    }

    public String getUrl() {
        return url;
    }

    public boolean isTitleBold() {
        return isTitleBold;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleBold(boolean titleBold) {
        isTitleBold = titleBold;
    }

    public void setTopShowUrl(String topShowUrl) {
        this.topShowUrl = topShowUrl;
    }

    public void setType(String[] type) {
        // Keeps the caller's array reference itself, so later changes to that array show up in
        // getType.
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TopNewsInfo(String title, String[] type, String topShowUrl, String url) {
        this.title = title;
        this.type = type;
        this.topShowUrl = topShowUrl;
        this.url = url;
    }

    public TopNewsInfo(String title, String publishDate, String url) {
        this.title = title;
        this.publishDate = publishDate;
        this.url = url;
    }

    public TopNewsInfo(String title, String price, int priceType, String url) {
        this.title = title;
        this.price = price;
        this.priceType = priceType;
        this.url = url;
    }
}
