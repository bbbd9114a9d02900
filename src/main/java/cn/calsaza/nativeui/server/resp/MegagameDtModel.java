/*
 * Server reply model (Gson): MegagameDtModel.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Every field is a string read from the same-named key.
 */
public class MegagameDtModel {

    private String url;
    private String title;
    private String description;
    /**
     * date is kept as the raw string sent, so no date parsing happens here.
     */
    private String date;
    private String litpic;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getLitpic() {
        return litpic;
    }
}
