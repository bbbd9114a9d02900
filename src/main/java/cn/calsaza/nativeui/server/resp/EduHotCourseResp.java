/*
 * Server reply model (Gson): EduHotCourseResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Course entry filled by Gson from server JSON by field name. Sale, price and flag arrive as
 * Strings and are returned unchanged; recommend is the only primitive and reads false when the key
 * is missing.
 */
public class EduHotCourseResp {

    private String sale;
    private String cover;
    private String title;
    private boolean recommend;
    private String flag;
    private String price;
    private String storeName;
    private String userAddress;
    private String url;

    public String getSale() {
        return sale;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    /**
     * False both when the server sends false and when it omits the key.
     */
    public boolean isRecommend() {
        return recommend;
    }

    public String getFlag() {
        return flag;
    }

    public String getPrice() {
        return price;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUrl() {
        return url;
    }
}
