/*
 * Shows the replies under one comment on a community video as a bottom sheet, where the user can
 * load more pages, post a reply and like replies. onCreate reads the arguments and default format
 * strings, and onCreateDialog then inflates the layout, wires it in bindRootView, starts the first
 * page request and overrides texts from the stored site config. Page results flow through
 * onCommentsPage into showComments, which flattens nested replies before handing them to the
 * adapter. Tapping a reply sets replyToCommentId and replyUser, which sendComment uses and then
 * clears, so the following reply goes back to the top comment.
 */
package cn.calsaza.uikit.ui.friendcircle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.CommunityVideoClient;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentUser;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.PageCommunityVideoCommentResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.callback2.Result;

import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.friendcircle.adapter.ReplyAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SVReplyDialogFragment extends BaseDialogFragment {

    private final String tag = SVReplyDialogFragment.class.getSimpleName();

    private RelativeLayout replyLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView replyRecyclerView;
    private ReplyAdapter replyAdapter;
    private TextView replyInput;
    private TextView titleView;
    private Context context;
    /**
     * Format string with one integer placeholder for the title count; it starts as a string
     * resource from onCreate and loadSiteConfig may replace it.
     */
    private String replyCountFormat;
    /** 回复别人的 format 模板 */
    private String replyHintFormat;
    /** 评论总数 */
    private int totalReplyCount;
    /** 正在回复的评论的ID，如果是给普通评论回复，该值为空 */
    private String replyToCommentId;
    /** 评论的ID */
    private String commentId;
    /** 评论UP的用户名 */
    private String commentUsername;
    /** 评论列表 */
    private final List<CommunityVideoCommentResp> comments = new ArrayList<>();
    /**
     * Author of the reply currently being answered; it is attached to the next posted reply and
     * reset to null after each send attempt.
     */
    private CommunityVideoCommentUser replyUser = null;
    /**
     * Next page number to request; it starts at 1 and only changes in onCommentsPage, so a failed
     * request retries the same page on the next load-more.
     */
    private int page = 1;
    /**
     * Gates the load-more listener and is recomputed from each page response.
     */
    private boolean hasNextPage = false;
    private CommunityVideoClient client;
    /**
     * Last visible window height seen by the layout listener; a freshly inflated, not yet laid out
     * view reports 0 here, so the first layout pass counts as a grow.
     */
    private int previousHeight;
    private int visibleHeight;

    /**
     * Flattens each top-level comment followed by its nested replies, so [A with replies a1, a2;
     * B] becomes [A, a1, a2, B]; a null list changes nothing.
     */
    private void showComments(boolean isReplace, List<CommunityVideoCommentResp> comments) {
        if (comments == null) {
            return;
        }
        List<CommunityVideoCommentResp> list = new ArrayList<>();
        for (CommunityVideoCommentResp e : comments) {
            list.add(e);
            CommunityVideoCommentResp.LowerComment lowerComment = e.getLowerComment();
            // Nested replies are only added when the reported count is positive, even if a list is
            // present.
            if (lowerComment != null && lowerComment.getCount() > 0) {
                list.addAll(lowerComment.getCommentReplyList());
            }
        }
        if (isReplace) {
            replaceComments(list);
        } else {
            appendComments(list);
        }
    }

    /**
     * 追加评论
     */
    private void appendComments(List<CommunityVideoCommentResp> comments) {
        // An empty page leaves the list and its visibility untouched.
        if (comments == null || comments.isEmpty()) {
            return;
        }
        replyRecyclerView.setVisibility(View.VISIBLE);
        replyAdapter.addReplies(comments);
    }

    /**
     * 替换评论
     */
    private void replaceComments(List<CommunityVideoCommentResp> comments) {
        // With nothing to show the title drops to zero and the adapter keeps its previous items.
        if (comments == null || comments.isEmpty()) {
            titleView.setText(String.format(replyCountFormat, 0));
            return;
        }
        // The count here is the size of the flattened list, nested replies included, not a server
        // total.
        titleView.setText(String.format(replyCountFormat, comments.size()));
        replyAdapter.setReplies(comments);
    }

    /**
     * Requests the page held in `page` for this comment; success goes to onCommentsPage, failure
     * to onCommentsFailed.
     */
    private void loadComments() {
        client.getPageVideoCommentsByPage(commentId, page, new ResultCallback<PageCommunityVideoCommentResp, ApiError>() {
            @Override
            public void onSuccess(PageCommunityVideoCommentResp obj) {
                onCommentsPage(obj);
            }

            @Override
            public void onFail(ApiError e) {
                onCommentsFailed();
            }
        });
    }

    /**
     * Overrides the default formats and adapter texts with the site config parsed from the stored
     * language JSON; if there is no JSON or no site config, the onCreate defaults stay. It writes
     * to views, so it must run after bindRootView.
     */
    private void loadSiteConfig() {
        String json = LanguageStore.getLanguageJson(context);
        MultiLanguageTextResp resp = new Gson().fromJson(json, MultiLanguageTextResp.class);
        TextSiteConfigResp config = null;
        if (resp != null) {
            config = resp.getSiteConfig();
        }
        if (config == null) {
            return;
        }
        replyHintFormat = config.getTextReplySomeone();
        replyCountFormat = config.getTextNumberOfReply();
        titleView.setText(String.format(replyCountFormat, totalReplyCount));
        // Resets the hint to the top comment's author, not to any reply target.
        replyInput.setHint(String.format(replyHintFormat, commentUsername));
        replyAdapter.updateTexts(config);
    }

    /**
     * Pins the sheet to the bottom at full width and a fixed 460dp height converted to pixels.
     */
    private void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtil.dpToPx(context, 460);
        window.setAttributes(lp);
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);
        // Baseline for keyboard detection.
        previousHeight = rootView.getHeight();
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            // 根据可见区域高度变化判断软键盘的弹出与收起
            viewTreeObserver.addOnGlobalLayoutListener(() -> {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                visibleHeight = rect.bottom - rect.top;
                if (visibleHeight < previousHeight) {
                    previousHeight = visibleHeight;
                    replyLayout.setBackgroundResource(DrawableRes2.shape_sv_comment_input_bg);
                    replyInput.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ff000000));
                } else if (visibleHeight > previousHeight) {
                    previousHeight = visibleHeight;
                    replyLayout.setBackgroundResource(DrawableRes2.shape_sv_comment_input_default_bg);
                    replyInput.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
                    // Dropping focusability keeps the input from holding the keyboard; the touch
                    // listener turns it back on.
                    replyInput.setFocusable(false);
                }
            });
        }
        ImageView imageViewBack = rootView.findViewById(ViewIds.iv_back);
        imageViewBack.setOnClickListener(v -> dismissAllowingStateLoss());
        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        // Only fetches when the last page said more exist; page was already advanced in
        // onCommentsPage.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (hasNextPage) {
                replyRecyclerView.setVisibility(View.VISIBLE);
                loadComments();
            }
        });
        titleView = rootView.findViewById(ViewIds.tv_title);
        // At this point replyCountFormat is still the string-resource default and the count comes
        // from the arguments.
        titleView.setText(String.format(replyCountFormat, totalReplyCount));
        ImageView close = rootView.findViewById(ViewIds.iv_close);
        close.setOnClickListener(view -> dismissAllowingStateLoss());
        replyLayout = rootView.findViewById(ViewIds.layout_reply);
        replyInput = rootView.findViewById(ViewIds.et_reply);
        replyInput.setHint(String.format(replyHintFormat, commentUsername));
        // Signed-out users are sent to sign-in, which requires the host activity to be a
        // BaseActivity. Signed-in users get focus restored. Returning false in both cases lets the
        // touch continue to the view.
        replyInput.setOnTouchListener((view, motionEvent) -> {
            if (RealmHelper.getUser() == null) {
                // go sign in
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.openSignIn();
                return false;
            }
            replyInput.requestFocus();
            replyInput.setFocusable(true);
            replyInput.setFocusableInTouchMode(true);
            return false;
        });
        // The IME shows a Send action and never switches to the fullscreen extract editor.
        replyInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN
                | EditorInfo.IME_ACTION_SEND);
        replyInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Only the Send action posts, and is consumed; other actions get default handling.
            if (EditorInfo.IME_ACTION_SEND == actionId) {
                sendReply();
                return true;
            }
            return false;
        });
        TextView send = rootView.findViewById(ViewIds.tv_send);
        send.setOnClickListener(v -> sendReply());
        replyRecyclerView = rootView.findViewById(ViewIds.recycler_reply);
        replyRecyclerView.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Both paints are transparent, so the 23dp and 4dp strokes act only as spacing between
        // items.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dpToPx(context, 23));
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(context, 4));
        linePaint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .setPaint(paint)
                .setLinePaint(linePaint)
                .setShowLastDivider(true)
                .build();
        replyRecyclerView.addItemDecoration(itemDecoration);
        replyAdapter = new ReplyAdapter(context);
        replyRecyclerView.setAdapter(replyAdapter);
        replyAdapter.setReplies(comments);
        // Code 1 is a tap on a reply and makes it the reply target, with the hint showing its
        // author or an empty name. Code 2 carries a Result wrapper for a like toggle.
        replyAdapter.setListener((holder, what, obj) -> {
            if (what == 1) {
                CommunityVideoCommentResp comment = (CommunityVideoCommentResp) obj;
                CommunityVideoCommentUser commentUser = comment.getCommentUser();
                replyToCommentId = comment.getId();
                replyUser = commentUser;
                String name = "";
                if (commentUser != null && commentUser.getUsername() != null) {
                    name = commentUser.getUsername();
                }
                replyInput.setHint(String.format(replyHintFormat, name));
            } else if (what == 2) {
                toggleLike((Result<CommunityVideoCommentResp>) obj);
            }
        });
    }

    /**
     * Arguments are stored under class-prefixed keys that onCreate reads back.
     */
    public static SVReplyDialogFragment newInstance(int totalReplyCount, String commentId, String commentUsername) {
        SVReplyDialogFragment fragment = new SVReplyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SVReplyDialogFragment.totalReplyCount", totalReplyCount);
        bundle.putString("SVReplyDialogFragment.commentId", commentId);
        bundle.putString("SVReplyDialogFragment.commentUsername", commentUsername);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        replyCountFormat = getString(StringResources.number_of_video_reply);
        replyHintFormat = context.getString(StringResources.reply_someone);
        Bundle arguments = getArguments();
        this.totalReplyCount = arguments != null ? arguments.getInt("SVReplyDialogFragment.totalReplyCount", 0) : 0;
        this.commentId = arguments == null ? "" : arguments.getString("SVReplyDialogFragment.commentId", "");
        this.commentUsername = arguments != null ? arguments.getString("SVReplyDialogFragment.commentUsername", "") : "";
        this.client = new CommunityVideoClient(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            // The bottom-sheet style is only applied when an activity is available.
            dialog = new Dialog(getActivity(), StyleIds.CommentBottomDialog);
        }
        ViewGroup container = null;
        Window w = dialog.getWindow();
        if (w != null) {
            container = (ViewGroup) w.getDecorView();
            w.getAttributes().windowAnimations = StyleIds.translationDialogAnim;
        }
        // Inflating against the decor view with attachToRoot false resolves the root's layout
        // params without attaching it.
        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_sv_reply, container, false);
        // Views must be bound before loadComments and loadSiteConfig, which both write into them.
        bindRootView(rootView);
        loadComments();
        loadSiteConfig();
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Window attributes are applied after the content is set.
        configureWindow(dialog);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the client created in onCreate each time the fragment resumes; later requests
        // use the new instance.
        this.client = new CommunityVideoClient(context);
    }

    /**
     * Both branches pass null, so showComments returns without touching the list; only the title
     * and the load-more spinner change.
     */
    private void onCommentsFailed() {
        titleView.setText(String.format(replyCountFormat, 0));
        refreshLayout.finishLoadMore();
        if (page == 1) {
            showComments(true, null);
        } else {
            showComments(false, null);
        }
    }

    private void onCommentsPage(PageCommunityVideoCommentResp resp) {
        // Stopped first so the spinner ends even when the response is null.
        refreshLayout.finishLoadMore();
        if (resp == null) {
            return;
        }
        PageInfoResp pageInfoResp = resp.getPageInfo();
        // Without page info the page stays put and hasNextPage becomes false. For example,
        // currentPage 1 of totalPage 3 gives hasNextPage true, and page becomes 2 below.
        page = pageInfoResp == null ? page : pageInfoResp.getCurrentPage();
        hasNextPage = pageInfoResp != null && page < pageInfoResp.getTotalPage();
        // Shows the server's overall total rather than the number of loaded items.
        titleView.setText(String.format(replyCountFormat, pageInfoResp == null ? 0 : pageInfoResp.getTotalCountAll()));
        if (hasNextPage) {
            refreshLayout.setEnableLoadMore(true);
            page = page + 1;
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        showComments(false, resp.getInfoList());
    }

    private void sendReply() {
        // Blank input is ignored; otherwise the text is cleared and the keyboard hidden before the
        // request is made.
        String content = replyInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        replyInput.setText("");
        InputMethodUtil.hideViewKeyboard(replyInput);
        // With no selected reply, the post targets the top comment; otherwise it targets the
        // tapped reply.
        if (TextUtils.isEmpty(replyToCommentId)) {
            // 回复上层
            sendComment(commentId, content);
        } else {
            // 回复下层
            sendComment(replyToCommentId, content);
        }
    }

    /**
     * Requires a signed-in user. Success attaches the captured reply target's user to the new
     * item, inserts it and scrolls to the top; both outcomes reset the reply target.
     */
    private void sendComment(String targetId, String content) {
        if (RealmHelper.getUser() == null) {
            goToSignIn();
            return;
        }
        client.getVideoComment(targetId, content, new ResultCallback<CommunityVideoCommentResp, ApiError>() {
            @Override
            public void onSuccess(CommunityVideoCommentResp obj) {
                // Captured before the reset below so the new item still knows whom it answered.
                CommunityVideoCommentUser user = replyUser;
                // 清空等同于 reset
                replyInput.setFocusable(false);
                replyUser = null;
                replyToCommentId = "";
                obj.setReplyUser(user);
                replyAdapter.addReply(obj);
                replyRecyclerView.scrollToPosition(0);
            }

            @Override
            public void onFail(ApiError e) {
                replyInput.setFocusable(false);
                replyUser = null;
                replyToCommentId = "";
                Logger.i(tag + ", sendDynamicComment failed");
            }
        });
    }

    /**
     * Silently does nothing when signed out or when there is no data. It requests the opposite of
     * the current like state and only flips the local state after success.
     */
    private void toggleLike(Result<CommunityVideoCommentResp> result) {
        if (RealmHelper.getUser() == null) {
            return;
        }
        CommunityVideoCommentResp dynamic = result.getData();
        if (dynamic == null) {
            return;
        }
        String id = dynamic.getId();
        boolean originUp = dynamic.isUp();
        cn.calsaza.callback2.ResultCallback callback = result.getCallback();
        client.toggleVideoLike(id, !originUp, new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String result) {
                dynamic.setUp(!originUp);
                // An empty count is treated as 0; for example, "5" liked becomes "6", and "5"
                // unliked becomes "4".
                int count = TextUtils.isEmpty(dynamic.getUpCount()) ? 0 : Integer.parseInt(dynamic.getUpCount());
                if (dynamic.isUp()) {
                    count++;
                } else {
                    count--;
                }
                dynamic.setUpCount(String.valueOf(count));
                // The listener lets the adapter refresh the item with the updated like state and
                // count.
                if (callback != null) {
                    callback.onSuccess(dynamic);
                }
            }

            @Override
            public void onFail(ApiError e) {
                // The toast shows the error message, or an empty text when there is no error
                // object.
                String msg = e == null ? "" : e.getMessage();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }
}
