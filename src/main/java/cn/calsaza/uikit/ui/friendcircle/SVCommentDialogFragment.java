/*
 * Shows a bottom-anchored dialog listing paged comments for one community video, and lets the user
 * post a top-level comment, reply to a comment or user, like a comment or open a comment's reply
 * thread. onCreate reads the video from the arguments and loads default texts. onCreateDialog
 * inflates the layout, wires the views in bindRootView, then starts the first page request and
 * applies site texts. Pages come back through onCommentPageLoaded and are appended by
 * showComments. The reply fields are shared by startReplyTo, sendComment and sendReply, so a reply
 * must be started before the next send to be routed as a reply.
 */
package cn.calsaza.uikit.ui.friendcircle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.CommunityVideoClient;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentUser;
import cn.calsaza.nativeui.server.resp.CommunityVideoInfoResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.PageCommunityVideoCommentResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;

import cn.calsaza.callback2.Result;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.friendcircle.adapter.CommentAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojiconize.Emojiconize;

import java.util.List;

/**
 * Must be created through newInstance so the arguments carry the video; onCreate reads it back and
 * most methods use it without a null check.
 */
public class SVCommentDialogFragment extends BaseDialogFragment {

    private final String tag = SVCommentDialogFragment.class.getSimpleName();

    private RecyclerView commentRecycler;
    private CommentAdapter commentAdapter;
    private SmartRefreshLayout refreshLayout;

    private TextView titleView;
    private ImageView inputTypeButton;
    private RelativeLayout commentLayout;
    private EmojiconEditText commentInput;
    private RecyclerView followRecycler;
    private Context context;
    private CommunityVideoClient communityClient;
    private CommunityVideoInfoResp videoInfo;

    /**
     * Filled from string resources in onCreate, then replaced by site config texts in
     * loadSiteConfig when those exist.
     */
    private String commentCountFormat;
    private String replyFormat;
    private String commentHint;
    /**
     * Last visible frame height seen by the layout listener; a change in either direction is
     * treated as the keyboard showing or hiding.
     */
    private int windowHeight;
    private int visibleHeight;


    /**
     * Number of the next page to request; it starts at 1 and moves forward only when the server
     * reports more pages.
     */
    private int pageIndex = 1;
    private boolean hasMorePages = false;
    /**
     * Reply state set by startReplyTo and reset in both callbacks of sendReply; replyPosition is
     * -1 when no reply is pending.
     */
    private boolean replyingToComment = false;
    private CommunityVideoCommentResp replyTarget = null;
    private int replyPosition = -1;
    private boolean replyToUser = false;

