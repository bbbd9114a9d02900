/*
 * ViewPager of a ConsecutiveScrollView whose page swipes can be turned off: with
 * setSlideEnabled(false) only setCurrentItem changes the page.
 */
package cn.calsaza.uikit.ui.widget.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.donkingliang.consecutivescroller.ConsecutiveViewPager;

public class NoSlideConsecutivePager extends ConsecutiveViewPager {

    /**
     * Starts true, so the pager swipes like a normal ViewPager until setSlideEnabled(false) is
     * called.
     */
    private boolean slideEnabled = true;

    public NoSlideConsecutivePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, touches are neither intercepted nor consumed, so they stay with the
        // page's children or go back to the parent scroll view. Page changes by code still work.
        return slideEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideEnabled && super.onTouchEvent(ev);
    }
}
