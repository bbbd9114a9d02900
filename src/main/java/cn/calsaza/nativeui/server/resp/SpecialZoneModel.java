/*
 * Holds one page of list results together with its paging data, as plain containers with getters
 * and setters. SpecialZoneModel joins a PageInfoDTO, which holds the counts, to the list of
 * ListDTO entries on that page. None of the classes compute anything, so every value comes back
 * exactly as it was set or filled in. All three implement Serializable, so a whole page can be
 * passed through Java serialization as long as every object stored in the fields is serializable
 * too.
 */
package cn.calsaza.nativeui.server.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks both fields, so pageInfo and every ListDTO in list are written along
 * with this object.
 */
public class SpecialZoneModel implements Serializable {
    /**
     * Null until set or filled, and the getter returns it as is.
     */
    private PageInfoDTO pageInfo;
    /**
     * The getter returns this same list reference, not a copy, so callers that change the list
     * change this model.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public PageInfoDTO getPageInfo() {
        return pageInfo;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setPageInfo(PageInfoDTO pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Holds the four paging numbers as boxed Integers. Any of them can be null when never set, and
     * unboxing a null one into an int throws NullPointerException.
     */
    public static class PageInfoDTO implements Serializable {
        private Integer totalCount;
        private Integer totalPage;
        private Integer page;
        private Integer pageSize;

