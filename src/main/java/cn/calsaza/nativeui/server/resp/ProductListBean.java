/*
 * Models a paged list reply: a top-level state code plus an info block that carries page counters
 * and a list of item rows. Every member is a plain field with a getter/setter pair and nothing
 * fills defaults. Callers walk getInfo(), then getPageInfo() or getList(), and must null-check
 * each step.
 */
package cn.calsaza.nativeui.server.resp;

import java.io.Serializable;
import java.util.List;

public class ProductListBean implements Serializable {

    private InfoBean info;
    /**
     * Boxed Integer, so it is null rather than 0 when the payload omits it, and unboxing it
     * unchecked then throws NullPointerException.
     */
    private Integer state;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public static class InfoBean implements Serializable {

        private PageInfoBean pageInfo;
        /**
         * getList returns this same list instance, so callers that sort or remove entries change
         * the bean's data.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        public static class PageInfoBean implements Serializable {

            /**
             * The page counters are boxed and stay null when their keys are missing.
             */
            private Integer page;
            private Integer pageSize;
            /**
             * Kept as String while the other page counters are Integer, so comparing it with page
             * or pageSize needs a parse first.
             */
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
         * One item row; every field is optional and left null when its key is missing.
         */
        public static class ListBean implements Serializable {

            private String click;
            private String id;
            private String pic;
            private String price;
            /**
             * The only numeric field in the row. The rest, including price and click, are strings
             * and need parsing before any arithmetic.
             */
            private Integer px;
            private String title;
            private String url;

            public String getClick() {
                return click;
            }

            public void setClick(String click) {
                this.click = click;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public Integer getPx() {
                return px;
            }

            public void setPx(Integer px) {
                this.px = px;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
