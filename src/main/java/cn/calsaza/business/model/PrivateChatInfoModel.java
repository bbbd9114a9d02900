/*
 * A page's private-chat request (bridge "invokePrivateChat"): the sender's and the target's IM ids.
 */
package cn.calsaza.business.model;

// 私聊参数
public class PrivateChatInfoModel {

    private String sendId;

    private String targetId;

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
