/*
 * 获取到推送 token。
 */
package cn.calsaza.uikit.common.event;

/**
 * Immutable event passing the push token exactly as given to the constructor; it is not checked
 * here, so it may be null.
 */
public class EventOnGetPushToken {

    private final String pushToken;

    public EventOnGetPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }
}
