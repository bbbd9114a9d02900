/*
 * 支付成功：支付方式名称（回调的键）。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Immutable: the name is fixed at construction and has no setter.
 */
public class EventOnPaySuccess {

    private final String eventName;

    public EventOnPaySuccess(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
