/*
 * Models a paged product list reply: a state code, then an info block holding page counters and a
 * list of product rows. Every class is a field bag with getter/setter pairs and implements
 * Serializable. Rows also carry a local isSelect flag that callers toggle to track which products
 * are chosen. Nothing fills defaults, so callers reach rows through getInfo().getList() and must
 * null-check each level on the way down.
 */
package cn.calsaza.nativeui.server.resp;

import java.io.Serializable;
import java.util.List;

public class PushProductModel implements Serializable {

    private InfoDTO info;
    /**
     * Boxed Integer, so it is null when the payload omits it, and unboxing it then throws
     * NullPointerException.
     */
    private Integer state;

    public InfoDTO getInfo() {
        return info;
    }

    public void setInfo(InfoDTO info) {
        this.info = info;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Groups the paging block and the rows of one page; either may be null when its key is
     * missing.
     */
    public static class InfoDTO implements Serializable {

        private PageInfoDTO pageInfo;
        /**
         * getList returns this same instance, so sorting or removing rows through it changes the
         * bean itself.
         */
        private List<ListDTO> list;

        public PageInfoDTO getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoDTO pageInfo) {
            this.pageInfo = pageInfo;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * Unlike the page block in ProductListBean, totalCount here is an Integer like the other
         * counters, so no parse is needed.
         */
        public static class PageInfoDTO implements Serializable {

            /**
             * All four counters are boxed and stay null when absent. For example, checking whether
             * page has reached totalPage needs both to be non-null first.
             */
            private Integer page;
            private Integer pageSize;
            private Integer totalCount;
            private Integer totalPage;

            public Integer getPage() {
                return page;
            }

            public void setPage(Integer page) {
                this.page = page;
            }

            public Integer getPageSize() {
                return pageSize;
            }

            public void setPageSize(Integer pageSize) {
                this.pageSize = pageSize;
            }

            public Integer getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(Integer totalCount) {
                this.totalCount = totalCount;
            }

            public Integer getTotalPage() {
                return totalPage;
            }

            public void setTotalPage(Integer totalPage) {
                this.totalPage = totalPage;
            }
        }

        /**
         * One product row. Its field types follow the payload as declared: numeric values are
         * boxed Integer or Double, many amounts and counts are kept as String, and fields of
         * varying shape are Object or List<?>.
         */
        public static class ListDTO implements Serializable {

            private String addr;
            /**
             * Boxed, so an absent key stays null instead of 0. The same holds for every Integer
             * field in this row, and each must be checked before unboxing.
             */
            private Integer collect;
            private Integer comment;
            private String daystr;
            private String editdate;
            private Integer fenxiaoFee;
            /**
             * Held as text, like mprice and price below, so any sum or comparison needs a parse by
             * the caller. A failed parse is the caller's to handle, since nothing here catches it.
             */
            private String floorprice;
            private String fsjMoney;
            private Integer hot;
            private String id;
            /**
             * String even though the name suggests a count, so comparing it with zero or a
             * quantity needs a parse first. packingCount, smallCount and sales are strings in the
             * same way.
             */
            private String inventory;
            private Integer isDaodian;
            private Integer julishop;
            private Integer lijian;
            private String litpic;
            private String logistic;
            private String mprice;
            private String packingCount;
            private Integer panic;
            /**
             * Keeping the amount as text preserves it exactly as sent: "9.90" stays "9.90", while
             * Double.parseDouble would give 9.9 and lose the trailing zero for display.
             */
            private String price;
            private String promotype;
            private Integer quanhave;
            private Integer rec;
            /**
             * The only floating-point field in the row; null when the key is absent.
             */
            private Double returnPoint;
            private String sales;
            private String shangjia;
            /**
             * Declared as Object, so when Gson binds it, it holds whatever JSON type arrived. That
             * is a String for text, a Double for any number, a LinkedTreeMap for an object or a
             * list for an array. Callers must check with instanceof before casting.
             */
            private Object shopunit;
            private String smallCount;
            private String specifiList;
            private String store;
            private String storeTitle;
            private String storeurl;
            private String subtitle;
            private Integer tejia;
            private String title;
            private String typeid;
            private String typename;
            private String typesales;
            private String url;
            private Integer youhave;
            /**
             * Typed List<String>, like typesalesarr below, so its entries read straight as
             * strings. It is null when the key is absent.
             */
            private List<String> alladdr;
            /**
             * The List<?> fields fix no element type. When Gson binds them, their elements come
             * back as generic values such as String, Double or LinkedTreeMap, and each needs a
             * runtime check before casting.
             */
            private List<?> daystrarr;
            private List<?> huodongarr;
            private List<?> imgGroup;
            private List<?> specification;
            private List<?> specificationArr;
            private List<String> typesalesarr;
            /**
             * A local selection flag, false on each new row unless the payload carries an isSelect
             * key; setSelect is the shown way to change it.
             */
            private boolean isSelect = false;

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public Integer getCollect() {
                return collect;
            }

            public void setCollect(Integer collect) {
                this.collect = collect;
            }

            public Integer getComment() {
                return comment;
            }

            public void setComment(Integer comment) {
                this.comment = comment;
            }

            public String getDaystr() {
                return daystr;
            }

            public void setDaystr(String daystr) {
                this.daystr = daystr;
            }

            public String getEditdate() {
                return editdate;
            }

            public void setEditdate(String editdate) {
                this.editdate = editdate;
            }

            public Integer getFenxiaoFee() {
                return fenxiaoFee;
            }

            public void setFenxiaoFee(Integer fenxiaoFee) {
                this.fenxiaoFee = fenxiaoFee;
            }

            public String getFloorprice() {
                return floorprice;
            }

            public void setFloorprice(String floorprice) {
                this.floorprice = floorprice;
            }

            public String getFsjMoney() {
                return fsjMoney;
            }

            public void setFsjMoney(String fsjMoney) {
                this.fsjMoney = fsjMoney;
            }

            public Integer getHot() {
                return hot;
            }

            public void setHot(Integer hot) {
                this.hot = hot;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getInventory() {
                return inventory;
            }

            public void setInventory(String inventory) {
                this.inventory = inventory;
            }

            public Integer getIsDaodian() {
                return isDaodian;
            }

            public void setIsDaodian(Integer isDaodian) {
                this.isDaodian = isDaodian;
            }

            public Integer getJulishop() {
                return julishop;
            }

            public void setJulishop(Integer julishop) {
                this.julishop = julishop;
            }

            public Integer getLijian() {
                return lijian;
            }

            public void setLijian(Integer lijian) {
                this.lijian = lijian;
            }

            public String getLitpic() {
                return litpic;
            }

            public void setLitpic(String litpic) {
                this.litpic = litpic;
            }

            public String getLogistic() {
                return logistic;
            }

            public void setLogistic(String logistic) {
                this.logistic = logistic;
            }

            public String getMprice() {
                return mprice;
            }

            public void setMprice(String mprice) {
                this.mprice = mprice;
            }

            public String getPackingCount() {
                return packingCount;
            }

            public void setPackingCount(String packingCount) {
                this.packingCount = packingCount;
            }

            public Integer getPanic() {
                return panic;
            }

            public void setPanic(Integer panic) {
                this.panic = panic;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPromotype() {
                return promotype;
            }

            public void setPromotype(String promotype) {
                this.promotype = promotype;
            }

            public Integer getQuanhave() {
                return quanhave;
            }

            public void setQuanhave(Integer quanhave) {
                this.quanhave = quanhave;
            }

            public Integer getRec() {
                return rec;
            }

            public void setRec(Integer rec) {
                this.rec = rec;
            }

            public Double getReturnPoint() {
                return returnPoint;
            }

            public void setReturnPoint(Double returnPoint) {
                this.returnPoint = returnPoint;
            }

            public String getSales() {
                return sales;
            }

            public void setSales(String sales) {
                this.sales = sales;
            }

            public String getShangjia() {
                return shangjia;
            }

            public void setShangjia(String shangjia) {
                this.shangjia = shangjia;
            }

            /**
             * Returns the raw Object, so callers inspect its runtime type first; see the field for
             * the shapes it can take.
             */
            public Object getShopunit() {
                return shopunit;
            }

            public void setShopunit(Object shopunit) {
                this.shopunit = shopunit;
            }

            public String getSmallCount() {
                return smallCount;
            }

            public void setSmallCount(String smallCount) {
                this.smallCount = smallCount;
            }

            public String getSpecifiList() {
                return specifiList;
            }

            public void setSpecifiList(String specifiList) {
                this.specifiList = specifiList;
            }

            public String getStore() {
                return store;
            }

            public void setStore(String store) {
                this.store = store;
            }

            public String getStoreTitle() {
                return storeTitle;
            }

            public void setStoreTitle(String storeTitle) {
                this.storeTitle = storeTitle;
            }

            public String getStoreurl() {
                return storeurl;
            }

            public void setStoreurl(String storeurl) {
                this.storeurl = storeurl;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public Integer getTejia() {
                return tejia;
            }

            public void setTejia(Integer tejia) {
                this.tejia = tejia;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTypeid() {
                return typeid;
            }

            public void setTypeid(String typeid) {
                this.typeid = typeid;
            }

            public String getTypename() {
                return typename;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }

            public String getTypesales() {
                return typesales;
            }

            public void setTypesales(String typesales) {
                this.typesales = typesales;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public Integer getYouhave() {
                return youhave;
            }

            public void setYouhave(Integer youhave) {
                this.youhave = youhave;
            }

            /**
             * Returns the held list itself, so changes by the caller show up in the row.
             */
            public List<String> getAlladdr() {
                return alladdr;
            }

            public void setAlladdr(List<String> alladdr) {
                this.alladdr = alladdr;
            }

            public List<?> getDaystrarr() {
                return daystrarr;
            }

            public void setDaystrarr(List<?> daystrarr) {
                this.daystrarr = daystrarr;
            }

            public List<?> getHuodongarr() {
                return huodongarr;
            }

            public void setHuodongarr(List<?> huodongarr) {
                this.huodongarr = huodongarr;
            }

            /**
             * The element type is open, so a caller must check each entry's runtime type before
             * casting, or a ClassCastException is thrown.
             */
            public List<?> getImgGroup() {
                return imgGroup;
            }

            public void setImgGroup(List<?> imgGroup) {
                this.imgGroup = imgGroup;
            }

            /**
             * Same open element type as imgGroup; read each entry with a type check.
             */
            public List<?> getSpecification() {
                return specification;
            }


            public void setSpecification(List<?> specification) {
                this.specification = specification;
            }

            public List<?> getSpecificationArr() {
                return specificationArr;
            }

            public void setSpecificationArr(List<?> specificationArr) {
                this.specificationArr = specificationArr;
            }

            public List<String> getTypesalesarr() {
                return typesalesarr;
            }

            public void setTypesalesarr(List<String> typesalesarr) {
                this.typesalesarr = typesalesarr;
            }

            /**
             * Reads the flag kept by setSelect; it is not derived from any other payload field.
             */
            public boolean isSelect() {
                return isSelect;
            }

            /**
             * Flips only this row. Keeping a single selected row across the list, if wanted, is up
             * to the caller.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
