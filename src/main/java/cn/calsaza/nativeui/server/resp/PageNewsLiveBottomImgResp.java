/*
 * Describes an image block with a title, a size and a list of entries, where each entry carries
 * image, link and mark data. Gson fills it by matching each field name to a JSON key, including
 * the nested ListDTO items of list, since no SerializedName is used. Both classes implement
 * Serializable, so the block and its entries can go through Java serialization as long as the List
 * held is itself serializable.
 */
package cn.calsaza.nativeui.server.resp;

import java.io.Serializable;
import java.util.List;

public class PageNewsLiveBottomImgResp implements Serializable {
    private String advTitle;
    /**
     * Filled from a JSON key spelled exactly classX; a key with any other spelling leaves this
     * field null.
     */
    private String classX;
    /**
     * Height and width are strings, so sizing code has to parse them and handle empty or
     * non-numeric text.
     */
    private String height;
    private String id;
    /**
     * Null when the key is absent and empty when the JSON array is empty; callers should handle
     * both cases before reading entries.
     */
    private List<ListDTO> list;
    private String width;

    /**
     * One entry of list. It is static so Gson can create it without an enclosing instance, and it
     * is Serializable so the outer list's entries can be serialized too.
     */
    public static class ListDTO implements Serializable {
        /**
         * The field keeps the spelling advMarkPostion, which is also the JSON key it is read from.
         */
        private String advMarkPostion;
        private String advMarkState;
        private String desc;
        private String link;
        private String mark;
        /**
         * markState is a boxed Integer while advMarkState is a String; a missing markState stays
         * null.
         */
        private Integer markState;
        private String src;
        private String title;
        /**
         * Each entry holds three link strings, link, turl and url, and this class stores them
         * independently of one another.
         */
        private String turl;
        private String url;

        public String getAdvMarkPostion() {
            return this.advMarkPostion;
        }

        public String getAdvMarkState() {
            return this.advMarkState;
        }

        public String getDesc() {
            return this.desc;
        }

        public String getLink() {
            return this.link;
        }

        public String getMark() {
            return this.mark;
        }

        public Integer getMarkState() {
            return this.markState;
        }

        public String getSrc() {
            return this.src;
        }

        public String getTitle() {
            return this.title;
        }

        public String getTurl() {
            return this.turl;
        }

        public String getUrl() {
            return this.url;
        }

        public void setAdvMarkPostion(String advMarkPostion) {
            this.advMarkPostion = advMarkPostion;
        }

        public void setAdvMarkState(String advMarkState) {
            this.advMarkState = advMarkState;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setMarkState(Integer markState) {
            this.markState = markState;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTurl(String turl) {
            this.turl = turl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public String getAdvTitle() {
        return this.advTitle;
    }

    public String getClassX() {
        return this.classX;
    }

    public String getHeight() {
        return this.height;
    }

    public String getId() {
        return this.id;
    }

    public List<ListDTO> getList() {
        return this.list;
    }

    public String getWidth() {
        return this.width;
    }

    public void setAdvTitle(String advTitle) {
        this.advTitle = advTitle;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
