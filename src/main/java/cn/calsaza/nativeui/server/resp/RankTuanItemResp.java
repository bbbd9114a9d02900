/*
 * Maps one ranked item from a Gson-parsed server response, with an inner Store holding its address
 * list. Prices arrive as strings and stay as strings; the numeric getters parse them on each call,
 * treating null or empty as 0. getYouHuiValue combines the three price fields into one display
 * string.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RankTuanItemResp {
    @SerializedName("store")
    private Store store;

    private String title;

    @SerializedName("shorttitle")
    private String shortTitle;

    @SerializedName("subtitle")
    private String subTitle;

    private String url;

    @SerializedName("litpic")
    private String cover;

    @SerializedName("market")
    private String marketPrice;

    @SerializedName("price")
    private String originalPrice;

    @SerializedName("pinprice")
    private String tuanPrice;

    public String getCover() {
        return cover;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    /**
     * Null or empty gives 0.0 boxed as a Double, while a non-numeric string makes
     * Double.parseDouble throw NumberFormatException.
     */
    public Double getPinPriceValue() {
        return TextUtils.isEmpty(tuanPrice) ? 0 : Double.parseDouble(tuanPrice);
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public Store getStore() {
        return store;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTuanPrice() {
        return tuanPrice;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Each missing price counts as 0, and any non-numeric price throws NumberFormatException from
     * Float.parseFloat.
     */
    public String getYouHuiValue() {
        float youhuiPrice;

        float price = TextUtils.isEmpty(this.originalPrice) ? 0 : Float.parseFloat(this.originalPrice);
        float pinPrice = TextUtils.isEmpty(this.tuanPrice) ? 0 : Float.parseFloat(this.tuanPrice);
        float marketPrice = TextUtils.isEmpty(this.marketPrice) ? 0 : Float.parseFloat(this.marketPrice);

        // A positive pinprice means the difference is price minus pinprice, for example 99 - 79 =
        // 20. Otherwise it is market minus price, for example 120 - 99.5 = 20.5.
        if (pinPrice > 0) {
            youhuiPrice = price - pinPrice;
        } else {
            youhuiPrice = marketPrice - price;
        }

        // The cast truncates toward zero, so 20.0 matches and gives "20", while 20.5 does not
        // match and gives "20.50". A negative -3.5 also fails the match and gives "-3.50".
        int intYouhuiPrice = (int) youhuiPrice;
        if (intYouhuiPrice == youhuiPrice) {
            return String.valueOf(intYouhuiPrice);
        } else {
            return String.format("%.2f", youhuiPrice);
        }
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTuanPrice(String tuanPrice) {
        this.tuanPrice = tuanPrice;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A non-static inner class, so each Store belongs to an enclosing item instance.
     */
    public class Store {
        @SerializedName("addrname")
        private String[] address;

        public String getAddress() {
            // Only the last entry of addrname is shown, for example {"A", "B", "C"} gives "C". A
            // null or empty array gives "" rather than null.
            return address == null || address.length == 0 ? "" : address[address.length - 1];
        }

        public void setAddress(String[] address) {
            this.address = address;
        }
    }

}
