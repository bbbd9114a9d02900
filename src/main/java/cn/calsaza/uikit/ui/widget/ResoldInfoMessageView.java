/*
 * Shows the comment section of a resold info page: a count header, a prompt that opens a
 * new-comment dialog, a list of comments and a load-more button. loadTexts fills the caption
 * fields that initViews and setTotalCommentCount later display, so it has to run before them.
 * Paging state (currentPage, loadMore) is only stored here, and the owning ResoldInfoActivity
 * reads and updates it and pushes pages in through updateComments. Like and unlike go straight
 * through the injected ResoldInfoClient and change a single row only after the server confirms.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.ResoldCommentResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseScrollView;
import cn.calsaza.uikit.ui.resold.ResoldBusinessActivity;
import cn.calsaza.uikit.ui.resold.ResoldInfoActivity;
import cn.calsaza.uikit.ui.resold.adapter.ResoldInfoMessageAdapter;
import cn.calsaza.uikit.ui.resold.dialog.ReplySomeoneDialogFragment;
import cn.calsaza.uikit.ui.resold.dialog.ResoldAllReplyDialogFragment;

import java.util.List;

public class ResoldInfoMessageView extends BaseScrollView {

    /**
     * Host activity used for sign-in, dialogs and navigation; most actions check it for null and
     * do nothing while it is unset, so setPossessActivity should be called before the view is
     * used.
     */
    private ResoldInfoActivity possessActivity;
    /**
     * Set through setResoldClientFactory; while it is null, like and unlike clicks return without
     * sending any request.
     */
    private ResoldInfoClient resoldClient;

    /**
     * Page number of the comment list, starting at 1; nothing in this class advances it, the
     * caller does so through setCurrentPage and resetPaging.
     */
    private int currentPage = 1;
    private boolean loadMore = false;
    private String infoId;

    private String noMessageText;
    private String loadMoreText;
    private String saySomethingText;
    private String allMessageText;


    private TextView allMessageCountView;
    private TextView saySomethingView;
    private RecyclerView recyclerView;
    private ImageView loadingView;
    private TextView loadMoreView;
    private ViewGroup messageContainer;

    private ResoldInfoMessageAdapter adapter;

    public ResoldInfoMessageView(@NonNull Context context) {
        super(context);
    }

    public ResoldInfoMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldInfoMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        TextSiteConfigResp resp = LanguageStore.getSiteConfig(context2);
        // Each caption prefers the site's text configuration and falls back to the bundled string
        // resource when no configuration is stored.
        loadMoreText = resp == null ? context2.getString(StringResources.load_more_message) : resp.getTextLoadMoreLeftMessage();

        saySomethingText = resp == null ? context2.getString(StringResources.say_something) : resp.getTextSaySomething();
        noMessageText = resp == null ? context2.getString(StringResources.no_message_left) : resp.getTextNoMessageLeft();
        allMessageText = resp == null ? context2.getString(StringResources.all_message) : resp.getTextAllLeftMessage();

    }

    @Override
    public void initView() {
        View view = View.inflate(context2, LayoutRes2.view_resold_info_message, this);

        allMessageCountView = findView(view, ViewIds.tv_all_message_count);
        saySomethingView = findView(view, ViewIds.tv_say_something);
        // Tapping the prompt starts a top-level comment on infoId: signed-out users are sent to
        // sign-in, signed-in users get the reply dialog with the first flag true and an empty
        // nickname. Fast repeated taps are ignored.
        saySomethingView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(saySomethingView)) return;
            if (possessActivity != null) {
                if (RealmHelper.getUser() == null) {
                    possessActivity.openSignIn();
                } else {
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, instead of throwing.
                    possessActivity.getSupportFragmentManager().beginTransaction().add(ReplySomeoneDialogFragment.newInstance(true, infoId, ""), "").commitAllowingStateLoss();
                }
            }
        });

        loadingView = findView(view, ViewIds.iv_in_loading);
        recyclerView = findView(view, ViewIds.recycler_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ResoldInfoMessageAdapter(context2);
        recyclerView.setAdapter(adapter);
        // Row callbacks arrive with a type code from the adapter; each branch casts item to
        // ResoldCommentResp, and a null item makes the click a no-op.
        adapter.setClickListener((position, type, item) -> {
            if (item == null) return;
            switch (type) {
                case 1: // 点赞
                    if (RealmHelper.getUser() == null && possessActivity != null) {
                        possessActivity.openSignIn();
                        return;
                    }
                    praise(((ResoldCommentResp) item).getId(), position);
                    break;
                case 2: // 取消点赞
                    if (RealmHelper.getUser() == null && possessActivity != null) {
                        possessActivity.openSignIn();
                        return;
                    }
                    cancelPraise(((ResoldCommentResp) item).getId(), position);
                    break;
                case 3: // 回复别人
                    if (RealmHelper.getUser() == null) {
                        possessActivity.openSignIn();
                        return;
                    }
                    if(possessActivity!=null) {
                        ResoldCommentResp commentResp = (ResoldCommentResp) item;
                        String nickname = commentResp.getUsername();
                        // A reply targets the clicked comment's id rather than infoId, and passes
                        // the commenter's username on to the dialog.
                        possessActivity.getSupportFragmentManager().beginTransaction().add(ReplySomeoneDialogFragment.newInstance(false, commentResp.getId(), nickname), "").commitAllowingStateLoss();
                    }
                    break;
                case 4: // 看所有回复
                    if (possessActivity != null) {
                        ResoldCommentResp commentResp = (ResoldCommentResp) item;
                        possessActivity.getSupportFragmentManager().beginTransaction().add(ResoldAllReplyDialogFragment.newInstance(commentResp.getId()), "").commitAllowingStateLoss();
                    }
                    break;
                case 5: // 打开评论者主页
                    openCommentAuthor((ResoldCommentResp) item);
                    break;
            }
        });

        loadMoreView = findView(view, ViewIds.tv_load_more_message);
        // Uses loadMoreText, so loadTexts must already have run or the button would show no text.
        loadMoreView.setText(loadMoreText);
        loadMoreView.setOnClickListener(view1 -> {
            // The view fetches nothing itself; the next page is loaded by the activity's
            // loadComments.
            if (possessActivity != null) possessActivity.loadComments();
        });

        messageContainer = findView(view, ViewIds.layout_load_message);


    }

    /**
     * Business accounts open the native business screen by business id; other users open a web
     * profile built from the base URL, e.g. user id 42 gives the base URL followed by
     * "/u/user-42.html".
     */
    private void openCommentAuthor(ResoldCommentResp item) {
        if (item == null) return;
        if (item.isUserBusiness()) {
            if (possessActivity != null) ResoldBusinessActivity.start(possessActivity, item.getBusinessId());
        } else {
            if (possessActivity != null) {
                possessActivity.openLoadPage(UrlConfig.getInstance().getBaseUrl() + "/u/user-" + item.getUserId() + ".html");
            }
        }

    }

    private void cancelPraise(String commentId, int position) {
        if (resoldClient == null) return;
        // The row changes only after the server confirms, through setItemUp(position, false); a
        // failure shows the server's message as a centered toast and leaves the row as it was.
        resoldClient.unlikeComment(commentId, new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String data) {
                if (adapter != null) adapter.setItemUp(position, false);
            }

            @Override
            public void onFail(ApiError error) {
                CommonUtil.showCenterToast(context2, error.getMessage());
            }
        });
    }

    private void praise(String commentId, int position) {
        if (resoldClient == null) return;
        // Counterpart of cancelPraise: on success the row at position is marked as liked, on
        // failure a toast shows the error.
        resoldClient.likeComment(commentId, new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String data) {
                if (adapter != null) adapter.setItemUp(position, true);
            }

            @Override
            public void onFail(ApiError error) {
                CommonUtil.showCenterToast(context2, error.getMessage());
            }
        });
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void hideLoadMore() {
        if (loadMoreView != null) loadMoreView.setVisibility(GONE);
    }


    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * Returns early when the spinner is already gone, so the list is made visible only on the
     * first reset load after the spinner was shown.
     */
    private void hideLoading() {
        if (loadingView == null) return;
        if (View.GONE == loadingView.getVisibility()) return;
        loadingView.setVisibility(View.GONE);
        if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
    }

    public void setResoldClientFactory(ResoldInfoClient resoldClient) {
        this.resoldClient = resoldClient;
    }

    /**
     * resetPaging true replaces the whole list and swaps the spinner for the list; false appends a
     * further page. Requires initViews to have created the adapter.
     */
    public void updateComments(boolean resetPaging, List<ResoldCommentResp> comments) {
        if (resetPaging) {
            adapter.setComments(comments);
            // 隐藏loading
            hideLoading();
        } else {
            adapter.appendComments(comments);
        }
    }


    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setInfoId(String id) {
        this.infoId = id;
    }


    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }


    public void setPossessActivity(ResoldInfoActivity possessActivity) {
        this.possessActivity = possessActivity;
    }

    public void setTotalCommentCount(int totalCount) {
        // Negative totals display as 0. With no comments the prompt switches to the empty-state
        // caption and the list container is hidden, e.g. totalCount 0 shows allMessageText
        // followed by " 0" and noMessageText.
        allMessageCountView.setText(allMessageText + " " + Math.max(0, totalCount));
        if (totalCount <= 0) {
            saySomethingView.setText(noMessageText);
            messageContainer.setVisibility(GONE);
        } else {
            saySomethingView.setText(saySomethingText);
            messageContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * siteConfigResp must be non-null; this also overwrites the prompt text even when
     * setTotalCommentCount had shown the empty-state caption.
     */
    public void applyTextConfig(TextSiteConfigResp siteConfigResp) {
        adapter.applyTextConfig(siteConfigResp);
        saySomethingView.setText(siteConfigResp.getTextSaySomething());
    }

    public void resetPaging() {
        this.currentPage = 1;
        this.loadMore = false;
    }
}
