/*
 * The envelope of one private IM message: content type (text, image ...), sender token and id,
 * receiver token and id. The conversation type is always "member" (private) and the time is taken
 * when the envelope is made.
 */
package cn.calsaza.nativeui.server.req;

import cn.calsaza.nativeui.common.kumanIM.KumanIMClient;

public class KMMsgContentReq {

    private final String contentType;
    private final String sendToken;
    private final String sendId;
    private final String targetToken;
    private final String targetId;
    private final String timeMillis;

    public KMMsgContentReq(String contentType, String sendToken, String sendId, String targetToken, String targetId) {
        this.contentType = contentType;
        this.sendToken = sendToken;
        this.sendId = sendId;
        this.targetToken = targetToken;
        this.targetId = targetId;
        this.timeMillis = String.valueOf(System.currentTimeMillis());
    }

    public String getType() {
        return KumanIMClient.CONVERSATION_TYPE_PRIVATE;
    }

    public String getContentType() {
        return contentType;
    }

    public String getSendToken() {
        return sendToken;
    }

    public String getSendId() {
        return sendId;
    }

    public String getTargetToken() {
        return targetToken;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTimeMillis() {
        return timeMillis;
    }
}
