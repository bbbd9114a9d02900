/*
 * Wraps one page of shop-item results: a list of item records plus paging counters, with plain
 * getters and setters and no logic. Every class here implements Serializable, so the whole object
 * can go through Java serialization. That only works if the objects inside the wildcard lists and
 * the Object field are serializable at runtime too. No field carries @SerializedName, so under
 * default Gson naming each JSON key must spell the field name exactly, case included. Getters
 * return the stored references and setters keep the ones passed in, so changing a returned list
 * changes this model.
 */
package cn.calsaza.nativeui.server.resp;

import java.io.Serializable;
import java.util.List;

public class MegagameShopModel implements Serializable{

    /**
     * Null until set or filled, because an absent key leaves it null rather than empty; callers
     * must null-check before iterating.
     */
    private List<ListDTO> list;
    /**
     * Paging counters for the page held in list; null when the response lacks them.
     */
    private PageInfoDTO pageInfo;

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
     * One item record. Numeric-looking values are split between String, boxed Integer and Double
     * exactly as declared. Boxed types stay null when a key is absent, so unboxing them to int or
     * double without a check throws NullPointerException.
     */
    public static class ListDTO implements Serializable {
        private String addr;
        /**
         * Element type is fixed as String here, unlike the wildcard lists further down.
         */
        private List<String> alladdr;
        private Integer collect;
        private Integer comment;
        private String daystr;
        /**
         * Declared with a wildcard, so the compiler does not know the element type and readers get
         * Object elements they must check or cast. When Gson fills such a list, it builds the
         * elements as generic maps, lists, strings, numbers or booleans.
         */
        private List<?> daystrarr;
        private String editdate;
        private Integer fenxiaoFee;
        /**
         * Kept as text, so any arithmetic needs a parse first; the same holds for mprice, price,
         * sales and inventory.
         */
        private String floorprice;
        private String fsjMoney;
        private Integer hot;
        private List<?> huodongarr;
        private String id;
        private List<?> imgGroup;
        private String inventory;
        private Integer isDaodian;
        /**
         * Typed as Integer while neighbouring values such as sales stay String; changing either
         * declared type changes which JSON shapes will parse.
         */
        private Integer julishop;
        private Integer lijian;
        private String litpic;
        private String logistic;
        private String mprice;
        private String packingCount;
        private Integer panic;
        private String price;
        private String promotype;
        private Integer quanhave;
        private Integer rec;
        /**
         * The only floating-point field; as a Double it stays null when the key is absent.
         */
        private Double returnPoint;
        private String sales;
        private String shangjia;
        /**
         * Declared as Object so any JSON shape fits; callers get whatever the reader built and
         * must test its runtime type before use.
         */
        private Object shopunit;
        private String smallCount;
        private String specifiList;
        private List<?> specification;
        private List<?> specificationArr;
        private String store;
        private String storeTitle;
        private String storeurl;
        private String subtitle;
        private Integer tejia;
        private String title;
        private String typeid;
        private String typename;
        private String typesales;
        /**
         * A String list like alladdr, so its elements need no cast.
         */
        private List<String> typesalesarr;
        private String url;
        private Integer youhave;

        public String getAddr() {
            return addr;
        }

        /**
         * Returns the live list, not a copy, so edits through it are visible to every other holder
         * of this record.
         */
        public List<String> getAlladdr() {
            return alladdr;
        }

        public Integer getCollect() {
            return collect;
        }

        public Integer getComment() {
            return comment;
        }

        public String getDaystr() {
            return daystr;
        }

        public List<?> getDaystrarr() {
            return daystrarr;
        }

        public String getEditdate() {
            return editdate;
        }

        public Integer getFenxiaoFee() {
            return fenxiaoFee;
        }

        public String getFloorprice() {
            return floorprice;
        }

        public String getFsjMoney() {
            return fsjMoney;
        }

        public Integer getHot() {
            return hot;
        }

        public List<?> getHuodongarr() {
            return huodongarr;
        }

        public String getId() {
            return id;
        }

        public List<?> getImgGroup() {
            return imgGroup;
        }

        public String getInventory() {
            return inventory;
        }

        public Integer getIsDaodian() {
            return isDaodian;
        }

        public Integer getJulishop() {
            return julishop;
        }

        public Integer getLijian() {
            return lijian;
        }

        public String getLitpic() {
            return litpic;
        }

        public String getLogistic() {
            return logistic;
        }

        public String getMprice() {
            return mprice;
        }

        public String getPackingCount() {
            return packingCount;
        }

        public Integer getPanic() {
            return panic;
        }

        public String getPrice() {
            return price;
        }

        public String getPromotype() {
            return promotype;
        }

        public Integer getQuanhave() {
            return quanhave;
        }

        public Integer getRec() {
            return rec;
        }

        /**
         * May return null; assigning it to a primitive double unboxes it and then throws.
         */
        public Double getReturnPoint() {
            return returnPoint;
        }

        public String getSales() {
            return sales;
        }

