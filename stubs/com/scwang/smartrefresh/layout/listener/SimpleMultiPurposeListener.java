/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in that API generation:
 * told how far the header or footer is pulled out; subclasses override the moves they follow.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class SimpleMultiPurposeListener {

    /**
     * The header moved: offset is the pulled-down distance in px, percent is offset / headerHeight.
     */
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight,
                               int maxDragHeight) {
    }

    /**
     * The footer moved: offset is the pulled-up distance in px (positive), percent is offset / footerHeight.
     */
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight,
                               int maxDragHeight) {
    }
}
