/*
 * Shows a bottom sheet that lists circle topics page by page: those the user created when type is
 * 1, otherwise those joined. onCreate reads the type and title and creates the CircleClient, and
 * onCreateDialog binds the views and starts loading page 1. requestPage fetches currentPage, and
 * onPageLoaded or onLoadFailed update the paging state. updateTopics either replaces the list,
 * which also hides the loading image, or appends to it. Load-more asks for further pages while
 * hasMore is true, and tapping a topic opens it through LoadActivity.
 */
package cn.calsaza.uikit.ui.circle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.server.client.CircleClient;
import cn.calsaza.nativeui.server.resp.CircleRelatedTopicResp;
import cn.calsaza.nativeui.server.resp.PageCircleRelatedTopicsResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.circle.adapter.CircleRelatedTopicAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class RelatedTopicDialogFragment extends BaseDialogFragment {

    private int type;
    private String title;

    private Context hostActivity;
    private ImageView loadingView;
    private RecyclerView recyclerView;
    private CircleRelatedTopicAdapter topicAdapter;

    private CircleClient client;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page to request next. After each successful load it is set to the server's current page and
     * then advanced by one if more pages exist.
     */
    private int currentPage = 1;
    /**
     * True only when the last loaded page number was below the server's total page count.
     */
    private boolean hasMore = false;

    /**
     * A failure leaves currentPage unchanged, so it still names the failed page. On page 1 the
     * list is replaced with null and the loading image is hidden; on later pages null is appended.
     * The next load-more retries the same page.
     */
    private void onLoadFailed() {
        refreshLayout.finishLoadMore(false);

        if (1 == currentPage) {
            updateTopics(true, null);
        } else {
            updateTopics(false, null);
        }
    }

    /**
     * Example: a response for page 2 of 3 appends its topics, sets hasMore, advances currentPage
     * to 3 and ends load-more normally. Page 3 of 3 leaves hasMore false and marks the footer as
     * having no more data. Without page info, the requested number is kept and hasMore is false. A
     * null page is handled like a failed load.
     */
    private void onPageLoaded(PageCircleRelatedTopicsResp page) {
        if (page == null) {
            onLoadFailed();
            return;
        }

        PageInfoResp pageInfo = page.getPageInfo();
        currentPage = (pageInfo == null ? currentPage : pageInfo.getCurrentPage());
        hasMore = (pageInfo != null && currentPage < pageInfo.getTotalPage());

        if (1 == currentPage) {
            updateTopics(true, page.getRelatedTopicList());
        } else {
            updateTopics(false, page.getRelatedTopicList());
        }

        if (hasMore) {
            currentPage++;
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void hideLoading() {
        if (this.loadingView == null) {
            return;
        }

        // Returns once the image is already hidden, so later first-page loads do not toggle the
        // list again.
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }

        this.loadingView.setVisibility(View.GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void refresh() {
        resetAndLoad();
    }

    private void requestPage() {
        // Type 1 loads created topics, while 0 and any other value load joined topics. Both paths
        // share the same result handling.
        if (1 == type) {
            client.getCreatedTopics(currentPage, new ResultCallback<PageCircleRelatedTopicsResp, ApiError>() {
                @Override
                public void onFail(ApiError apiError) {
                    onLoadFailed();
                }

                @Override
                public void onSuccess(PageCircleRelatedTopicsResp pageCircleRelatedTopicsResp) {
                    onPageLoaded(pageCircleRelatedTopicsResp);
                }
            });
        } else {
            client.getJoinedTopics(currentPage, new ResultCallback<PageCircleRelatedTopicsResp, ApiError>() {
                @Override
                public void onFail(ApiError apiError) {
                    onLoadFailed();
                }

                @Override
                public void onSuccess(PageCircleRelatedTopicsResp pageCircleRelatedTopicsResp) {
                    onPageLoaded(pageCircleRelatedTopicsResp);
                }
            });
        }
    }

    public static RelatedTopicDialogFragment newInstance(int type, String title) {
        RelatedTopicDialogFragment fragment = new RelatedTopicDialogFragment();
        Bundle bundle = new Bundle();
        // The keys must match those read in onCreate.
        bundle.putInt("InvolvedTopicDialogFragment.type", type);
        bundle.putString("InvolvedTopicDialogFragment.title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void openTopic(String name) {
        // Empty topic IDs are ignored.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        LoadActivity.openLoadPageFromFragment(this, name);
    }

    private void setupListeners() {
    }

    private void resetAndLoad() {
        // 重置“没有更多数据”的状态后从第一页加载
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        // resetPaging must come before requestPage; otherwise the request would reuse the old
        // currentPage.
        resetPaging();

        requestPage();
    }

    @Override
    protected void bindRootView(View root) {
        super.bindRootView(root);

        loadingView = root.findViewById(ViewIds.iv_in_loading);
        refreshLayout = root.findViewById(ViewIds.refreshLayout);
        // onLoadMore requests currentPage while hasMore is set; otherwise it closes the footer as
        // having no more data.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (hasMore) {
                    requestPage();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        TextView titleView = root.findViewById(ViewIds.tv_title);
        titleView.setText(title);

        ImageView closeView = root.findViewById(ViewIds.iv_close);
        closeView.setOnClickListener(v -> RelatedTopicDialogFragment.this.dismissAllowingStateLoss());

        recyclerView = root.findViewById(ViewIds.recycler_topics);
        // hostActivity is set in onCreate, which runs before onCreateDialog, so the layout manager
        // and the adapter receive a context.
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        topicAdapter = new CircleRelatedTopicAdapter(hostActivity);
        recyclerView.setAdapter(topicAdapter);

        // The adapter's third value, topicId, is what openTopic receives.
        topicAdapter.setListener((type, position, topicId) -> openTopic(topicId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        Bundle bundle = getArguments();
        // With no arguments, type is 0 (joined topics) and the title falls back to the
        // created-topics string. With arguments, the title is whatever was stored, which may be
        // null.
        type = (bundle == null ? 0 : bundle.getInt("InvolvedTopicDialogFragment.type", 0));
        title = (bundle == null ? getString(StringResources.i_created) : bundle.getString("InvolvedTopicDialogFragment.title"));
        client = new CircleClient(hostActivity);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }

        //取消标题显示
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup container = null;
        Window window = dialog.getWindow();
        if (window != null) {
            container = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowParams.windowAnimations = StyleIds.translationDialogAnim;
            window.setAttributes(windowParams);
        }

        //添加对话框布局
        View view = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_circle_related_topics,
                container, false);
        // Views must be bound before refresh, because the first request's callbacks use
        // refreshLayout and topicAdapter.
        this.bindRootView(view);

        setupListeners();
        refresh();

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * clearHistory is true only for page 1, where the loading image is hidden and the adapter's
     * list is replaced; later pages are appended.
     */
    public void updateTopics(boolean clearHistory, List<CircleRelatedTopicResp> topicList) {
        if (clearHistory) {
            hideLoading();
            topicAdapter.setTopics(topicList);
        } else {
            topicAdapter.appendTopics(topicList);
        }
    }

    /**
     * Called by resetAndLoad before every load that starts again from the first page.
     */
    public void resetPaging() {
        currentPage = 1;
        hasMore = false;
    }
}
