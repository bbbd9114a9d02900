/*
 * The goods filter of the mall lists: keyword, category (the opened one to start with), area, sort, the city-buy
 * switch, the price range and the chosen service, feature and brand ids. The list getters join
 * the ids with commas and getPrices gives "low,high" as the server takes them; clear() empties
 * what the filter panels set (price range and the three id lists).
 */
package cn.calsaza.uikit.model;

import android.text.TextUtils;

import java.util.List;

// 商品筛选条件
public class MallCommodityParams {

    private String keyword;

    private String typeId;

    private String areaId;

    private String orderby;

    private boolean cityBuy;

    private String lowPrice;

    private String highPrice;

    private List<String> serviceDiscountList;

    private List<String> featureList;

    private List<String> brandList;

    public MallCommodityParams(String moduleId) {
        this.typeId = moduleId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getOrderby() {
        return orderby;
    }

    public boolean isCityBuy() {
        return cityBuy;
    }

    public List<String> getServiceDiscountList() {
        return serviceDiscountList;
    }

    public List<String> getFeatureList() {
        return featureList;
    }

    public List<String> getBrandList() {
        return brandList;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public void setCityBuy(boolean cityBuy) {
        this.cityBuy = cityBuy;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public void setServiceDiscountList(List<String> serviceDiscountList) {
        this.serviceDiscountList = serviceDiscountList;
    }

    public void setFeatureList(List<String> featureList) {
        this.featureList = featureList;
    }

    public void setBrandList(List<String> brandList) {
        this.brandList = brandList;
    }

    public String getPrices() {
        if (TextUtils.isEmpty(lowPrice) && TextUtils.isEmpty(highPrice)) {
            return "";
        }
        return (lowPrice == null ? "" : lowPrice) + "," + (highPrice == null ? "" : highPrice);
    }

    public String getServiceDiscounts() {
        return serviceDiscountList == null ? "" : TextUtils.join(",", serviceDiscountList);
    }

    public String getFeatures() {
        return featureList == null ? "" : TextUtils.join(",", featureList);
    }

    public String getBrands() {
        return brandList == null ? "" : TextUtils.join(",", brandList);
    }

    public void clear() {
        lowPrice = "";
        highPrice = "";
        serviceDiscountList = null;
        featureList = null;
        brandList = null;
    }
}
