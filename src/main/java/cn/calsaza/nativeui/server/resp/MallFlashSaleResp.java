/*
 * Server reply model (Gson): MallFlashSaleResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Each field is read from the JSON key with the same name. Missing keys leave strings null, ints 0
 * and booleans false.
 */
public class MallFlashSaleResp {

    /**
     * The two int values and the string flashSaleCount are separate fields. Nothing here derives
     * one from another, so they agree only as far as the server's values do.
     */
    private int flashSaleCountValue;
    private int totalCountValue;
    private String cover;
    /**
     * Defaults to false when the key is absent.
     */
    private boolean daoDian;
    private String title;
    private String flashSaleCount;
    private String specialPrice;
    private String originalPrice;
    private String url;

    public int getFlashSaleCountValue() {
        return flashSaleCountValue;
    }

    public int getTotalCountValue() {
        return totalCountValue;
    }

    public String getCover() {
        return cover;
    }

    public boolean isDaoDian() {
        return daoDian;
    }

    public String getTitle() {
        return title;
    }

    public String getFlashSaleCount() {
        return flashSaleCount;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getUrl() {
        return url;
    }
}
