/*
 * Models a paged topic list reply with the same shape as PushProductModel: a state code, then an
 * info block with page counters and rows. Rows are flat field bags plus a local isSelect flag for
 * the caller's selection state. Two fields and the typename list are loosely typed, so their
 * runtime shape depends on the payload.
 */
package cn.calsaza.nativeui.server.resp;

import java.io.Serializable;
import java.util.List;

public class PushTopicModel implements Serializable {

    /**
     * Boxed, so it is null when absent; check it before unboxing.
     */
    private Integer state;
    private InfoDTO info;

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public InfoDTO getInfo() {
        return info;
    }

    public void setInfo(InfoDTO info) {
        this.info = info;
    }

    public static class InfoDTO implements Serializable {

        private PageInfoDTO pageInfo;
        /**
         * getList hands back this same instance, so caller edits change the bean.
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
         * The fields are declared in a different order from the product page block, but the four
         * counters are the same boxed Integers and any may be null.
         */
        public static class PageInfoDTO implements Serializable {

            private Integer page;
            private Integer pageSize;
            private Integer totalPage;
            private Integer totalCount;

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

            public Integer getTotalPage() {
                return totalPage;
            }

            public void setTotalPage(Integer totalPage) {
                this.totalPage = totalPage;
            }

            public Integer getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(Integer totalCount) {
                this.totalCount = totalCount;
            }
        }

        public static class ListDTO implements Serializable {

            private String id;
            private String title;
            private String join;
            /**
             * The only numeric field in a row. join is kept as a String instead, so it needs
             * parsing before arithmetic.
             */
            private Integer topiccount;
            private String establish;
            private String pubdate1;
            private String pubdate;
            /**
             * Typed as Object so any JSON shape fits. When Gson binds it, a number arrives as
             * Double (a payload 3 reads as 3.0), text as String and an object as LinkedTreeMap.
             * Callers therefore check the type before casting.
             */
            private Object reply;
            /**
             * Same open typing as reply, so a caller comparing it with an id must not assume
             * String or Integer.
             */
            private Object typeid;
            private String litpic;
            /**
             * False on each new row unless the payload carries an isSelect key; toggled through
             * setSelect.
             */
            private boolean isSelect = false;
            /**
             * A wildcard list whose elements keep their runtime JSON types, so each needs a check
             * before casting.
             */
            private List<?> typename;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getJoin() {
                return join;
            }

            public void setJoin(String join) {
                this.join = join;
            }

            public Integer getTopiccount() {
                return topiccount;
            }

            public void setTopiccount(Integer topiccount) {
                this.topiccount = topiccount;
            }

            public String getEstablish() {
                return establish;
            }

            public void setEstablish(String establish) {
                this.establish = establish;
            }

            public String getPubdate1() {
                return pubdate1;
            }

            public void setPubdate1(String pubdate1) {
                this.pubdate1 = pubdate1;
            }

            public String getPubdate() {
                return pubdate;
            }

            public void setPubdate(String pubdate) {
                this.pubdate = pubdate;
            }

            public Object getReply() {
                return reply;
            }

            public void setReply(Object reply) {
                this.reply = reply;
            }

            public Object getTypeid() {
                return typeid;
            }

            public void setTypeid(Object typeid) {
                this.typeid = typeid;
            }

            public String getLitpic() {
                return litpic;
            }

            public void setLitpic(String litpic) {
                this.litpic = litpic;
            }

            public List<?> getTypename() {
                return typename;
            }

            public void setTypename(List<?> typename) {
                this.typename = typename;
            }

            public boolean isSelect() {
                return isSelect;
            }

            /**
             * Changes only this row; clearing the other rows' flags for single selection is the
             * caller's job.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
