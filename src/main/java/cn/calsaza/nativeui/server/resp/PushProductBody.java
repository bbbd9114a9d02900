/*
 * One product attached to a circle post, sent as JSON in the post's commodity field: module,
 * product link, product id, kind ("pro"), price text, cover image and title. The keys match what
 * the post's detail reads back (DataGoodsResp: image, price, title, url).
 */
package cn.calsaza.nativeui.server.resp;

public class PushProductBody {

    private String module;
    private String url;
    private String id;
    private String type;
    private String price;
    private String image;
    private String title;

    public PushProductBody(String module, String url, String id, String type, String price, String image, String title) {
        this.module = module;
        this.url = url;
        this.id = id;
        this.type = type;
        this.price = price;
        this.image = image;
        this.title = title;
    }
}