        public Integer getPage() {
            return page;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public Integer getTotalPage() {
            return totalPage;
        }

        public void setPage(Integer page) {
            this.page = page;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalPage(Integer totalPage) {
            this.totalPage = totalPage;
        }
    }

    /**
     * Holds one entry of the list. Fields keep the exact names they are given because nothing here
     * renames them, and each getter returns its field unchanged.
     */
    public static class ListDTO implements Serializable {
        private String addr;
        private String url;
        private String editdate;
        /**
         * This and the other Integer fields stay null when never set, so check them before
         * unboxing or comparing them with ==.
         */
        private Integer rec;
        private String typeid;
        private String typename;
        private String id;
        private String title;
        private String store;
        private String storeTitle;
        private String shangjia;
        /**
         * Declared as Object, so the stored value can be of any type. Callers must check its type
         * before casting, and Java serialization of this entry needs that value to be
         * Serializable.
         */
        private Object shopunit;
        private String logistic;
        private String smallCount;
        private String packingCount;
        private String litpic;
        private String price;
        private String mprice;
        private String floorprice;
        private Integer tejia;
        private String inventory;
        private String sales;
        private String subtitle;
        private String promotype;
        private Integer youhave;
        private Integer quanhave;
        private Integer lijian;
        private Integer panic;
        private Integer hot;
        private String fsjMoney;
        private Integer comment;
        private String daystr;
        private String guiPrice;
        private String typesales;
        private String storeurl;
        private Integer julishop;
        private Integer isDaodian;
        private String specifiList;
        /**
         * A boxed Double that may be null, with the same unboxing rule as the Integer fields.
         */
        private Double returnPoint;
        private Integer fenxiaoFee;
        private Integer collect;
        /**
         * The list getters return the stored references, so changes made through them affect this
         * entry.
         */
        private List<String> alladdr;
        /**
         * Its element type is unchecked, so each element must be tested with instanceof before it
         * is cast to a concrete type.
         */
        private List<?> imgGroup;
        private List<?> specification;
        private List<?> specificationArr;
        private List<?> daystrarr;
        private List<?> huodongarr;
        private List<String> typesalesarr;

        public String getAddr() {
            return addr;
        }

        public String getUrl() {
            return url;
        }

        public String getEditdate() {
            return editdate;
        }

        public Integer getRec() {
            return rec;
        }

        public String getTypeid() {
            return typeid;
        }

        public String getTypename() {
            return typename;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStore() {
            return store;
        }

        public String getStoreTitle() {
            return storeTitle;
        }

        public String getShangjia() {
            return shangjia;
        }

        /**
         * Returns the stored Object without converting it to any particular type.
         */
        public Object getShopunit() {
            return shopunit;
        }

        public String getLogistic() {
            return logistic;
        }

        public String getSmallCount() {
            return smallCount;
        }

        public String getPackingCount() {
            return packingCount;
        }

        public String getLitpic() {
            return litpic;
        }

        public String getPrice() {
            return price;
        }

        public String getMprice() {
            return mprice;
        }

        public String getFloorprice() {
            return floorprice;
        }

        public Integer getTejia() {
            return tejia;
        }

        public String getInventory() {
            return inventory;
        }

        public String getSales() {
            return sales;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getPromotype() {
            return promotype;
        }

        public Integer getYouhave() {
            return youhave;
        }

        public Integer getQuanhave() {
            return quanhave;
        }

        public Integer getLijian() {
            return lijian;
        }

        public Integer getPanic() {
            return panic;
        }

        public Integer getHot() {
            return hot;
        }

        public String getFsjMoney() {
            return fsjMoney;
        }

        public Integer getComment() {
            return comment;
        }

        public String getDaystr() {
            return daystr;
        }

        public String getGuiPrice() {
            return guiPrice;
        }

        public String getTypesales() {
            return typesales;
        }

        public String getStoreurl() {
            return storeurl;
        }

        public Integer getJulishop() {
            return julishop;
        }

        public Integer getIsDaodian() {
            return isDaodian;
        }

        public String getSpecifiList() {
            return specifiList;
        }

        public Double getReturnPoint() {
            return returnPoint;
        }

        public Integer getFenxiaoFee() {
            return fenxiaoFee;
        }

        public Integer getCollect() {
            return collect;
        }

        public List<String> getAlladdr() {
            return alladdr;
        }

        /**
         * The wildcard type lets any elements in; casting an element to the wrong type fails at
         * the cast, not here.
         */
        public List<?> getImgGroup() {
            return imgGroup;
        }

        public List<?> getSpecification() {
            return specification;
        }

        public List<?> getSpecificationArr() {
            return specificationArr;
        }

        public List<?> getDaystrarr() {
            return daystrarr;
        }

        public List<?> getHuodongarr() {
            return huodongarr;
        }

        public List<String> getTypesalesarr() {
            return typesalesarr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setEditdate(String editdate) {
            this.editdate = editdate;
        }

        public void setRec(Integer rec) {
            this.rec = rec;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public void setStoreTitle(String storeTitle) {
            this.storeTitle = storeTitle;
        }

        public void setShangjia(String shangjia) {
            this.shangjia = shangjia;
        }

        /**
         * Accepts any object; a non-serializable value makes serializing this entry throw
         * NotSerializableException.
         */
        public void setShopunit(Object shopunit) {
            this.shopunit = shopunit;
        }

        public void setLogistic(String logistic) {
            this.logistic = logistic;
        }

        public void setSmallCount(String smallCount) {
            this.smallCount = smallCount;
        }

        public void setPackingCount(String packingCount) {
            this.packingCount = packingCount;
        }

        public void setLitpic(String litpic) {
            this.litpic = litpic;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setMprice(String mprice) {
            this.mprice = mprice;
        }

        public void setFloorprice(String floorprice) {
            this.floorprice = floorprice;
        }

        public void setTejia(Integer tejia) {
            this.tejia = tejia;
        }

        public void setInventory(String inventory) {
            this.inventory = inventory;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setPromotype(String promotype) {
            this.promotype = promotype;
        }

        public void setYouhave(Integer youhave) {
            this.youhave = youhave;
        }

        public void setQuanhave(Integer quanhave) {
            this.quanhave = quanhave;
        }

        public void setLijian(Integer lijian) {
            this.lijian = lijian;
        }

        public void setPanic(Integer panic) {
            this.panic = panic;
        }

        public void setHot(Integer hot) {
            this.hot = hot;
        }

        public void setFsjMoney(String fsjMoney) {
            this.fsjMoney = fsjMoney;
        }

        public void setComment(Integer comment) {
            this.comment = comment;
        }

        public void setDaystr(String daystr) {
            this.daystr = daystr;
        }

        public void setGuiPrice(String guiPrice) {
            this.guiPrice = guiPrice;
        }

        public void setTypesales(String typesales) {
            this.typesales = typesales;
        }

        public void setStoreurl(String storeurl) {
            this.storeurl = storeurl;
        }

        public void setJulishop(Integer julishop) {
            this.julishop = julishop;
        }

        public void setIsDaodian(Integer isDaodian) {
            this.isDaodian = isDaodian;
        }

        public void setSpecifiList(String specifiList) {
            this.specifiList = specifiList;
        }

        public void setReturnPoint(Double returnPoint) {
            this.returnPoint = returnPoint;
        }

        public void setFenxiaoFee(Integer fenxiaoFee) {
            this.fenxiaoFee = fenxiaoFee;
        }

        public void setCollect(Integer collect) {
            this.collect = collect;
        }

        public void setAlladdr(List<String> alladdr) {
            this.alladdr = alladdr;
        }

        /**
         * Stores the given list reference as is, so later changes to that list show up through
         * getImgGroup.
         */
        public void setImgGroup(List<?> imgGroup) {
            this.imgGroup = imgGroup;
        }

        public void setSpecification(List<?> specification) {
            this.specification = specification;
        }

        public void setSpecificationArr(List<?> specificationArr) {
            this.specificationArr = specificationArr;
        }

        public void setDaystrarr(List<?> daystrarr) {
            this.daystrarr = daystrarr;
        }

        public void setHuodongarr(List<?> huodongarr) {
            this.huodongarr = huodongarr;
        }

        public void setTypesalesarr(List<String> typesalesarr) {
            this.typesalesarr = typesalesarr;
        }
    }
}
