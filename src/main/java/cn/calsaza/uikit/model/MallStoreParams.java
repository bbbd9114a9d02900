/*
 * The store filter of the mall lists and map: keyword, category (the opened one to start with), area, sort, the
 * city-business switch, the opening-time option and the chosen service ids (joined with commas
 * for the server).
 */
package cn.calsaza.uikit.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

// 商家筛选条件
public class MallStoreParams {

    private String keyword;

    private String typeId;

    private String areaId;

    private String orderby;

    private boolean cityBusiness;

    private String openTime;

    private List<String> serviceDiscountList;

    /**
     * The given module id becomes the starting category, so a new filter already has that category
     * chosen. The other strings start null, cityBusiness starts false and the service list starts
     * null.
     */
    public MallStoreParams(String moduleId) {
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

    public boolean isCityBusiness() {
        return cityBusiness;
    }

    public String getOpenTime() {
        return openTime;
    }

    public List<String> getServiceDiscountList() {
        return serviceDiscountList;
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

    public void setCityBusiness(boolean cityBusiness) {
        this.cityBusiness = cityBusiness;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setServiceDiscountList(List<String> serviceDiscountList) {
        this.serviceDiscountList = serviceDiscountList;
    }

    /**
     * Joins the chosen ids with commas, so ["3","7"] becomes "3,7". A null list gives "", and so
     * does an empty one, since joining no elements yields an empty string.
     */
    public String getServiceDiscounts() {
        return serviceDiscountList == null ? "" : TextUtils.join(",", serviceDiscountList);
    }

    /**
     * Adds to a fresh copy, or to a new list when none exists, so a list handed in through
     * setServiceDiscountList or read earlier through getServiceDiscountList is never changed in
     * place. The contains check keeps ids unique: adding "3" twice leaves one "3".
     */
    public void addServiceDiscount(String id) {
        serviceDiscountList = serviceDiscountList == null ? new ArrayList<>() : new ArrayList<>(serviceDiscountList);
        if (!serviceDiscountList.contains(id)) {
            serviceDiscountList.add(id);
        }
    }

    /**
     * With no list there is nothing to remove, and no list is created. Otherwise it copies, then
     * removes the first entry equal to id. Removing the last id leaves an empty list rather than
     * null.
     */
    public void removeServiceDiscount(String id) {
        if (serviceDiscountList == null) {
            return;
        }
        serviceDiscountList = new ArrayList<>(serviceDiscountList);
        serviceDiscountList.remove(id);
    }

    /**
     * openTime becomes "" rather than null; TextUtils.isEmpty treats both the same, so
     * checkMapToStoreParamsIsEmpty sees it as unset.
     */
    public void clearServiceDiscountsAndOpenTime() {
        serviceDiscountList = null;
        openTime = "";
    }

    /**
     * True when none of the map query's filters (area, category, opening time, services) is set.
     */
    public boolean checkMapToStoreParamsIsEmpty() {
        // typeId counts as a filter here. The constructor sets it from the module id, so while
        // that category is kept the result is false, unless the module id was null or empty.
        return TextUtils.isEmpty(areaId) && TextUtils.isEmpty(typeId) && TextUtils.isEmpty(openTime)
                && TextUtils.isEmpty(getServiceDiscounts());
    }
}
