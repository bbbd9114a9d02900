/*
 * A chat-room image: sender name and avatar, and the image address.
 */
package cn.calsaza.nativeui.common.kumanIM;

/**
 * Filled by JSON parsing on the property names username, avatar and content; unlike the room text
 * message it has no sender id.
 */
public class LiveImageMsg {

    private String username;
    private String avatar;
    /**
     * Holds the image address as text, not as a FileContent object.
     */
    private String content;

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
