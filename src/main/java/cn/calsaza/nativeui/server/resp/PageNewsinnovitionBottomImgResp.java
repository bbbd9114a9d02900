/*
 * Holds a single flat image block that puts the block fields (title, size, classX) and one entry's
 * fields (image, links, mark) in one object rather than in a nested list. Gson fills each field
 * from the JSON key of the same name. The class implements Serializable and has only String and
 * Integer fields.
 */
package cn.calsaza.nativeui.server.resp;

import java.io.Serializable;

public class PageNewsinnovitionBottomImgResp implements Serializable {
    /**
     * Spelled advMarkPostion here and in the JSON key it is read from.
     */
    private String advMarkPostion;
    private String advMarkState;
    private String advTitle;
    /**
     * Read from a key spelled exactly classX.
     */
    private String classX;
    /**
     * Size values are strings; parse them before use and expect empty or non-numeric text.
     */
    private String height;
    /**
     * href, link and turl are separate link strings, each kept as received and each null when its
     * key is absent.
     */
    private String href;
    private String id;
    private String link;
    private String mark;
    /**
     * Boxed, so a missing markState is null, while advMarkState nearby is a string.
     */
    private Integer markState;
    private String src;
    private String title;
    private String turl;
    /**
     * Kept as a raw string; nothing here maps it to a fixed set of values.
     */
    private String type;
    private String width;

    public String getAdvMarkPostion() {
        return this.advMarkPostion;
    }

    public String getAdvMarkState() {
        return this.advMarkState;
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

    public String getHref() {
        return this.href;
    }

    public String getId() {
        return this.id;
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

    public String getType() {
        return this.type;
    }

    public String getWidth() {
        return this.width;
    }

    public void setAdvMarkPostion(String advMarkPostion) {
        this.advMarkPostion = advMarkPostion;
    }

    public void setAdvMarkState(String advMarkState) {
        this.advMarkState = advMarkState;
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

    public void setHref(String href) {
        this.href = href;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
