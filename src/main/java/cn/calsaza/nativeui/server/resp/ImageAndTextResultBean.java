/*
 * Mirrors a paged image-and-text list response: a top-level state, then info holding the page data
 * and the entries. Every class is a plain field holder whose names match the JSON keys, so
 * renaming a field changes which key fills it. Boxed Integer fields stay null when a key is
 * missing, and unboxing such a null throws NullPointerException.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * 图文详情
 */
public class ImageAndTextResultBean {

    /**
     * Boxed, so a missing state reads as null rather than 0.
     */
    private Integer state;
    private InfoBean info;

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Groups the paging data with the current page's entries; either is null if its key is absent.
     */
    public static class InfoBean {

        private PageInfoBean pageInfo;
        private List<ListBean> list;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Page counters as the server sends them, with sample values in the comment below;
         * totalCount is a String while the others are Integer, so it needs parsing before being
         * compared with them.
         */
        public static class PageInfoBean {
            /**
             * page : 1
             * pageSize : 10
             * totalCount : 2
             * totalPage : 1
             */

            private Integer page;
            private Integer pageSize;
            private String totalCount;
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

            public String getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(String totalCount) {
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
         * One entry: author fields, a publish time kept as a String, body text, and img, a list of
         * image strings.
         */
        public static class ListBean {

            private String photo;
            private String pubdate;
            private String id;
            private String text;
            private String userurl;
            private String nickname;
            private String live_id;
            /**
             * Null when the JSON has no img key; an empty JSON array gives an empty list.
             */
            private List<String> img;

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getPubdate() {
                return pubdate;
            }

            public void setPubdate(String pubdate) {
                this.pubdate = pubdate;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getUserurl() {
                return userurl;
            }

            public void setUserurl(String userurl) {
                this.userurl = userurl;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getLive_id() {
                return live_id;
            }

            public void setLive_id(String live_id) {
                this.live_id = live_id;
            }

            public List<String> getImg() {
                return img;
            }

            public void setImg(List<String> img) {
                this.img = img;
            }
        }
    }
}
