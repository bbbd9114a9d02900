/*
 * Server reply model (Gson): HuoDongOrganizerResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Organizer entry filled by Gson; follow and business are booleans defaulting to false,
 * huodongCount is a String, and follow alone has a setter.
 */
public class HuoDongOrganizerResp {

    private boolean follow;
    private String id;
    private boolean business;
    private String avatar;
    private String name;
    private String huodongCount;
    private String url;

    public boolean isFollow() {
        return follow;
    }

    public String getId() {
        return id;
    }

    public boolean isBusiness() {
        return business;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getHuodongCount() {
        return huodongCount;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Changes only this object's flag; nothing here sends the new state to the server.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
