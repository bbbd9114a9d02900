/*
 * 直播间观看人数。
 */
package cn.calsaza.nativeui.common.event;

public class EventOnUpdateLiveViewers {

    /**
     * A boxed Integer, unlike the online count, so it may be null and unboxing a null throws.
     */
    private final Integer viewersNum;

    public EventOnUpdateLiveViewers(Integer viewersNum) {
        this.viewersNum = viewersNum;
    }

    public Integer getViewersNum() {
        return viewersNum;
    }
}