        public String getShangjia() {
            return shangjia;
        }

        /**
         * Returns the raw Object; its runtime type depends on the JSON it was read from.
         */
        public Object getShopunit() {
            return shopunit;
        }

        public String getSmallCount() {
            return smallCount;
        }

        public String getSpecifiList() {
            return specifiList;
        }

        public List<?> getSpecification() {
            return specification;
        }

        public List<?> getSpecificationArr() {
            return specificationArr;
        }

        public String getStore() {
            return store;
        }

        public String getStoreTitle() {
            return storeTitle;
        }

        public String getStoreurl() {
            return storeurl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public Integer getTejia() {
            return tejia;
        }

        public String getTitle() {
            return title;
        }

        public String getTypeid() {
            return typeid;
        }

        public String getTypename() {
            return typename;
        }

        public String getTypesales() {
            return typesales;
        }

        public List<String> getTypesalesarr() {
            return typesalesarr;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Null when the key was absent, like every boxed getter in this record.
         */
        public Integer getYouhave() {
            return youhave;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        /**
         * Stores the caller's reference as given, so later changes to that list show through this
         * record.
         */
        public void setAlladdr(List<String> alladdr) {
            this.alladdr = alladdr;
        }

        public void setCollect(Integer collect) {
            this.collect = collect;
        }

        public void setComment(Integer comment) {
            this.comment = comment;
        }

        public void setDaystr(String daystr) {
            this.daystr = daystr;
        }

        public void setDaystrarr(List<?> daystrarr) {
            this.daystrarr = daystrarr;
        }

        public void setEditdate(String editdate) {
            this.editdate = editdate;
        }

        public void setFenxiaoFee(Integer fenxiaoFee) {
            this.fenxiaoFee = fenxiaoFee;
        }

        public void setFloorprice(String floorprice) {
            this.floorprice = floorprice;
        }

        public void setFsjMoney(String fsjMoney) {
            this.fsjMoney = fsjMoney;
        }

        public void setHot(Integer hot) {
            this.hot = hot;
        }

        public void setHuodongarr(List<?> huodongarr) {
            this.huodongarr = huodongarr;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgGroup(List<?> imgGroup) {
            this.imgGroup = imgGroup;
        }

        public void setInventory(String inventory) {
            this.inventory = inventory;
        }

        public void setIsDaodian(Integer isDaodian) {
            this.isDaodian = isDaodian;
        }

        public void setJulishop(Integer julishop) {
            this.julishop = julishop;
        }

        public void setLijian(Integer lijian) {
            this.lijian = lijian;
        }

        public void setLitpic(String litpic) {
            this.litpic = litpic;
        }

        public void setLogistic(String logistic) {
            this.logistic = logistic;
        }

        public void setMprice(String mprice) {
            this.mprice = mprice;
        }

        public void setPackingCount(String packingCount) {
            this.packingCount = packingCount;
        }

        public void setPanic(Integer panic) {
            this.panic = panic;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPromotype(String promotype) {
            this.promotype = promotype;
        }

        public void setQuanhave(Integer quanhave) {
            this.quanhave = quanhave;
        }

        public void setRec(Integer rec) {
            this.rec = rec;
        }

        public void setReturnPoint(Double returnPoint) {
            this.returnPoint = returnPoint;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public void setShangjia(String shangjia) {
            this.shangjia = shangjia;
        }

        public void setShopunit(Object shopunit) {
            // Accepts any object. Java serialization of the enclosing model fails at runtime if
            // the value is not serializable.
            this.shopunit = shopunit;
        }

        public void setSmallCount(String smallCount) {
            this.smallCount = smallCount;
        }

        public void setSpecifiList(String specifiList) {
            this.specifiList = specifiList;
        }

        public void setSpecification(List<?> specification) {
            this.specification = specification;
        }

        public void setSpecificationArr(List<?> specificationArr) {
            this.specificationArr = specificationArr;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public void setStoreTitle(String storeTitle) {
            this.storeTitle = storeTitle;
        }

        public void setStoreurl(String storeurl) {
            this.storeurl = storeurl;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTejia(Integer tejia) {
            this.tejia = tejia;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public void setTypesales(String typesales) {
            this.typesales = typesales;
        }

        public void setTypesalesarr(List<String> typesalesarr) {
            this.typesalesarr = typesalesarr;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setYouhave(Integer youhave) {
            this.youhave = youhave;
        }
    }

    /**
     * Paging counters for the result set. All four are stored as received, and nothing here checks
     * them against each other or against the size of list. So totalPage is not derived from
     * totalCount and pageSize.
     */
    public static class PageInfoDTO  implements Serializable {
        private Integer page;
        private Integer pageSize;
        private Integer totalCount;
        private Integer totalPage;

        /**
         * Returns null when the key was missing; compare with equals, or unbox only after a null
         * check.
         */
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

        /**
         * Stores the value unchecked; zero or negative values pass through as they are.
         */
        public void setTotalPage(Integer totalPage) {
            this.totalPage = totalPage;
        }
    }

}
