/*
 * One row of a live room's comment list: who wrote it (name shown before the text, avatar) and
 * what it says. The IM messages fill it under the setter names their code uses.
 */
package cn.calsaza.uikit.ui.live.model;

public class LiveComment {
    private String userName;
    private String avatarUrl;
    private String content;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUsername(String username) {
        this.userName = username;
    }

    public void setNickName(String nickName) {
        this.userName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setAvatar(String avatar) {
        this.avatarUrl = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
