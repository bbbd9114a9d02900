/*
 * Server reply model (Gson): ChatFriendInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * A chat partner's id, avatar and display name. Unlike most reply models here it has setters, so
 * it can be filled outside Gson; any field the reply omits stays null.
 */
public class ChatFriendInfoResp {

    private String userId;
    private String avatar;
    private String name;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }
}
