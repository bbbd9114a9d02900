/*
 * Shows a bottom sheet listing every reply under one comment, paged from the server and flattened
 * into a single list. onCreateDialog binds the views and then calls reload. reload resets paging
 * and requests page 1 through getChildComments. Each response goes to onPageLoaded, which records
 * the current page and whether more pages remain, then passes the items to fillList. fillList
 * flattens nested replies depth-first, replacing the adapter's data on page 1 and appending on
 * later pages. Adapter item events trigger like or unlike requests, open a reply dialog in reply
 * mode, or open the author's profile.
 */
package cn.calsaza.uikit.ui.resold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageResoldCommentResp;
import cn.calsaza.nativeui.server.resp.ResoldCommentResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.resold.ResoldBusinessActivity;
import cn.calsaza.uikit.ui.resold.adapter.ResoldInfoReplyAdapter;
import cn.calsaza.uikit.ui.widget.footer.NoMoreFooter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ResoldAllReplyDialogFragment extends BaseDialogFragment {

    private SmartRefreshLayout refreshLayout;
    private TextView titleView, allReplyView;
    private RecyclerView recyclerView;
    private ResoldInfoReplyAdapter replyAdapter;
    private ImageView loadingView;
    private Context context;
    private NoMoreFooter footer;
    private ResoldInfoClient client;
    private String replyTitle, allReplyTitle;
    private String commentId;
    /**
     * The page number the next loadPage call will request. onPageLoaded sets it from the server
     * and advances it when more pages exist.
     */
    private int page = 1;
    /**
     * False until a response reports a current page below the total page count. The load-more
     * listener checks it before fetching.
     */
    private boolean hasMore = false;

    /**
     * Only the footer's texts are localized here. The title comes from onCreate's replyTitle.
     */
    private void applyConfigText() {
        TextSiteConfigResp textConfig = LanguageStore.getSiteConfig(context);
        if (null == textConfig) {
            return;
        }
        footer.applySiteConfig(textConfig);
    }

    /**
     * On success, only the liked state at that adapter position changes; the list is not reloaded.
     * The position is captured when the request starts, so a refresh that finishes earlier could
     * shift which row it refers to.
     */
    private void likeComment(String id, int position) {
        if (null == client) {
            return;
        }
        client.likeComment(id, new ResultCallback<String, ApiError>() {

            @Override
            public void onSuccess(String s) {
                if (null != replyAdapter) {
                    replyAdapter.updateUpState(position, true);
                }
            }

            @Override
            public void onFail(ApiError apiError) {
                CommonUtil.showCenterToast(context, apiError.getMessage());
            }
        });
    }

    /**
     * Mirror of likeComment: calls unlikeComment and clears the liked state at that position.
     */
    private void dislikeComment(String id, int position) {
        if (null == client) {
            return;
        }
        client.unlikeComment(id, new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String s) {
                if (null != replyAdapter) {
                    replyAdapter.updateUpState(position, false);
                }
            }

            @Override
            public void onFail(ApiError apiError) {
                CommonUtil.showCenterToast(context, apiError.getMessage());
            }
        });
    }

    /**
     * A failed first page still goes through fillList(true, null), so the loading view is hidden
     * and the adapter receives an empty (null) result. A failed later page appends null instead.
     */
    private void onLoadFailed() {
        refreshLayout.finishLoadMore(false);
        if (page == 1)
            fillList(true, null);
        else
            fillList(false, null);
    }

    /**
     * A null response leaves page, hasMore and the list unchanged, and ends the refresh layout's
     * load-more as failed.
     */
    private void onPageLoaded(PageResoldCommentResp response) {
        if (response == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp pageInfo = response.getPageInfo();
        // The server's current page wins over the local counter. Without page info the local value
        // is kept and hasMore becomes false.
        page = pageInfo == null ? page : pageInfo.getCurrentPage();
        // Example: a current page of 2 with 5 total pages gives hasMore true, and page is advanced
        // to 3 below for the next load.
        hasMore = pageInfo != null && pageInfo.getCurrentPage() < pageInfo.getTotalPage();

        // This check happens before the increment below, so it tests the page that was just
        // received. The total reply count is shown only on page 1.
        if (page == 1) {
            if (pageInfo != null) {
                allReplyView.setText(allReplyTitle + "·" + pageInfo.getTotalCountAll());
            }
            fillList(true, response.getInfoList());
        } else {
            fillList(false, response.getInfoList());
        }
        if (hasMore) {
            page++;
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Walks the reply tree depth-first and returns each reply followed by all of its descendants.
     * Each child is tagged with the user it replied to. Example: A with child B, and B with child
     * C, gives A, B (replied to A's user), C (replied to B's user). Returns null, not an empty
     * list, when there is nothing to add.
     */
    private List<ResoldCommentResp> flattenReplies(ResoldCommentResp.User repliedUserInfo, ResoldCommentResp.LowerComment flattenListResponse) {
        if (flattenListResponse == null) {
            return null;
        }
        List<ResoldCommentResp> childComments = flattenListResponse.getLowerCommentList();
        if (childComments == null || childComments.isEmpty()) {
            return null;
        }
        List<ResoldCommentResp> flattenChildComments = new ArrayList<>();
        for (ResoldCommentResp childComment : childComments) {
            if (childComment == null) {
                continue;
            }
            // This changes the response objects themselves, so the adapter sees the replied-to
            // user on each item.
            childComment.setRepliedUser(repliedUserInfo);
            flattenChildComments.add(childComment);
            List<ResoldCommentResp> childFlattenResponses = flattenReplies(childComment.getUser(), childComment.getLowerComment());
            if (childFlattenResponses != null) {
                flattenChildComments.addAll(childFlattenResponses);
            }
        }
        return flattenChildComments;
    }

    public static ResoldAllReplyDialogFragment newInstance(String commentId) {
        ResoldAllReplyDialogFragment fragment = new ResoldAllReplyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ResoldAllReplyDialogFragment.commentID", commentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);
        footer = rootView.findViewById(ViewIds.footer);

        loadingView = rootView.findViewById(ViewIds.iv_in_loading);
        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        // The listener checks hasMore again, so a load-more gesture after the last page only ends
        // the spinner and sends no request.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (hasMore) {
                loadPage();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        titleView = rootView.findViewById(ViewIds.tv_title);
        titleView.setText(replyTitle);
        allReplyView = rootView.findViewById(ViewIds.tv_all_reply);

        recyclerView = rootView.findViewById(ViewIds.recycler_reply);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        replyAdapter = new ResoldInfoReplyAdapter(context);
        recyclerView.setAdapter(replyAdapter);
        replyAdapter.setItemListener((position, type, payload) -> {
            if (payload == null) {
                return;
            }
            // 1:点赞 2:取消点赞 3:回复 4:打开用户主页
            switch (type) {
                // Replying needs a signed-in user. The new dialog is opened with isComment false,
                // so its text goes to replyComment with this reply's id, and the hint shows this
                // reply's username.
                case 3:
                    if (null == RealmHelper.getUser()) {
                        goToSignIn();
                        return;
                    }
                    if (null != getActivity()) {
                        ResoldCommentResp comment = (ResoldCommentResp) payload;
                        String name = comment.getUsername();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(ReplySomeoneDialogFragment.newInstance(false, comment.getId(), name), "").commitAllowingStateLoss();
                    }
                    break;
                case 1:
                    likeComment(((ResoldCommentResp) payload).getId(), position);
                    break;
                case 2:
                    dislikeComment(((ResoldCommentResp) payload).getId(), position);
                    break;
                case 4:
                    openUserProfile((ResoldCommentResp) payload);
                    break;
            }
        });
    }

    /**
     * Business accounts open the native business screen by business id. Other users open a web
     * page built from the base URL, "/u/user-", the user id and ".html".
     */
    private void openUserProfile(ResoldCommentResp item) {
        if (null == item) {
            return;
        }
        if (item.isUserBusiness()) {
            if (getActivity() != null) {
                ResoldBusinessActivity.start(getActivity(), item.getBusinessId());
            }
            return;
        }
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).openLoadPage(UrlConfig.getInstance().getBaseUrl() + "/u/user-" + item.getUserId() + ".html");
        }
    }

    /**
     * Runs its body only once: after the loading view is hidden, later calls return early, so
     * later refreshes do not toggle visibility again.
     */
    private void showList() {
        if (null == loadingView) {
            return;
        }
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (null != recyclerView) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once from onCreateDialog, after bindRootView, because refresh and loadPage use
     * refreshLayout and the callbacks use the adapter.
     */
    private void reload() {
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the context field, which the layout manager, the adapter and the client all need
        // in onCreateDialog.
        TextSiteConfigResp textConfig = LanguageStore.getSiteConfig(context = getActivity());
        replyTitle = null == textConfig ? getString(StringResources.reply) : textConfig.getTextReply();
        allReplyTitle = null == textConfig ? getString(StringResources.all_reply) : textConfig.getTextAllReply();
        client = new ResoldInfoClient(context);
        Bundle arguments = getArguments();
        // The comment id set by newInstance. With no arguments it is an empty string.
        commentId = null == arguments ? "" : arguments.getString("ResoldAllReplyDialogFragment.commentID");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // 创建指定样式的dialog
        Dialog dialog = null;
        if (null == getActivity()) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }
        // 去除标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置dialog属性
        ViewGroup viewGroup = null;
        Window window = dialog.getWindow();
        if (window != null) {
            viewGroup = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams param = window.getAttributes();

            // 布局调整
            param.gravity = Gravity.BOTTOM;
                // Wrap-content height, so the sheet grows with its content from the bottom edge.
                param.height = WindowManager.LayoutParams.WRAP_CONTENT;
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            param.windowAnimations = StyleIds.translationDialogAnim;


            window.setAttributes(param);
        }

        //设置对话框布局
        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_resold_all_reply, viewGroup, false);
        bindRootView(rootView);
        applyConfigText();
        // Starts the first request before the content view is attached. The result arrives through
        // the callback later and fills the already-bound adapter.
        reload();
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        return dialog;
    }

    /**
     * Wraps the page's top-level comments in a placeholder LowerComment so flattenReplies can
     * treat them as children. Passing a null replied-to user leaves top-level comments without
     * one. Only a refresh calls showList.
     */
    private void fillList(boolean refresh, List<ResoldCommentResp> flattenListResponse) {
        ResoldCommentResp.LowerComment placeholderComment = new ResoldCommentResp.LowerComment("0", flattenListResponse);
        List<ResoldCommentResp> morePagePrimaryComments = flattenReplies(null, placeholderComment);
        if (refresh) {
            showList();

            replyAdapter.setReplies(morePagePrimaryComments);
        } else {
            replyAdapter.appendReplies(morePagePrimaryComments);
        }
    }

    /**
     * Requests whatever page currently holds. onPageLoaded handles both success and page
     * advancement, and onLoadFailed handles failure.
     */
    private void loadPage() {
        client.getChildComments(commentId, page, new ResultCallback<PageResoldCommentResp, ApiError>() {

            @Override
            public void onSuccess(PageResoldCommentResp response) {
                onPageLoaded(response);
            }

            @Override
            public void onFail(ApiError apiError) {
                onLoadFailed();
            }
        });
    }

    /**
     * Clears the "no more data" flag first so load-more works again after a previous final page,
     * then restarts from page 1.
     */
    private void refresh() {
        if (null != refreshLayout) {
            refreshLayout.setNoMoreData(false);
        }
        resetPaging();
        loadPage();
    }

    /**
     * Called before a fresh load. hasMore stays false until the next response reports more pages.
     */
    public void resetPaging() {
        page = 1;
        hasMore = false;
    }
}
