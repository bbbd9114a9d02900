/*
 * Shows the paged list of system notifications and keeps it in step with the server through
 * MessageClient. onCreate builds the views, applies the site texts and loads page one.
 * onPageLoaded then stores the server's page number in SystemNotificationLayout, decides whether
 * more pages remain and advances the page, so the next loadPage call fetches the following one.
 * The SmartRefreshLayout gesture, a forced reload event and the title bar's clear-all action all
 * drive this same paging state. Deleting or clearing only shows the server's reply as a toast, and
 * closing the screen posts whether the list ended empty.
 */
package cn.calsaza.uikit.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.MessageClient;
import cn.calsaza.nativeui.server.resp.PageSystemNotificationResp;
import cn.calsaza.nativeui.server.resp.SystemNoticePageInfoResp;
import cn.calsaza.nativeui.server.resp.SystemNotificationResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnCloseSystemNotice;
import cn.calsaza.uikit.ui.widget.SystemNotificationLayout;
import cn.calsaza.uikit.ui.widget.bar.SystemNotificationTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemNotificationActivity extends BaseActivity {
    private Context context;
    private SystemNotificationTitleBar titleBar;
    private SystemNotificationLayout notificationLayout;
    private SmartRefreshLayout refreshLayout;

    private MessageClient noticeClient;
    /**
     * Toast text for clear-all on an empty list, read once from string resources in onCreate.
     */
    private String noDataHint;

    /**
     * Runs on the main thread when a forced reload is posted: it re-applies the site texts, builds
     * a new client and reloads from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        applySiteConfig();
        noticeClient = new MessageClient(context);
        refresh();
    }

    /**
     * Sends the clear request only; the caller empties the list itself. Either outcome is shown as
     * a toast, and a null error gives an empty one.
     */
    private void clearAllNotices() {
        noticeClient.clearMessages(new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String result) {
                CommonUtil.showCenterToast(context, result);
            }

            @Override
            public void onFail(ApiError error) {
                CommonUtil.showCenterToast(context, null == error ? "" : error.getMessage());
            }
        });
    }

    /**
     * Null notices are ignored. Otherwise only the server delete is requested and its reply
     * toasted; the list itself is not changed here.
     */
    public void deleteNotice(SystemNotificationResp notice) {
        if (null == notice) {
            return;
        }

        noticeClient.deleteMessage(notice.getId(), new ResultCallback<String, ApiError>() {

            @Override
            public void onSuccess(String result) {
                CommonUtil.showCenterToast(context, result);
            }

            @Override
            public void onFail(ApiError error) {
                CommonUtil.showCenterToast(context, null == error ? "" : error.getMessage());
            }
        });
    }

    /**
     * Requests whatever page notificationLayout currently holds. onPageLoaded has already advanced
     * it past the last loaded page, so repeated calls walk forward through the pages.
     */
    public void loadPage() {
        noticeClient.getNotifications(notificationLayout.getCurrentPage(), new ResultCallback<PageSystemNotificationResp, ApiError>() {
            @Override
            public void onSuccess(PageSystemNotificationResp result) {
                onPageLoaded(result);
            }

            @Override
            public void onFail(ApiError error) {
                applyLoadFailure();
            }
        });
    }

    /**
     * A failed first page passes true with no data and a failed later page passes false, matching
     * how onPageLoaded calls setData.
     */
    private void applyLoadFailure() {
        if (notificationLayout.getCurrentPage() == 1) {
            notificationLayout.setData(true, null);
        } else {
            notificationLayout.setData(false, null);
        }
    }

    private void onPageLoaded(PageSystemNotificationResp result) {
        // A null response ends the load-more as failed and leaves paging and the list unchanged.
        if (result == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }

        SystemNoticePageInfoResp pageInfo = result.getPageInfo();
        // Uses the server's page number when page info is present, and otherwise keeps the local
        // one.
        notificationLayout.setCurrentPage(pageInfo == null ?
                notificationLayout.getCurrentPage() : pageInfo.getCurrentPage());
        // More pages remain only while the current page is below the reported total, and missing
        // page info means no more. Example: page 2 of 5 gives true, page 5 of 5 gives false.
        notificationLayout.setLoadMore(pageInfo != null &&
                notificationLayout.getCurrentPage() < pageInfo.getTotalPage());
        // Only page one is passed with true, so the layout can tell a first load from a later
        // page.
        if (notificationLayout.getCurrentPage() == 1) {
            notificationLayout.setData(true, result.getSystemNotificationList());
        } else {
            notificationLayout.setData(false, result.getSystemNotificationList());
        }
        // Advance to the next page only while more pages remain
        if (notificationLayout.isLoadMore()) {
            // With page 2 of 5, the stored page becomes 3, which is what the next loadPage
            // requests.
            notificationLayout.setCurrentPage(notificationLayout.getCurrentPage() + 1);
            refreshLayout.finishLoadMore(true);
            refreshLayout.finishRefresh();
        } else {
            // Last page reached: both gestures end in the no-more-data state.
            refreshLayout.finishRefreshWithNoMoreData();
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Clears the no-more-data flag and the paging before loading, so the request starts from the
     * first page again; the null checks allow calling it before initView.
     */
    private void resetAndLoad() {
        if (null != refreshLayout) {
            refreshLayout.setNoMoreData(false);
        }
        if (null != notificationLayout) {
            notificationLayout.resetPaging();
        }
        loadPage();
    }

    private void refresh() {
        resetAndLoad();
    }

    protected void applySiteConfig() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        // Without a cached site config, the default texts stay in place.
        if (null == siteConfig) {
            return;
        }

        titleBar.bind(siteConfig);
        notificationLayout.applyTexts(siteConfig);
    }

    private void initView() {
        titleBar = (SystemNotificationTitleBar) findTypedView(ViewIds.system_notification_title_bar);
        // The cast needs the title bar's parent to supply margin layout params; the top margin set
        // below pushes the bar under the status bar.
        ViewGroup.MarginLayoutParams titleBarLayoutParams =
                (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        titleBarLayoutParams.topMargin = getStatusBarHeight();
        titleBar.setLayoutParams(titleBarLayoutParams);
        titleBar.setOnClickNoticeTitleBarListener(new SystemNotificationTitleBar.SystemNotificationTitleBarListener() {
            @Override
            public void onBackClick() {
                // Goes straight to the BaseActivity back handling.
                SystemNotificationActivity.super.onBackPressed();
            }

            @Override
            public void onClearAllClick() {
                // Nothing to clear, so the hint is shown instead of the confirm dialog.
                if (notificationLayout.isEmptyState()) {
                    CommonUtil.showCenterToast(context, noDataHint);
                    return;
                }

                ConfirmClearNoticeDialogFragment dialog =
                        ConfirmClearNoticeDialogFragment.newInstance();
                dialog.setClearListener(() -> {
                    // The list is emptied locally right after the request is sent, without waiting
                    // for the server reply.
                    clearAllNotices();
                    notificationLayout.setData(true, null);
                    notificationLayout.resetPaging();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    dialog.dismissAllowingStateLoss();
                });
                // Committed with state loss allowed, so it does not throw if the activity state
                // was already saved.
                getSupportFragmentManager().beginTransaction()
                        .add(dialog, "")
                        .commitAllowingStateLoss();
            }
        });

        notificationLayout = (SystemNotificationLayout) findTypedView(ViewIds.layout_system_notification);
        notificationLayout.setPossessActivity(this);

        refreshLayout = (SmartRefreshLayout) findTypedView(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {}

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh loads the next page while one remains, since the stored page was
                // already advanced. Otherwise it just ends both gestures as having no more data.
                notificationLayout.notifyDataChanged();
                if (notificationLayout.isLoadMore()) {
                    loadPage();
                } else {
                    refreshLayout.finishRefreshWithNoMoreData();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    public static void start(Fragment origin) {
        // A null or detached fragment has no usable activity, so nothing is started.
        if (null == origin || origin.isDetached()) {
            return;
        }

        Intent intent = new Intent(origin.getActivity(), SystemNotificationActivity.class);
        origin.startActivity(intent);
    }

    @Override
    protected void loadData() {
        refresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set first, because every step below uses it.
        this.context = this;
        EventBus.getDefault().register(this);
        setContentView(LayoutRes2.activity_system_notification);

        noDataHint = context.getString(StringResources.no_system_notice_hint);
        noticeClient = new MessageClient(context);
        // Views must exist before applySiteConfig and loadData, which both dereference the title
        // bar and the list layout.
        initView();
        applySiteConfig();
        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Tells listeners whether the list is empty as the screen closes.
        EventBus.getDefault().post(
                new EventOnCloseSystemNotice(notificationLayout.isEmptyState()));
        super.onDestroy();
    }
}
