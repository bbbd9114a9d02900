/*
 * Server reply model (Gson): TakeOutBusinessResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * A flat holder with no code that assigns any field. Every value, including the nested promotions,
 * comes only from deserialization and stays null or false wherever the reply gave nothing.
 */
public class TakeOutBusinessResp {

    private String zkProduct;
    private String businessName;
    private String sale;
    private String url;
    private String deliveryService;
    private String foodImgUrl;
    /**
     * The booleans here read false both when the reply sends false and when it leaves the key out,
     * and the two cases cannot be told apart.
     */
    private boolean rec;
    private String imgUrl;
    /**
     * Rating, prices, distance and duration are kept as strings, so a caller that sorts or adds
     * them must parse each one and handle null or non-numeric text.
     */
    private String rating;
    private String startPrice;
    private String deliveryPrice;
    private String distance;
    private String deliveryDuration;
    /**
     * openFirstDiscount and firstDiscountDetail are filled independently, and nothing here ties
     * the detail text to the flag. The same holds for openPromotion and promotions.
     */
    private boolean openFirstDiscount;
    private String firstDiscountDetail;
    private boolean openPromotion;
    private EachPromotion[] promotions;
    private boolean open;

    public String getZkProduct() {
        return zkProduct;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getSale() {
        return sale;
    }

    public String getUrl() {
        return url;
    }

    public String getDeliveryService() {
        return deliveryService;
    }

    public String getFoodImgUrl() {
        return foodImgUrl;
    }

    public boolean isRec() {
        return rec;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRating() {
        return rating;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public String getDistance() {
        return distance;
    }

    public String getDeliveryDuration() {
        return deliveryDuration;
    }

    public boolean isOpenFirstDiscount() {
        return openFirstDiscount;
    }

    public String getFirstDiscountDetail() {
        return firstDiscountDetail;
    }

    public boolean isOpenPromotion() {
        return openPromotion;
    }

    /**
     * Returns the array object itself, so a caller that writes into it changes this response. It
     * is null, not an empty array, when the reply carries no promotions key.
     */
    public EachPromotion[] getPromotions() {
        return promotions;
    }

    public boolean isOpen() {
        return open;
    }

    public static class EachPromotion {

        private String man;
        private String jian;

        public String getMan() {
            return man;
        }

        public String getJian() {
            return jian;
        }
    }
}
