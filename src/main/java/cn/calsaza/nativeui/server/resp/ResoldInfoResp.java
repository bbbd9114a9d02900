/*
 * Server reply model (Gson): ResoldInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

public class ResoldInfoResp {

    private List<String> resoldImages;
    private String color;
    private boolean titleBold;
    private String id;
    private String url;
    private String userInfo;
    private boolean shop;
    private String typename;
    private String title;
    private String address;

    public List<String> getResoldImages() {
        return resoldImages;
    }

    public String getColor() {
        return color;
    }

    public boolean isTitleBold() {
        return titleBold;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public boolean isShop() {
        return shop;
    }

    public String getTypename() {
        return typename;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }
}
