/*
 * Server reply model (Gson): MallHotTuanResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Used as the item type for both hotTuanList and findGoodList in MallCellModuleInfoResp, so both
 * JSON arrays are mapped with these keys.
 */
public class MallHotTuanResp {

    private String cover;
    private boolean daoDian;
    private String title;
    private String storeName;
    private String specialPrice;
    private String originalPrice;
    /**
     * saleCountValue and saleCount are filled independently from their own keys. This class does
     * not convert between them.
     */
    private int saleCountValue;
    private String saleCount;
    private String url;

    public String getCover() {
        return cover;
    }

    public boolean isDaoDian() {
        return daoDian;
    }

    public String getTitle() {
        return title;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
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
