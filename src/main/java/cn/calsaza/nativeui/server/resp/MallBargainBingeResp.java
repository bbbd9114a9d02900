/*
 * Server reply model (Gson): MallBargainBingeResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Gson fills each private field from the JSON key with the same name. The class has no setters, so
 * after parsing its values can only be read.
 */
public class MallBargainBingeResp {

    private String cover;
    private String title;
    /**
     * Both prices stay as the strings the server sent, so nothing here parses or formats them as
     * numbers.
     */
    private String specialPrice;
    private String originalPrice;
    private String id;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getId() {
        return id;
    }
}
