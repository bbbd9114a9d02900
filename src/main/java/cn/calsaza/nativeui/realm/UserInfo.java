/*
 * Realm model of the signed-in user, kept as a single row by RealmHelper. The fields match the
 * HNUserInfo schema that HomeRealmMigration builds (userId, encodeUserId, cookieKey, nickName,
 * userName, chatToken) plus the avatar address.
 */
package cn.calsaza.nativeui.realm;

import cn.calsaza.nativeui.server.resp.LoginUserInfoResp;
import io.realm.RealmObject;

public class UserInfo extends RealmObject {

    private String userId;
    private String encodeUserId;
    private String cookieKey;
    private String nickName;
    private String userName;
    private String avatarUrl;
    private String chatToken;

    public UserInfo() {
    }

    public UserInfo(LoginUserInfoResp resp) {
        this.userId = resp.getUserId();
        this.encodeUserId = resp.getUseridEncode();
        this.cookieKey = resp.getCookiePre();
        this.nickName = resp.getNickname();
        this.userName = resp.getUsername();
        this.avatarUrl = resp.getPhoto();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }
}
