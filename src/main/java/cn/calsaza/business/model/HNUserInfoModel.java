/*
 * Holds a user's profile as fastjson reads it from the server, where the JSONField names map
 * server keys onto clearer field names: passport becomes userId, photo becomes avatarUrl and
 * cookiePre becomes cookieKey. It is plain storage with no checks, so every getter may return null
 * when its key is absent.
 */
package cn.calsaza.business.model;

import com.alibaba.fastjson.annotation.JSONField;

// HN平台用户信息
public class HNUserInfoModel {

    @JSONField(name = "passport")
    private String userId;

    /**
     * Kept alongside userId; neither value is derived from the other here.
     */
    @JSONField(name = "encodeUserId")
    private String encodeUserId;

    @JSONField(name = "dating_uid")
    private String datingUserId;

    @JSONField(name = "nickname")
    private String nickName;

    @JSONField(name = "username")
    private String userName;

    @JSONField(name = "photo")
    private String avatarUrl;

    /**
     * Filled from the server's cookiePre key; this model only stores it and builds no cookie.
     */
    @JSONField(name = "cookiePre")
    private String cookieKey;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEncodeUserId() {
        return encodeUserId;
    }

    public void setEncodeUserId(String encodeUserId) {
        this.encodeUserId = encodeUserId;
    }

    public String getDatingUserId() {
        return datingUserId;
    }

    public void setDatingUserId(String datingUserId) {
        this.datingUserId = datingUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCookieKey() {
        return cookieKey;
    }

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }
}
