/*
 * 支付失败：支付方式名称（回调的键）与错误。
 */
package cn.calsaza.nativeui.common.event;

import cn.calsaza.nativeui.common.error.ApiError;

/**
 * Immutable: both values are fixed in the constructor and neither has a setter.
 */
public class EventOnPayFailed {

    private final String eventName;
    private final ApiError error;

    public EventOnPayFailed(String eventName, ApiError error) {
        this.eventName = eventName;
        this.error = error;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Returns null when no error object was supplied, so receivers must allow for a missing
     * message.
     */
    public String getErrMsg() {
        return error == null ? null : error.getErrMsg();
    }
}
