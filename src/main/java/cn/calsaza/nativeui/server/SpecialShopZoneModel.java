/*
 * Serializable data model for one page of a paged list of shops or shop zones: a page-info block
 * plus a list of entries. Each entry carries a flat set of shop attributes, a nested user record
 * and a list of small product items. Nothing here computes or validates; every class only stores
 * values set through its setters or written by a deserializer. Every nested type implements
 * Serializable, so the whole tree can travel as one Serializable object.
 */
package cn.calsaza.nativeui.server;

import java.io.Serializable;
import java.util.List;

/**
 * Both fields start as null and stay null until set, so callers must check getList and getPageInfo
 * before use; an unset list and an empty list are different states here.
 */
public class SpecialShopZoneModel implements Serializable {

    // 页码和总数相关信息
    private PageInfoDTO pageInfo;
    // 分页数据列表
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public PageInfoDTO getPageInfo() {
        return pageInfo;
    }

    /**
     * Stores the caller's list reference as is, with no copy, so later changes to that list show
     * through getList, which hands out the same live list.
     */
    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * Replaces the whole page-info object by reference; no fields are merged with the previous
     * one.
     */
    public void setPageInfo(PageInfoDTO pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Paging counters for the page held in the outer list. All four are boxed Integers that the
     * class never checks against each other or against the list size, so a page of 10 entries can
     * arrive with pageSize 20 and nothing here notices.
     */
    public static class PageInfoDTO implements Serializable {

        /**
         * Boxed so a missing value stays null instead of defaulting to 0; unboxing a null here,
         * for example in page + 1, throws NullPointerException.
         */
        private Integer page;
        private Integer pageSize;
        private Integer totalCount;
        private Integer totalPage;

        public Integer getPage() {
            return page;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        /**
         * Returns the stored value only; it is not derived from totalCount and pageSize, so a loop
         * such as page < getTotalPage() relies on the sender having filled it.
         */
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
     * One entry in the page list. Fields are plain text or boxed Integer exactly as typed below.
     * Fields such as distance, click and rating are String rather than numeric types, so any
     * arithmetic on them needs parsing first, and the class does none.
     */
    public static class ListDTO implements Serializable {

        // 商家/商圈 的id
        private String id;
        // 商家/商圈 的名称
        private String title;
        /**
         * addr is a list of strings while address is a single string; the two are separate fields
         * and nothing keeps them in step.
         */
        private List<String> addr;
        private String address;
        private String busId;
        private String certi;
        private String click;
        private Integer collectnum;
        private String company;
        /**
         * Wildcard element type: elements are read back only as Object, and serializing the entry
         * throws NotSerializableException if the list or any element in it is not Serializable.
         */
        private List<?> cusShoptag;
        /**
         * Boxed Integer like the other counters in this class, so it can be null when never set.
         */
        private Integer daodian;
        private String dataType;
        private Integer dealShop;
        private String distance;
        private String express;
        private String industry;
        private String logo;
        private String merchantDeliver;
        private Integer minlogistic;
        private Integer productCount;
        private String project;
        /**
         * Kept as a String; no parsing into a date happens here, so its format is whatever the
         * sender used.
         */
        private String pubdate;
        private String qq;
        private Integer quanhave;
        /**
         * rating is a String while ratingorderby is an Integer; they are stored separately and
         * neither is derived from the other.
         */
        private String rating;
        private Integer ratingorderby;
        private String rec;
        private String referred;
        private Integer reviewCount;
        private Integer score1;
        private String shoptype;
        private String tel;
        private Integer thismonth;

        /**
         * Three parallel groups follow, prefixed tj, xl and zk, each with the same six fields: id,
         * litpic, litpicpath, promprice, proprice and protitle. Each group stands alone; filling
         * one says nothing about the others, and the prices are kept as text.
         */
        private String tjid;
        private String tjlitpic;
        private String tjlitpicpath;
        private String tjpromprice;
        private String tjproprice;
        private String tjprotitle;
        private String toshop;
        private Integer totalSale;
        private String url;
        /**
         * Nested user record, stored by reference and null until set.
         */
        private UserinfoDTO userinfo;
        private String wechatcode;
        private String xlid;
        private String xllitpic;
        private String xllitpicpath;
        private String xlpromprice;
        private String xlproprice;
        private String xlprotitle;
        private String zkid;
        private String zklitpic;
        private String zklitpicpath;
        private String zkpromprice;
        private String zkproprice;
        private String zkprotitle;
        /**
         * Product items nested in the entry, each an XiaoliangarrDTO; the list may be null or
         * empty regardless of productCount or totalSale, which are separate stored values.
         */
        private List<XiaoliangarrDTO> xiaoliangarr;

        /**
         * Returns the stored list itself, not a copy, so edits by the caller change this entry.
         */
        public List<String> getAddr() {
            return addr;
        }

        public String getAddress() {
            return address;
        }

        public String getBusId() {
            return busId;
        }

        public String getCerti() {
            return certi;
        }

        public String getClick() {
            return click;
        }

        public Integer getCollectnum() {
            return collectnum;
        }

        public String getCompany() {
            return company;
        }

        public List<?> getCusShoptag() {
            return cusShoptag;
        }

        public Integer getDaodian() {
            return daodian;
        }

        public String getDataType() {
            return dataType;
        }

        public Integer getDealShop() {
            return dealShop;
        }

        public String getDistance() {
            return distance;
        }

        public String getExpress() {
            return express;
        }

        /**
         * id is a String, so two ids must be compared with equals, not ==.
         */
        public String getId() {
            return id;
        }

        public String getIndustry() {
            return industry;
        }

        public String getLogo() {
            return logo;
        }

        public String getMerchantDeliver() {
            return merchantDeliver;
        }

        public Integer getMinlogistic() {
            return minlogistic;
        }

        public Integer getProductCount() {
            return productCount;
        }

        public String getProject() {
            return project;
        }

        public String getPubdate() {
            return pubdate;
        }

        public String getQq() {
            return qq;
        }

        public Integer getQuanhave() {
            return quanhave;
        }

        public String getRating() {
            return rating;
        }

        public Integer getRatingorderby() {
            return ratingorderby;
        }

        public String getRec() {
            return rec;
        }

        public String getReferred() {
            return referred;
        }

        public Integer getReviewCount() {
            return reviewCount;
        }

        public Integer getScore1() {
            return score1;
        }

        public String getShoptype() {
            return shoptype;
        }

        public String getTel() {
            return tel;
        }

        public Integer getThismonth() {
            return thismonth;
        }

        public String getTitle() {
            return title;
        }

        public String getTjid() {
            return tjid;
        }

        public String getTjlitpic() {
            return tjlitpic;
        }

        public String getTjlitpicpath() {
            return tjlitpicpath;
        }

        public String getTjpromprice() {
            return tjpromprice;
        }

        public String getTjproprice() {
            return tjproprice;
        }

        public String getTjprotitle() {
            return tjprotitle;
        }

        public String getToshop() {
            return toshop;
        }

        public Integer getTotalSale() {
            return totalSale;
        }

        /**
         * url is returned as stored; nothing here checks that it is absolute or well formed.
         */
        public String getUrl() {
            return url;
        }

        public UserinfoDTO getUserinfo() {
            return userinfo;
        }

        public String getWechatcode() {
            return wechatcode;
        }

        public String getXlid() {
            return xlid;
        }

        public String getXllitpic() {
            return xllitpic;
        }

        public String getXllitpicpath() {
            return xllitpicpath;
        }

        public String getXlpromprice() {
            return xlpromprice;
        }

        public String getXlproprice() {
            return xlproprice;
        }

        public String getXlprotitle() {
            return xlprotitle;
        }

        public String getZkid() {
            return zkid;
        }

        public String getZklitpic() {
            return zklitpic;
        }

        public String getZklitpicpath() {
            return zklitpicpath;
        }

        public String getZkpromprice() {
            return zkpromprice;
        }

        public String getZkproprice() {
            return zkproprice;
        }

        public String getZkprotitle() {
            return zkprotitle;
        }

        /**
         * Same live list as was set; callers iterating it should guard against null before the
         * loop.
         */
        public List<XiaoliangarrDTO> getXiaoliangarr() {
            return xiaoliangarr;
        }

        /**
         * Keeps the given reference; passing null clears the field, and no copy is made.
         */
        public void setAddr(List<String> addr) {
            this.addr = addr;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBusId(String busId) {
            this.busId = busId;
        }

        public void setCerti(String certi) {
            this.certi = certi;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public void setCollectnum(Integer collectnum) {
            this.collectnum = collectnum;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        /**
         * Accepts a list of any element type; nothing checks what the elements are.
         */
        public void setCusShoptag(List<?> cusShoptag) {
            this.cusShoptag = cusShoptag;
        }

        public void setDaodian(Integer daodian) {
            this.daodian = daodian;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setDealShop(Integer dealShop) {
            this.dealShop = dealShop;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setExpress(String express) {
            this.express = express;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMerchantDeliver(String merchantDeliver) {
            this.merchantDeliver = merchantDeliver;
        }

        public void setMinlogistic(Integer minlogistic) {
            this.minlogistic = minlogistic;
        }

        public void setProductCount(Integer productCount) {
            this.productCount = productCount;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public void setPubdate(String pubdate) {
            this.pubdate = pubdate;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setQuanhave(Integer quanhave) {
            this.quanhave = quanhave;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setRatingorderby(Integer ratingorderby) {
            this.ratingorderby = ratingorderby;
        }

        public void setRec(String rec) {
            this.rec = rec;
        }

        public void setReferred(String referred) {
            this.referred = referred;
        }

        public void setReviewCount(Integer reviewCount) {
            this.reviewCount = reviewCount;
        }

        public void setScore1(Integer score1) {
            this.score1 = score1;
        }

        public void setShoptype(String shoptype) {
            this.shoptype = shoptype;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setThismonth(Integer thismonth) {
            this.thismonth = thismonth;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTjid(String tjid) {
            this.tjid = tjid;
        }

        public void setTjlitpic(String tjlitpic) {
            this.tjlitpic = tjlitpic;
        }

        public void setTjlitpicpath(String tjlitpicpath) {
            this.tjlitpicpath = tjlitpicpath;
        }

        public void setTjpromprice(String tjpromprice) {
            this.tjpromprice = tjpromprice;
        }

        public void setTjproprice(String tjproprice) {
            this.tjproprice = tjproprice;
        }

        public void setTjprotitle(String tjprotitle) {
            this.tjprotitle = tjprotitle;
        }

        public void setToshop(String toshop) {
            this.toshop = toshop;
        }

        public void setTotalSale(Integer totalSale) {
            this.totalSale = totalSale;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Stores the given object by reference, so the same UserinfoDTO can be shared by several
         * entries.
         */
        public void setUserinfo(UserinfoDTO userinfo) {
            this.userinfo = userinfo;
        }

        public void setWechatcode(String wechatcode) {
            this.wechatcode = wechatcode;
        }

        public void setXlid(String xlid) {
            this.xlid = xlid;
        }

        public void setXllitpic(String xllitpic) {
            this.xllitpic = xllitpic;
        }

        public void setXllitpicpath(String xllitpicpath) {
            this.xllitpicpath = xllitpicpath;
        }

        public void setXlpromprice(String xlpromprice) {
            this.xlpromprice = xlpromprice;
        }

        public void setXlproprice(String xlproprice) {
            this.xlproprice = xlproprice;
        }

        public void setXlprotitle(String xlprotitle) {
            this.xlprotitle = xlprotitle;
        }

        public void setZkid(String zkid) {
            this.zkid = zkid;
        }

        public void setZklitpic(String zklitpic) {
            this.zklitpic = zklitpic;
        }

        public void setZklitpicpath(String zklitpicpath) {
            this.zklitpicpath = zklitpicpath;
        }

        public void setZkpromprice(String zkpromprice) {
            this.zkpromprice = zkpromprice;
        }

        public void setZkproprice(String zkproprice) {
            this.zkproprice = zkproprice;
        }

        public void setZkprotitle(String zkprotitle) {
            this.zkprotitle = zkprotitle;
        }

        /**
         * Stores the list as given; callers must handle both null and an empty list when reading
         * it back.
         */
        public void setXiaoliangarr(List<XiaoliangarrDTO> xiaoliangarr) {
            this.xiaoliangarr = xiaoliangarr;
        }

        /**
         * One product item inside an entry. It mirrors the six-field groups above with id, litpic,
         * litpicpath, title and two text prices named mprice and price, plus a boxed daodian
         * value. As with the outer class, nothing parses or checks the prices.
         */
        public static class XiaoliangarrDTO implements Serializable{
            /**
             * Null when absent; reading it into an int unboxes it and throws NullPointerException
             * on null.
             */
            private Integer daodian;
            private String id;
            private String litpic;
            private String litpicpath;
            /**
             * Both prices are String, so comparing them as text puts "10" before "9"; parse them
             * before ordering.
             */
            private String mprice;
            private String price;
            private String title;

            public Integer getDaodian() {
                return daodian;
            }

            public String getId() {
                return id;
            }

            public String getLitpic() {
                return litpic;
            }

            public String getLitpicpath() {
                return litpicpath;
            }

            public String getMprice() {
                return mprice;
            }

            public String getPrice() {
                return price;
            }

            public String getTitle() {
                return title;
            }

            public void setDaodian(Integer daodian) {
                this.daodian = daodian;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLitpic(String litpic) {
                this.litpic = litpic;
            }

            public void setLitpicpath(String litpicpath) {
                this.litpicpath = litpicpath;
            }

            public void setMprice(String mprice) {
                this.mprice = mprice;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * User record nested in each entry, holding mostly String fields plus a few boxed
         * Integers, an untyped list and a field typed Object. It implements Serializable like its
         * parents, which Java serialization needs for every object reached from the top model.
         */
        public static class UserinfoDTO implements Serializable{

            private String cookiePre;
            private String userid;
            private String nickname;
            private String company;
            /**
             * Wildcard list like cusShoptag: elements come back as Object, and serializing fails
             * with NotSerializableException if any element is not Serializable.
             */
            private List<?> autharr;
            private String photo;
            private String money;
            private String bonus;
            private String freeze;
            private String monBonus;
            private String level;
            private String levelName;
            private String levelIcon;
            private String online;
            private String wechatSubscribe;
            private String sex;
            private String address;
            private String point;
            private String userType;
            private String businessType;
            private String busiType;
            private String busiId;
            private String dianhua;
            private String youxiang;
            private String dizhi;
            private String description;
            private String jieshao;
            private String certifyState;
            private String photoSource;
            private String addrid;
            private String cityid;
            private String addrName;
            private String companyUrl;
            private String person;
            private String danwn;
            /**
             * Boxed Integers, unlike the String fields around them, so they stay null when unset
             * instead of taking 0.
             */
            private Integer companyuid;
            private String zhiwu;
            private Integer isStaff;
            private Integer fsjMoney;
            private Integer datingUid;
            /**
             * Typed Object, so it holds whatever object was stored, and serialization succeeds
             * only if that object is Serializable or null.
             */
            private Object staffid;
            /**
             * The last two fields are boxed Integers as well; arithmetic such as surplusbonus +
             * usebonus unboxes both and throws NullPointerException if either is null.
             */
            private Integer surplusbonus;
            private Integer usebonus;

        }
    }
}
