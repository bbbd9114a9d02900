/*
 * Holds one headline news entry decoded from JSON. @SerializedName binds the wire keys litpic and
 * typeName to topShowUrl and type, and every other field uses its own name as its key.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

/**
 * 资讯头条models
 *
 */

public class TopNewsResp {

    private int id;
    private String title;

    /**
     * 头图URL
     */
    @SerializedName("litpic")
    private String topShowUrl;

    /**
     * Bound to a JSON array, so one entry can carry several type names; it stays null when the key
     * is absent.
     */
    @SerializedName("typeName")
    private String[] type;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTopShowUrl() {
        return topShowUrl;
    }

    public String[] getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 标题
     * string
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopShowUrl(String topShowUrl) {
        this.topShowUrl = topShowUrl;
    }

    public void setType(String[] type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
