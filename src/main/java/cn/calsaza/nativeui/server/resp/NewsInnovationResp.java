/*
 * Holds one entry of an innovation list, decoded by Gson and nested in PageNewsInnovationResp.
 * Field names match the JSON keys directly because none carry SerializedName. It implements
 * Serializable, and every field is a String or an Integer, both of which are serializable
 * themselves.
 */
package cn.calsaza.nativeui.server.resp;

import java.io.Serializable;

public class NewsInnovationResp implements Serializable {
    /**
     * Boxed Integer rather than int, so a missing key stays null, and unboxing it, for example by
     * comparing getClick() to an int, throws NullPointerException.
     */
    private Integer click;
    private String field;
    private String id;
    /**
     * Also boxed, and its values are not checked here, so callers must handle null as well as any
     * number.
     */
    private Integer isfollow;
    private String name;
    private String photo;
    private String profile;
    private String pubdate;
    private Integer totalArticle;
    /**
     * Unlike totalArticle, the fan total is kept as a string.
     */
    private String totalFans;
    private String type;
    private String typeid;
    private String url;

    public Integer getClick() {
        return this.click;
    }

    public String getField() {
        return this.field;
    }

    public String getId() {
        return this.id;
    }

    public Integer getIsfollow() {
        return this.isfollow;
    }

    public String getName() {
        return this.name;
    }

    public String getPhoto() {
        return this.photo;
    }

    public String getProfile() {
        return this.profile;
    }

    public String getPubdate() {
        return this.pubdate;
    }

    public Integer getTotalArticle() {
        return this.totalArticle;
    }

    public String getTotalFans() {
        return this.totalFans;
    }

    public String getType() {
        return this.type;
    }

    public String getTypeid() {
        return this.typeid;
    }

    public String getUrl() {
        return this.url;
    }

    public void setClick(Integer click) {
        this.click = click;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsfollow(Integer isfollow) {
        this.isfollow = isfollow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setTotalArticle(Integer totalArticle) {
        this.totalArticle = totalArticle;
    }

    public void setTotalFans(String totalFans) {
        this.totalFans = totalFans;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
