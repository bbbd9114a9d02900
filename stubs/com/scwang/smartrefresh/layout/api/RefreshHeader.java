/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in that API generation:
 * a header view shown above the content while it is pulled down and during the refresh.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    /** The header's view, laid out by SmartRefreshLayout above its content. */
    View getView();

    /** Called by SmartRefreshLayout when its refresh state changes (SmartRefreshLayout.STATE_*). */
    void onStateChanged(RefreshLayout layout, int state);
}
