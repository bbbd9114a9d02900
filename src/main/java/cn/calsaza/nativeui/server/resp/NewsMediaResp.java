/*
 * Server reply model (Gson): NewsMediaResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Each field is read from the same-named key. followType is the only value that can be changed
 * after parsing.
 */
public class NewsMediaResp {

    /**
     * An int that defaults to 0 when absent.
     */
    private int followType;
    private String avatar;
    private String name;
    private String profile;
    private String id;
    private String url;

    public int getFollowType() {
        return followType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getProfile() {
        return profile;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Replaces the parsed followType. Later reads see the new value.
     */
    public void setFollowType(int followType) {
        this.followType = followType;
    }
}
