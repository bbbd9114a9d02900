/*
 * A price range entry of the car home: its label and the list page it opens.
 */
package cn.calsaza.uikit.model;

// 汽车价格区间
public class CarPrice {

    private String price;

    private String url;

    public CarPrice(String price, String url) {
        this.price = price;
        this.url = url;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }
}
