/*
 * Server reply model (Gson): NavFuncResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Most fields are strings from same-named keys. link, name and iconDrawableId also have setters,
 * so code can fill or override them after parsing.
 */
public class NavFuncResp {

    private String iconUrl;
    private String link;
    private String name;
    private String id;
    private String redirect;
    /**
     * An int that is 0 unless the JSON has a key "iconDrawableId" or setIconDrawableId is called.
     */
    private int iconDrawableId;
    private String title;
    private String paotui;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getRedirect() {
        return redirect;
    }

    public int getIconDrawableId() {
        return iconDrawableId;
    }

    public String getTitle() {
        return title;
    }

    public String getPaotui() {
        return paotui;
    }

    /**
     * Overwrites the parsed link. getLink then returns this value.
     */
    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconDrawableId(int iconDrawableId) {
        this.iconDrawableId = iconDrawableId;
    }
}
