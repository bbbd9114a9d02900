/*
 * A private-chat message as the socket and the history deliver it: type, sender id, send time
 * (unix seconds as text) and its content.
 */
package cn.calsaza.nativeui.common.kumanIM;

public class PrivateLinkMsg {

    private String msgType;
    private String sendId;
    private String time;
    private LinkContent content;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public LinkContent getContent() {
        return content;
    }

    public void setContent(LinkContent content) {
        this.content = content;
    }
}
