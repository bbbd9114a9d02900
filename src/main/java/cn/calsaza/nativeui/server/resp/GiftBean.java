/*
 * Plain holder for one gift option in a drop-down, with fields named exactly as the JSON keys, so
 * a name-based mapper fills them without annotations. The price stays a String, as in the sample
 * in the class comment, so callers must parse it before any arithmetic.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * 礼物下拉框
 */
public class GiftBean {

    /**
     * gift_price : 0.1
     * gift_name : 鲜花
     * id : 2
     */

    private String gift_price;
    private String gift_litpic;
    private String gift_name;
    private String id;

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public String getGift_litpic() {
        return gift_litpic;
    }

    public void setGift_litpic(String gift_litpic) {
        this.gift_litpic = gift_litpic;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
