/*
 * A goods or page link shown as a card: image, title, price and the URL opened on a tap.
 */
package cn.calsaza.uikit.ui.chat.model;

public class LinkContent2 implements ChatContent {
    private final String imageUrl;
    private final String title;
    private final String price;
    private final String jumpUrl;
    private final String userId;

    public LinkContent2(String imageUrl, String title, String price, String jumpUrl, String userId) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.price = price;
        this.jumpUrl = jumpUrl;
        this.userId = userId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.LINK;
    }
}
