/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout), not served: what an activity with
 * swipe-to-close offers; the project's base activities implement it over SwipeBackActivityHelper.
 */
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /** Slides the page out and finishes the activity. */
    void scrollToFinishActivity();
}
