/*
 * Server reply model (Gson): ResoldInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Gson builds the nested ResoldImage and UserInfoResp objects from the reply; each field is
 * matched by name and stays null, or false for booleans, when absent.
 */
public class ResoldInfoResp {

    private List<ResoldImage> resoldImages;
    private String color;
    private boolean titleBold;
    private String id;
    private String url;
    private UserInfoResp userInfo;
    private boolean shop;
    private String typename;
    private String title;
    private String address;

    public List<ResoldImage> getResoldImages() {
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

    public UserInfoResp getUserInfo() {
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

    /**
     * Each resoldImages entry is an object holding a single image string, not a bare string, so
     * the JSON must carry objects with an "image" key.
     */
    public static class ResoldImage {

        private String image;

        public String getImage() {
            return image;
        }
    }

    /**
     * The static nested class, rather than an inner one, lets Gson create it without an outer
     * instance; it holds avatar and nickname as text.
     */
    public static class UserInfoResp {

        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
