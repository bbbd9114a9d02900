/*
 * ViewPager of a ConsecutiveScrollView: the scroll view scrolls on into the list of the shown page,
 * and setAdjustHeight keeps room for a sticky bar above it. setScrollable(false) stops page
 * swipes, so only setCurrentItem changes the page.
 */
package cn.calsaza.uikit.ui.widget.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.donkingliang.consecutivescroller.ConsecutiveViewPager;

public class ConsecutivePager extends ConsecutiveViewPager {

    private boolean scrollable = true;

    public ConsecutivePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
