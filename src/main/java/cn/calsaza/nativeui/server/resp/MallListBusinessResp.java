/*
 * Server reply model (Gson): MallListBusinessResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Each field is read from the JSON key with the same name. The int fields and their string forms,
 * such as dealCountValue and dealCount, are separate keys that the class never reconciles.
 */
public class MallListBusinessResp {

    private boolean tuanBusiness;
    private String cover;
    private String storeName;
    /**
     * ratingValue is an int from its own key, and formatRatingValue is a separate string; neither
     * is computed from the other here.
     */
    private int ratingValue;
    private String formatRatingValue;
    private String industry;
    /**
     * electricityBusinessAddress and tuanBusinessAddress are two separate address keys, and the
     * class does not choose between them by tuanBusiness.
     */
    private String electricityBusinessAddress;
    private int dealCountValue;
    private String dealCount;
    private int followCountValue;
    private String followCount;
    /**
     * Gson maps this field by its name "quan", not by the getter hasQuan, so renaming the field
     * changes the JSON key it reads.
     */
    private boolean quan;
    private String url;
    /**
     * Gson builds each element as a MallListStoreCommodityResp. The list is null if the key is
     * absent.
     */
    private List<MallListStoreCommodityResp> storeCommodityList;
    private String tuanBusinessAddress;
    private String distance;
    /**
     * The int minShipFeeValue and the string minShipFee come from separate keys.
     */
    private int minShipFeeValue;
    private String minShipFee;

    public boolean isTuanBusiness() {
        return tuanBusiness;
    }

    public String getCover() {
        return cover;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getRatingValue() {
        return ratingValue;
    }

    public String getFormatRatingValue() {
        return formatRatingValue;
    }

    public String getIndustry() {
        return industry;
    }

    public String getElectricityBusinessAddress() {
        return electricityBusinessAddress;
    }

    public int getDealCountValue() {
        return dealCountValue;
    }

    public String getDealCount() {
        return dealCount;
    }

    public int getFollowCountValue() {
        return followCountValue;
    }

    public String getFollowCount() {
        return followCount;
    }

    public boolean hasQuan() {
        return quan;
    }

    public String getUrl() {
        return url;
    }

    public List<MallListStoreCommodityResp> getStoreCommodityList() {
        return storeCommodityList;
    }

    public String getTuanBusinessAddress() {
        return tuanBusinessAddress;
    }

    public String getDistance() {
        return distance;
    }

    public int getMinShipFeeValue() {
        return minShipFeeValue;
    }

    public String getMinShipFee() {
        return minShipFee;
    }
}
