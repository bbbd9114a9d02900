/*
 * 关闭系统通知页：通知列表是否为空。
 */
package cn.calsaza.uikit.common.event;

/**
 * Carries one flag, set once in the constructor and final afterwards, telling whether the notice
 * list was empty.
 */
public class EventOnCloseSystemNotice {

    private final boolean emptyState;

    public EventOnCloseSystemNotice(boolean emptyState) {
        this.emptyState = emptyState;
    }
}
