/*
 * A chat-room text: sender id, name and avatar, and the text.
 */
package cn.calsaza.nativeui.common.kumanIM;

/**
 * Parsed from a room frame's content by matching property names; keys missing from the JSON leave
 * their fields null.
 */
public class LiveTextMsg {

    /**
     * Only the room text message carries a sender id; the room image message has none.
     */
    private String userId;
    private String username;
    private String avatar;
    private String content;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
