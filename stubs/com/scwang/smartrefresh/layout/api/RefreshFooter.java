/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in that API generation:
 * a footer view shown below the content while it is pulled up and during a load-more.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    /** The footer's view, laid out by SmartRefreshLayout below its content. */
    View getView();

    /** Called by SmartRefreshLayout when its load state or "no more data" changes (SmartRefreshLayout.STATE_*). */
    void onStateChanged(RefreshLayout layout, int state);
}
