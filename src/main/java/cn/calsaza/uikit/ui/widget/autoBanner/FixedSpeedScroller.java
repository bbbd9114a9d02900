/*
 * A Scroller whose scrolls always take the duration given to setScrollDuration, whatever duration the
 * caller passes.
 */
package cn.calsaza.uikit.ui.widget.autoBanner;

import android.content.Context;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
    private int duration;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The duration is 0 until setScrollDuration is called.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    // 忽略传入的时长，始终使用固定时长
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
