/*
 * Stand-in for ConsecutiveScroller (com.donkingliang.consecutivescroller), not served: the ViewPager for a
 * ConsecutiveScrollerLayout; ConsecutiveScrollerLayout scrolls inside the list on its shown page, and
 * setAdjustHeight takes that many px off the height it is measured with (room for a sticky bar above).
 */
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ConsecutiveViewPager extends ViewPager {

    private int mAdjustHeight;

    public ConsecutiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdjustHeight(int adjustHeight) {
        if (mAdjustHeight != adjustHeight) {
            mAdjustHeight = adjustHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAdjustHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            int height = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - mAdjustHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
