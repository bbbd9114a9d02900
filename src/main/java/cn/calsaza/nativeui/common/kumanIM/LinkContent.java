/*
 * Content of a link message: title, image, price and the link address.
 */
package cn.calsaza.nativeui.common.kumanIM;

/**
 * Plain JSON bean with no annotations, so its keys are the property names title, linkImage, price
 * and link.
 */
public class LinkContent {

    private String title;
    private String linkImage;
    /**
     * Price is kept as text; nothing here parses it as a number.
     */
    private String price;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public void setLinkImage(String linkImage) {
        this.linkImage = linkImage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
