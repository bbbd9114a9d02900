/*
 * 发布成功：发布结果页地址。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Immutable carrier; the address is stored as given and never checked or parsed.
 */
public class EventOnPostSuccess {

    private final String url;

    public EventOnPostSuccess(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
