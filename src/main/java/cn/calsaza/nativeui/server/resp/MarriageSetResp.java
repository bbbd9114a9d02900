/*
 * Server reply model (Gson): MarriageSetResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Each field is read from the JSON key of the same name, with no setters. All values except tags
 * are plain strings, including price.
 */
public class MarriageSetResp {

    private String typename;
    private String cover;
    private String title;
    private String price;
    private String style;
    /**
     * A JSON string array, null when absent. It is separate from the single string carTag.
     */
    private List<String> tags;
    private String carTag;
    private String address;
    private String company;
    private String url;

    public String getTypename() {
        return typename;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getStyle() {
        return style;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getCarTag() {
        return carTag;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getUrl() {
        return url;
    }
}
