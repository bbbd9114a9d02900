/*
 * Server reply model (Gson): DataGoodsResp.
 */
package cn.calsaza.nativeui.server.resp;

public class DataGoodsResp {

    private String title;
    private String url;
    private String image;
    private String price;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }
}
