/*
 * 打开消息页：页面地址。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Holds only the page address, set once in the constructor and never changed.
 */
public class EventOnToMessage {

    private final String url;

    public EventOnToMessage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
