/*
 * Server reply model (Gson): SystemAnnounceInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * No code here assigns content or link, so each getter returns the field exactly as
 * deserialization left it, or null if it was never filled.
 */
public class SystemAnnounceInfoResp {

    private String content;
    private String link;

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
