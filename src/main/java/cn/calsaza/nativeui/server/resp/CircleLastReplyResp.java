/*
 * Server reply model (Gson): CircleLastReplyResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * The last reply's id, author name and text. Setters on all three fields let the object be built
 * or changed outside Gson, and a field the reply omits stays null.
 */
public class CircleLastReplyResp {

    private String id;
    private String username;
    private String content;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
