/*
 * 刷新已直播时长（毫秒）。
 */
package cn.calsaza.nativeui.common.event;

public class EventOnRefreshLiveTime {

    /**
     * A long, because an int of milliseconds overflows after about 24.8 days of live time.
     */
    private final long inLiveTime;

    public EventOnRefreshLiveTime(long inLiveTime) {
        this.inLiveTime = inLiveTime;
    }

    public long getInLiveTime() {
        return inLiveTime;
    }
}
