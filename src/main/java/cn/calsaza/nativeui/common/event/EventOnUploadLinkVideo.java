/*
 * 上传链接视频：视频链接。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Holds the video link as given; nothing here checks or fetches it.
 */
public class EventOnUploadLinkVideo {

    private final String url;

    public EventOnUploadLinkVideo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
