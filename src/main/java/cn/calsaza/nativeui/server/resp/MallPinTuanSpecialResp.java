/*
 * Server reply model (Gson): MallPinTuanSpecialResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Each field is read from the same-named key. Prices stay as strings, and booleans default to
 * false when absent.
 */
public class MallPinTuanSpecialResp {

    private String cover;
    private String specialPrice;
    private String originalPrice;
    private boolean daoDian;
    /**
     * numberOfTuan is a string, unlike the int saleCountValue.
     */
    private String numberOfTuan;
    /**
     * The int saleCountValue and the string saleCount are separate keys.
     */
    private int saleCountValue;
    private String saleCount;
    private String url;

    public String getCover() {
        return cover;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public boolean isDaoDian() {
        return daoDian;
    }

    public String getNumberOfTuan() {
        return numberOfTuan;
    }

    public int getSaleCountValue() {
        return saleCountValue;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public String getUrl() {
        return url;
    }
}
