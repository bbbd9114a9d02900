/*
 * One IM frame or history entry: the message type (text, image, gift ...) and its content, a JSON
 * text that the type's message class parses (gift content carries a "__L__:" prefix).
 */
package cn.calsaza.nativeui.common.kumanIM;

public class KumanMessage {

    private String msgType;
    private String content;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
