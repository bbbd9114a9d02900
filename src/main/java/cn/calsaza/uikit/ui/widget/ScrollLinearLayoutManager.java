/*
 * A LinearLayoutManager whose scrolling can be switched off by a flag. While the flag is on, the
 * orientation still decides which direction can scroll.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可控制是否滚动的布局管理器
 * */

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    public ScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Defaults to true. It is read on every canScroll query, so a change applies from the next
     * check onward.
     */
    private boolean scrollEnabled = true;

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        //是否可以水平滚动
        return scrollEnabled && super.canScrollHorizontally();
    }
    @Override
    public boolean canScrollVertically() {
        //是否可以上下滚动
        return scrollEnabled && super.canScrollVertically();
    }
}
