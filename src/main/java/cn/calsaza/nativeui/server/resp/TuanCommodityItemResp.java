/*
 * Server reply model (Gson): TuanCommodityItemResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Holds one group-buy product: title, subtitle, cover, prices, url, sales, distance and discount
 * text, plus how many users have joined and their avatars through TuanUserResp entries. Missing
 * string or list fields stay null, while the two int fields default to 0.
 */
public class TuanCommodityItemResp {

    private String title;
    private String cover;
    private String price;
    private String url;
    private String marketPrice;
    private int tuanCount;
    /**
     * Each entry exposes only an avatar, and the list is null when the reply omits it.
     */
    private List<TuanUserResp> tuanUserList;
    /**
     * The price appears twice: pinPrice as display text and pinPriceValue as an int, so a missing
     * numeric value reads as 0 while the text reads as null.
     */
    private String pinPrice;
    private String sale;
    private String distance;
    private String youHuiValue;
    private String subTitle;
    private int pinPriceValue;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public int getTuanCount() {
        return tuanCount;
    }

    public List<TuanUserResp> getTuanUserList() {
        return tuanUserList;
    }

    public String getPinPrice() {
        return pinPrice;
    }

    public String getSale() {
        return sale;
    }

    public String getDistance() {
        return distance;
    }

    public String getYouHuiValue() {
        return youHuiValue;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getPinPriceValue() {
        return pinPriceValue;
    }
}
