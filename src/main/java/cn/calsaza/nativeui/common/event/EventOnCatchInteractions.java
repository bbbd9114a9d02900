/*
 * 网页交互事件：交互名称与当前页面地址。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Immutable: both values are set once in the constructor and may be null.
 */
public class EventOnCatchInteractions {

    private final String interaction;
    private final String url;

    public EventOnCatchInteractions(String interaction, String url) {
        this.interaction = interaction;
        this.url = url;
    }

    public String getInteraction() {
        return interaction;
    }

    public String getUrl() {
        return url;
    }
}
