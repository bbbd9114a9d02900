/*
 * 打开会员页：页面地址。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Immutable carrier for the page address, which is passed on without validation.
 */
public class EventOnToMember {

    private final String url;

    public EventOnToMember(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
