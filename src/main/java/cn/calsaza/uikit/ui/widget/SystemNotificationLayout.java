/*
 * A message-style list of system notifications anchored at its bottom. Its caller loads pages and
 * feeds them in through setData: a refresh replaces the list and scrolls to the end, and an older
 * page is prepended. Any scroll closes swiped-open items. Item clicks go to the owning
 * SystemNotificationActivity, which opens a link or deletes the notice. Paging state is held here
 * for the caller, but only its getters and setters use it.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.SystemNotificationResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.message.SystemNotificationActivity;
import cn.calsaza.uikit.ui.message.adapter.SystemNoticeAdapter;

import java.util.List;

public class SystemNotificationLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private SystemNoticeAdapter adapter;
    private ImageView loadingView;

    /**
     * Paging values kept for the caller. Nothing in this class reads them apart from the getters,
     * and resetPaging returns them to page 1 with no further loading.
     */
    private int currentPage = 1;
    private boolean loadMore = false;

    private Context context;

    private SystemNotificationActivity activity;

    public SystemNotificationLayout(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        View rootView = View.inflate(context, LayoutRes2.layout_system_notification, this);
        recyclerView = rootView.findViewById(ViewIds.recycler_system_notification);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps content anchored at the bottom, so the newest notices sit
        // there and older pages grow upward.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SystemNoticeAdapter(context);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step closes any item swiped open.
                notifyDataChanged();
            }
        });
        // 点击类型 1 打开链接，2 删除通知
        adapter.setListener((position, viewType, resp) -> {
            if (viewType == 1) {
                // Without an owning activity, set through setPossessActivity, clicks are ignored.
                if (activity != null) {
                    activity.openLoadPage(resp.getUrl());
                }
            } else if (viewType == 2) {
                if (activity != null) {
                    activity.deleteNotice(resp);
                }
            }
        });
        loadingView = rootView.findViewById(ViewIds.iv_in_loading);
    }

    /**
     * When update is true, the list is replaced, scrolled to the bottom and loading is hidden.
     * When false, the messages are put in front of the current list, with no scroll and no change
     * to loading.
     */
    public void setData(boolean update, List<SystemNotificationResp> messages) {
        if (update) {
            adapter.setNotices(messages);
            // The scroll is posted 100 ms later, and the fields are checked again when it runs.
            recyclerView.postDelayed(() -> {
                if (recyclerView != null && adapter != null)
                    scrollToBottom();
            }, 100);
            hideLoading();
        } else {
            adapter.prependNotices(messages);
        }
    }

    private void scrollToBottom() {
        smoothScrollTo(adapter.getItemCount());
    }

    private void smoothScrollTo(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public void applyTexts(TextSiteConfigResp config) {
        if (config == null) return;
        adapter.applyTextConfig(config);
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.closeSwipedItems();
        }
    }

    public void resetPaging() {
        currentPage = 1;
        loadMore = false;
    }

    /**
     * Returns at once once the spinner is gone, so the list is made visible only on the first
     * hide.
     */
    private void hideLoading() {
        if (loadingView == null) {
            return;
        }
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(VISIBLE);
        }
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * The list counts as empty when the adapter reports view type -1 for position 0.
     */
    public boolean isEmptyState() {
        return adapter.getItemViewType(0) == -1;
    }

    public void setPossessActivity(SystemNotificationActivity activity) {
        this.activity = activity;
    }

    public SystemNotificationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SystemNotificationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
