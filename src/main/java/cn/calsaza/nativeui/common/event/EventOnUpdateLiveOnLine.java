/*
 * 直播间在线人数。
 */
package cn.calsaza.nativeui.common.event;

public class EventOnUpdateLiveOnLine {

    /**
     * A primitive int, so a count is always present and zero is a valid value.
     */
    private final int onLineNum;

    public EventOnUpdateLiveOnLine(int onLineNum) {
        this.onLineNum = onLineNum;
    }

    public int getOnLineNum() {
        return onLineNum;
    }
}
