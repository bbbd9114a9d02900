/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in that API generation:
 * the refresh layout as the listeners see it; ends a refresh or a load-more and holds "no more data".
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishRefreshWithNoMoreData();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Whether the footer stays after the content, instead of sliding back, once there is no more data. */
    RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled);
}
