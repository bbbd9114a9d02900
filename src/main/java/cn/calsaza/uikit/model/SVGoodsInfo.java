/*
 * A product shown under a short video: picture, title, price and page link.
 */
package cn.calsaza.uikit.model;

// 短视频商品
public class SVGoodsInfo {

    private String goodsImageUrl;

    private String title;

    /**
     * The price is kept as the text received and is never parsed here.
     */
    private String price;

    private String link;

    /**
     * With no explicit constructor, every field is null until its setter runs.
     */
    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getLink() {
        return link;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
