/*
 * Server reply model (Gson): MarriageHotelResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Each field comes from the same-named key. tableCount defaults to 0 and the strings to null when
 * absent.
 */
public class MarriageHotelResp {

    private int tableCount;
    private String cover;
    /**
     * A JSON array of strings. It is null, not empty, when the key is missing.
     */
    private List<String> flags;
    private String title;
    private String price;
    private String typename;
    private String url;

    public int getTableCount() {
        return tableCount;
    }

    public String getCover() {
        return cover;
    }

    public List<String> getFlags() {
        return flags;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getTypename() {
        return typename;
    }

    public String getUrl() {
        return url;
    }
}
