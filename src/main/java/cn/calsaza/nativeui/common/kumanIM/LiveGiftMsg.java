/*
 * A chat-room gift: the gift JSON sent behind the "__L__:" prefix.
 */
package cn.calsaza.nativeui.common.kumanIM;

public class LiveGiftMsg {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