    /**
     * Stops the load-more indicator first, so it ends even when the response is null.
     */
    private void onCommentPageLoaded(PageCommunityVideoCommentResp resp) {
        refreshLayout.finishLoadMore();
        if (resp == null) {
            return;
        }
        PageInfoResp pageInfo = resp.getPageInfo();
        // Example: currentPage 1 of totalPage 3 gives hasMorePages true and pageIndex 2 for the
        // next request; currentPage 3 of 3 disables load-more. A missing page info keeps pageIndex
        // and disables load-more.
        pageIndex = pageInfo == null ? pageIndex : pageInfo.getCurrentPage();
        hasMorePages = pageInfo != null && pageIndex < pageInfo.getTotalPage();
        if (hasMorePages) {
            refreshLayout.setEnableLoadMore(true);
            pageIndex++;
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        // Always appends, so each page adds to what earlier pages put in the list.
        dispatchCommentList(false, resp.getInfoList());
    }

    /**
     * Resets the title to zero comments when the first page fails. Both branches pass null data,
     * which updateComments and showComments ignore, so the list keeps what it already shows.
     */
    private void onCommentLoadFailed() {
        refreshLayout.finishLoadMore();
        if (pageIndex == 1) {
            titleView.setText(String.format(commentCountFormat, 0));
            dispatchCommentList(true, null);
        } else {
            dispatchCommentList(false, null);
        }
    }

    /**
     * True replaces the adapter content through updateComments; false appends through
     * showComments.
     */
    private void dispatchCommentList(boolean loadUp, List<CommunityVideoCommentResp> data) {
        if (loadUp) {
            updateComments(data);
        } else {
            showComments(data);
        }
    }

    /**
     * An empty or null page returns before the list is made visible, so visibility changes only
     * when there is data to show.
     */
    private void showComments(List<CommunityVideoCommentResp> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        commentRecycler.setVisibility(View.VISIBLE);
        commentAdapter.addComments(data);
    }

    /**
     * Requests page pageIndex for the video and routes the outcome to onCommentPageLoaded or
     * onCommentLoadFailed.
     */
    private void loadComments() {
        String videoId = videoInfo.getId();
        communityClient.getPageVideoComments(videoId, pageIndex, new ResultCallback<PageCommunityVideoCommentResp, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                onCommentLoadFailed();
            }

            @Override
            public void onSuccess(PageCommunityVideoCommentResp resp) {
                onCommentPageLoaded(resp);
            }
        });
    }

    /**
     * The key used here must match the one onCreate reads.
     */
    public static SVCommentDialogFragment newInstance(CommunityVideoInfoResp videoInfo) {
        SVCommentDialogFragment fragment = new SVCommentDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("SVCommentDialogFragment.videoInfo", videoInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forces focus back on because other paths set the input non-focusable, shows the keyboard and
     * changes the hint to name the target. Storing the target makes the next sendComment go to
     * sendReply.
     */
    private void startReplyTo(int position, CommunityVideoCommentResp replyTarget) {
        CommunityVideoCommentUser commentUser = replyTarget.getCommentUser();
        commentInput.requestFocus();
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        InputMethodUtil.showKeyboard(commentInput);
        // A missing user or username puts an empty name into the reply hint.
        String replyUserName = commentUser == null || commentUser.getUsername() == null ? "" : commentUser.getUsername();
        commentInput.setHint(String.format(replyFormat, replyUserName));
        this.replyingToComment = true;
        this.replyPosition = position;
        this.replyTarget = replyTarget;
    }

    /**
     * Replaces the adapter's whole list; null or empty input leaves it untouched.
     */
    private void updateComments(List<CommunityVideoCommentResp> comments) {
        if (comments == null || comments.isEmpty()) {
            return;
        }
        commentAdapter.setComments(comments);
    }


    /**
     * Parses the language JSON from LanguageStore with Gson. If there is no site config, the
     * resource texts set in onCreate stay in use. It touches the title, input and adapter, so it
     * must run after bindRootView.
     */
    private void loadSiteConfig() {
        String config = LanguageStore.getLanguageJson(context);
        Gson gson = new Gson();
        MultiLanguageTextResp textResp = gson.fromJson(config, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = textResp == null ? null : textResp.getSiteConfig();
        if (siteConfig == null) {
            return;
        }
        commentCountFormat = siteConfig.getTextNumberOfComment();
        replyFormat = siteConfig.getTextReplySomeone();
        commentHint = siteConfig.getTextSpeakYourOpinion();
        titleView.setText(String.format(commentCountFormat, videoInfo.getCommentCount()));
        commentInput.setHint(siteConfig.getTextSpeakYourOpinion());
        commentAdapter.applyTextConfig(siteConfig);
    }

    /**
     * Empty text is ignored. The input is cleared and the keyboard hidden before the request, so
     * the typed text is gone even if the request fails or sign-in is needed.
     */
    private void sendComment() {
        String content = commentInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        commentInput.setText("");
        InputMethodUtil.hideViewKeyboard(commentInput);
        if (replyingToComment) {
            // Uses the parent comment and list position captured by startReplyTo.
            String parentId = replyTarget.getId();
            sendReply(parentId, content, replyPosition);
        } else {
            String videoId = videoInfo.getId();
            sendTopComment(videoId, content);
        }
    }

    /**
     * Without a signed-in user the request is not sent and sign-in opens instead.
     */
    private void sendTopComment(String videoId, String content) {
        if (RealmHelper.getUser() == null) {
            goToSignIn();
            return;
        }
        communityClient.getVideoCommentDetail(videoId, content, new ResultCallback<CommunityVideoCommentResp, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                // A null error shows an empty toast text rather than failing.
                String error = apiError == null ? "" : apiError.getMessage();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                commentInput.setFocusable(false);
                Logger.i(tag + ", sendDynamicComment failed");
            }

            @Override
            public void onSuccess(CommunityVideoCommentResp resp) {
                commentInput.setFocusable(false);
                // The new comment is added with no nested replies, and the list scrolls to
                // position 0.
                resp.setLowerComment(null);
                commentAdapter.addComment(resp);
                commentRecycler.scrollToPosition(0);
                // The video's comment count must be decimal text, or Integer.valueOf throws; for
                // example "12" shows 13.
                int commentCount = Integer.valueOf(videoInfo.getCommentCount()) + 1;
                titleView.setText(String.format(commentCountFormat, commentCount));
                Logger.i(tag + ", reply=" + new Gson().toJson(resp));
                if (commentSentListener != null) {
                    commentSentListener.onCommentSent();
                }
            }
        });
    }


    /**
     * Both outcomes clear the reply state and restore the default hint, so the following send is a
     * top-level comment again. The position given to the adapter is the one captured when the
     * reply began.
     */
    private void sendReply(String parentId, String content, int position) {
        if (RealmHelper.getUser() == null) {
            goToSignIn();
            return;
        }
        communityClient.getVideoComment(parentId, content, new ResultCallback<CommunityVideoCommentResp, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                replyingToComment = false;
                replyTarget = null;
                replyPosition = -1;
                commentInput.setHint(commentHint);
                commentInput.setFocusable(false);
                Logger.i(tag + ", sendDynamicComment failed");
            }

            @Override
            public void onSuccess(CommunityVideoCommentResp r) {
                replyingToComment = false;
                replyTarget = null;
                replyPosition = -1;
                commentInput.setHint(commentHint);
                commentInput.setFocusable(false);
                if (!replyToUser) {
                    commentAdapter.addReply(position, r);
                } else {
                    commentAdapter.addReply(position, r);
                }
                int commentCount = Integer.valueOf(videoInfo.getCommentCount()) + 1;
                titleView.setText(String.format(commentCountFormat, String.valueOf(commentCount)));
                Logger.i(tag + ", reply=" + new Gson().toJson(r));
                if (commentSentListener != null) {
                    commentSentListener.onCommentSent();
                }
            }
        });
    }

    /**
     * Anchors the window to the bottom at full width and a fixed 460dp height; it is applied after
     * setContentView in onCreateDialog.
     */
    private void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DensityUtil.dpToPx(context, 460.0F);
        window.setAttributes(params);
    }

    /**
     * Optional hook called only after a top-level comment or reply succeeds, never on failure.
     */
    public interface CommentSentListener {
        void onCommentSent();
    }

    private CommentSentListener commentSentListener = null;

    public void setCommentSentListener(CommentSentListener listener) {
        this.commentSentListener = listener;
    }


    /**
     * The adapter passes a Result holding the comment and a callback. The request asks for the
     * opposite of the current like state, and on success the local comment is flipped and its
     * count adjusted before the callback gets it.
     */
    private void toggleLike(Result<CommunityVideoCommentResp> heart) {
        if (RealmHelper.getUser() == null) {
            goToSignIn();
            return;
        }
        CommunityVideoCommentResp comment = heart.getData();
        if (comment == null) {
            return;
        }
        String commentId = comment.getId();
        // Captured before the request so the success branch flips the state as it was when the
        // like was tapped.
        boolean isUp = comment.isUp();
        cn.calsaza.callback2.ResultCallback callback = heart.getCallback();
        communityClient.toggleVideoLike(commentId, !isUp, new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                String error = apiError == null ? "" : apiError.getMessage();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onSuccess(String res) {
                comment.setUp(!isUp);
                // An empty count counts as 0. Example: not liked with "5" sends true, then becomes
                // liked with "6".
                int upCount = TextUtils.isEmpty(comment.getUpCount()) ? 0 : Integer.parseInt(comment.getUpCount());
                upCount = comment.isUp() ? upCount + 1 : upCount - 1;
                comment.setUpCount(String.valueOf(upCount));
                if (callback != null) {
                    callback.onSuccess(comment);
                }
            }
        });
    }

    @Override
    protected void bindRootView(View rootView) {
        // Emojiconize is applied to the root before the base class binds it.
        Emojiconize.view(rootView).go();
        super.bindRootView(rootView);
        windowHeight = rootView.getHeight();
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            // Detect the soft keyboard showing or hiding by the change of the visible frame height
            viewTreeObserver.addOnGlobalLayoutListener(() -> {
                // Example: last height 1600 and a keyboard leaving a 900 frame takes the first
                // branch and stores 900; when the frame returns to 1600 the second branch restores
                // the default look and makes the input non-focusable. Storing each new height
                // means only transitions trigger a change.
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                visibleHeight = r.bottom - r.top;
                if (visibleHeight < windowHeight) {
                    windowHeight = visibleHeight;
                    commentLayout.setBackgroundResource(DrawableRes2.shape_sv_comment_input_bg);
                    commentInput.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ff000000));
                    inputTypeButton.setImageResource(DrawableRes2.ic_input_bq);
                } else if (visibleHeight > windowHeight) {
                    windowHeight = visibleHeight;
                    commentLayout.setBackgroundResource(DrawableRes2.shape_sv_comment_input_default_bg);
                    commentInput.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
                    commentInput.setFocusable(false);
                    inputTypeButton.setImageResource(DrawableRes2.ic_input_while_bq);
                }
            });
        }


        inputTypeButton = rootView.findViewById(ViewIds.btn_input_type);
        inputTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only hides the keyboard, which in turn triggers the default styling
                // above.
                InputMethodUtil.hideViewKeyboard(commentInput);
            }
        });
        titleView = (TextView) rootView.findViewById(ViewIds.tv_title);
        // Uses the resource format for now; loadSiteConfig may overwrite this title.
        titleView.setText(String.format(commentCountFormat, videoInfo.getCommentCount()));
        ImageView closeButton = (ImageView) rootView.findViewById(ViewIds.iv_close);
        // dismissAllowingStateLoss avoids an exception when closing after the host state was
        // saved.
        closeButton.setOnClickListener(view1 -> dismissAllowingStateLoss());
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(ViewIds.refreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Requests the next page only while the last response reported more pages.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (hasMorePages) {
                commentRecycler.setVisibility(View.VISIBLE);
                loadComments();
            }
        });

        commentLayout = rootView.findViewById(ViewIds.layout_comment);
        commentInput = (EmojiconEditText) rootView.findViewById(ViewIds.et_comment);
        // Signed-out users are sent to sign-in, and the cast assumes the host is a BaseActivity.
        // Returning false lets the EditText still handle the touch normally.
        commentInput.setOnTouchListener((view, motionEvent) -> {
            if (RealmHelper.getUser() == null) {
                BaseActivity activity = (BaseActivity) getActivity();
                activity.openSignIn();
                return false;
            }
            commentInput.requestFocus();
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            return false;
        });

        // Send action, without fullscreen or extracted-text editing in landscape
        commentInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEND);
        // The keyboard's send action does the same as the send button, and is consumed (else its
        // Enter key would send again).
        commentInput.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (EditorInfo.IME_ACTION_SEND == i) {
                sendComment();
                return true;
            }
            return false;
        });
        followRecycler = (RecyclerView) rootView.findViewById(ViewIds.rv_fllow);

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The follow list is shown whenever an @ appears anywhere in the text and hidden
                // otherwise.
                boolean followable = s.toString().contains("@");
                followRecycler.setVisibility(followable ? View.VISIBLE : View.GONE);
            }
        });
        TextView sendButton = (TextView) rootView.findViewById(ViewIds.tv_send);
        sendButton.setOnClickListener(view -> sendComment());

        commentRecycler = (RecyclerView) rootView.findViewById(ViewIds.recycler_comment);
        commentRecycler.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // Two transparent paints of 25dp and 6dp stroke width are handed to the divider builder,
        // whose result is added as the list's item decoration.
        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(DensityUtil.dpToPx(context, 25.0F));
        dividerPaint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));

        Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setStrokeWidth(DensityUtil.dpToPx(context, 6.0F));
        edgePaint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> itemDecoration = new HorizontalDividerItemDecoration.Builder(context);
        itemDecoration.setPaint(dividerPaint);
        HorizontalDividerItemDecoration.Builder builder = (HorizontalDividerItemDecoration.Builder) itemDecoration;
        builder.setPaint2(edgePaint);
        builder.setShowLastDivider(true);
        HorizontalDividerItemDecoration decoration = builder.build();
        commentRecycler.addItemDecoration(decoration);
        // The adapter reports row actions with a position, an action code and a payload whose type
        // depends on the code.
        commentAdapter = new CommentAdapter(context);
        commentRecycler.setAdapter(commentAdapter);
        commentAdapter.setListener((position, action, that) -> {
            switch (action) {
                // Show all replies of a comment
                case 1: {
                    CommunityVideoCommentResp comment = (CommunityVideoCommentResp) that;
                    // Action 1 expects the comment to carry a non-null lower comment holding the
                    // reply count.
                    int count = comment.getLowerComment().getCount();
                    String parentId = ((CommunityVideoCommentResp) that).getId();
                    String userName = comment.getCommentUser() == null || comment.getCommentUser().getUsername() == null ? "" : comment.getCommentUser().getUsername();
                    if (getActivity() != null) {
                        SVReplyDialogFragment replyDialog = SVReplyDialogFragment.newInstance(count, parentId, userName);
                        // Adds the reply dialog with an empty tag and allows state loss so it
                        // opens even after the host state was saved.
                        getActivity().getSupportFragmentManager().beginTransaction().add(replyDialog, "").commitAllowingStateLoss();
                    }
                    break;
                }
                case 2: {
                    // Actions 2 and 3 both start a reply; they differ only in the replyToUser flag
                    // they set.
                    replyToUser = false;
                    startReplyTo(position, (CommunityVideoCommentResp) that);
                    break;
                }
                case 3: {
                    replyToUser = true;
                    startReplyTo(position, (CommunityVideoCommentResp) that);
                    break;
                }
                // Like or unlike a comment
                case 4: {
                    // Action 4 carries a Result instead of a bare comment, so the like outcome can
                    // be reported back to the row.
                    Result<CommunityVideoCommentResp> likeResult = (Result<CommunityVideoCommentResp>) that;
                    toggleLike(likeResult);
                    break;
                }
            }

        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        commentCountFormat = getString(StringResources.number_of_video_comment);
        replyFormat = context.getString(StringResources.reply_someone);
        commentHint = context.getString(StringResources.say_your_opinion);
        communityClient = new CommunityVideoClient(context);
        Bundle args = getArguments();
        videoInfo = args == null ? null : (CommunityVideoInfoResp) args.getParcelable("SVCommentDialogFragment.videoInfo");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentBottomDialog);
        }
        ViewGroup containerView = null;
        Window window = dialog.getWindow();
        if (null != window) {
            containerView = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.windowAnimations = StyleIds.translationDialogAnim;
        }
        View v = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_sv_comment, containerView, false);
        // Views must be bound before the page request and site config, because both their results
        // write to views and the adapter.
        bindRootView(v);

        loadComments();
        loadSiteConfig();
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Runs after setContentView so the fixed size and bottom gravity apply to the final
        // window.
        configureWindow(dialog);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Hides the keyboard before the dialog goes away so it does not stay open over the host.
        InputMethodUtil.hideDialogKeyboard(getDialog());
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Creates a new client on every resume, replacing the one made in onCreate.
        communityClient = new CommunityVideoClient(context);
    }


}
