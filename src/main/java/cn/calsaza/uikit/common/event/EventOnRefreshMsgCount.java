/*
 * 未读消息数更新。
 */
package cn.calsaza.uikit.common.event;

/**
 * Carries the unread count; unlike the other events with fields, its value is not final and can be
 * replaced through setMsgCount.
 */
public class EventOnRefreshMsgCount {

    private int msgCount;

    public EventOnRefreshMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }
}
