/*
 * Shows a bottom dialog where the user types a comment or a reply, can insert faces from a panel,
 * and sends the text to the server. newInstance stores the mode flag and target ID in the
 * arguments, and onCreate reads them back. onCreateDialog inflates the layout and wires the views
 * through bindRootView, and onResume creates the network client. The send button or the keyboard
 * send action goes through submit to postComment or postReply. Those check for a logged-in user,
 * call the client, and report the result with a Toast and the optional ReplyListener. The dialog
 * is dismissed right after the request is issued, so results arrive after it has closed.
 */
package cn.calsaza.uikit.ui.circle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.nativeui.server.client.CommunityVideoClient;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.post.face.FaceItem;
import cn.calsaza.uikit.ui.post.face.FaceView;
import cn.calsaza.uikit.ui.widget.FaceEditText;

public class CircleReplyDialogFragment extends BaseDialogFragment {

    /**
     * Input box assigned in bindRootView; the keyboard helpers and the face panel callbacks act on
     * it, so they must not run before the view is bound.
     */
    private FaceEditText editText;
    /**
     * Activity captured in onCreate and used for the Toasts in the request callbacks, which can
     * run after the dialog has been dismissed.
     */
    private Context hostActivity;
    /**
     * Created in onResume, so sending relies on the fragment having resumed before the user can
     * tap send.
     */
    private CommunityVideoClient client;
    /**
     * True sends through postComment and false through postReply; onCreate overwrites it from the
     * arguments.
     */
    private boolean isComment = true;

    //评论|回复的ID
    private String targetId;
    private FaceView faceView;
    private ReplyListener replyListener = null;
    /**
     * Loaded from resources in onCreate while the fragment is attached, so the success callbacks
     * only need hostActivity to show it.
     */
    private String successMessage;

    private void initData() {
    }

    /**
     * Makes the box focusable again, because hideKeyboard turns that off and an unfocusable view
     * cannot take focus or receive the soft keyboard.
     */
    private void showKeyboard() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodUtil.showKeyboard(editText);
    }

    /**
     * Clears focus and makes the box unfocusable so the keyboard can be hidden while the face
     * panel is shown.
     */
    private void hideKeyboard() {
        editText.clearFocus();
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(editText);
    }

    /**
     * The argument keys must match the ones read in onCreate.
     */
    public static CircleReplyDialogFragment newInstance(boolean isComment, String targetId) {
        CircleReplyDialogFragment fragment = new CircleReplyDialogFragment();
        Bundle bundle = new Bundle();

        bundle.putBoolean("CircleReplyDialogFragment.isComment", isComment);
        bundle.putString("CircleReplyDialogFragment.ID", targetId);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Returns without a request and hands off to goToSignIn when RealmHelper has no user.
     * Otherwise it sends desc for videoId and passes the server response to onCommentPosted on
     * success.
     */
    private void postComment(String videoId, String desc) {
        if (RealmHelper.getUser() == null) {
            goToSignIn();
            return;
        }
        client.getVideoCommentDetail(videoId, desc, new ResultCallback<CommunityVideoCommentResp, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                editText.setFocusable(false);
                // A null error produces an empty Toast text instead of a NullPointerException.
                String msgText = (apiError == null ? "" : apiError.getErrorMsg());
                Toast.makeText(hostActivity, msgText, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(CommunityVideoCommentResp communityVideoCommentResp) {
                editText.setFocusable(false);
                Toast.makeText(hostActivity, successMessage, Toast.LENGTH_SHORT).show();
                if (replyListener != null) {
                    replyListener.onCommentPosted(communityVideoCommentResp);
                }
            }
        });
    }

    /**
     * Picks the request by isComment, then clears the box. desc was already read into the request,
     * so clearing does not change what is sent. The box is cleared even when the user is not
     * logged in.
     */
    private void submit(String videoId, String desc) {
        if (isComment) {
            postComment(videoId, desc);
        } else {
            postReply(videoId, desc);
        }

        editText.setText("");
    }

    /**
     * Uses the same login check and Toasts as postComment, but calls the other client method and
     * signals onReplyPosted without the response.
     */
    private void postReply(String videoId, String desc) {
        if (RealmHelper.getUser() == null) {
            goToSignIn();
            return;
        }

        client.getVideoComment(videoId, desc, new ResultCallback<CommunityVideoCommentResp, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                editText.setFocusable(false);
                String msgText = (apiError == null ? "" : apiError.getErrorMsg());
                Toast.makeText(hostActivity, msgText, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(CommunityVideoCommentResp communityVideoCommentResp) {
                editText.setFocusable(false);
                Toast.makeText(hostActivity, successMessage, Toast.LENGTH_SHORT).show();
                if (replyListener != null) {
                    replyListener.onReplyPosted();
                }
            }
        });
    }

    @Override
    protected void bindRootView(View root) {
        super.bindRootView(root);

        // Taps on the full-screen root that no child consumes hide the keyboard and close the
        // dialog, so the area above the input acts as the outside-tap zone.
        root.setOnClickListener(v -> {
            InputMethodUtil.hideViewKeyboard(root);
            super.dismissAllowingStateLoss();
        });

        CheckBox checkBox  = root.findViewById(ViewIds.cb_face);
        // The click arrives after the box has toggled. Checked means the face panel was just
        // opened, so the keyboard is hidden; unchecked brings the keyboard back.
        checkBox.setOnClickListener(v -> {
            if (checkBox.isChecked()) {
                hideKeyboard();
            } else {
                showKeyboard();
            }
        });

        // Panel visibility follows every checked change, including the setChecked call in the
        // input's click handler. faceView is assigned below, but this listener only runs on a
        // later change.
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                faceView.setVisibility(View.VISIBLE);
            } else {
                faceView.setVisibility(View.GONE);
            }
        });

        faceView = root.findViewById(ViewIds.faceView);
        faceView.setFaceViewListener(new FaceView.FaceViewListener() {
            @Override
            public void onFaceSelected(FaceItem item) {
                if (editText == null) {
                    return;
                }
                if (null == item) {
                    return;
                }
                editText.insertFace(item);
            }

            @Override
            public void onDelete() {
                // Sends a DEL key-down into the input, so the panel's delete removes whatever sits
                // before the cursor, as the keyboard backspace would.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                editText.dispatchKeyEvent(event);
            }

            @Override
            public void onSend() {

            }
        });

        editText = root.findViewById(ViewIds.et_reply);
        // Tapping the input unchecks the face box, which hides the panel through the
        // checked-change listener. setChecked does not fire the click listener, so the keyboard is
        // shown here directly.
        editText.setOnClickListener(v -> {
            checkBox.setChecked(false);
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
            editText.findFocus();
            showKeyboard();
        });
        // Keeps the editor inline instead of in a fullscreen extract view and labels the keyboard
        // action as send, which the listener below handles.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI |
                EditorInfo.IME_FLAG_NO_FULLSCREEN |
                EditorInfo.IME_ACTION_SEND);
        // Only non-empty text is submitted, followed by hiding the keyboard and dismissing; the
        // send is then consumed, else its Enter key would submit again.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // 点击虚拟键盘发送按钮关闭当前对话框
            if (EditorInfo.IME_ACTION_SEND == actionId) {
                if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    submit(targetId, editText.getText().toString());
                    hideKeyboard();
                    CircleReplyDialogFragment.this.dismissAllowingStateLoss();
                    return true;
                }
            }
            return false;
        });

        TextView sendView = root.findViewById(ViewIds.tv_send);
        sendView.setOnClickListener(v -> {
            // Drops taps that CommonUtil reports as too fast, so one message is not submitted
            // twice.
            if (CommonUtil.isFastDoubleClick(sendView)) {
                return;
            }
            if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                submit(targetId, editText.getText().toString());
                hideKeyboard();
                CircleReplyDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        successMessage = getString(StringResources.reply_success);

        Bundle bundle = getArguments();
        // With no arguments isComment is false, so the reply path is used; with arguments but no
        // stored flag it defaults to true. getString with a default also turns a stored null ID
        // into an empty string.
        isComment = (bundle != null && bundle.getBoolean("CircleReplyDialogFragment.isComment", true));
        targetId = (bundle == null ? "" : bundle.getString("CircleReplyDialogFragment.ID", ""));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Falls back to the base dialog when no activity is attached; otherwise it uses the bottom
        // dim style.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }

        //取消标题显示
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup container = null;
        // The decor view is passed to inflate only for layout params, since attachToRoot is false.
        // The window is pinned to the bottom and stretched to full width and height, so the root
        // can catch taps above the input.
        Window window = dialog.getWindow();
        if (window != null) {
            container = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.windowAnimations = StyleIds.alphaDialogAnim;
            window.setAttributes(windowParams);
        }

        //添加对话框布局
        View view = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_circle_reply,
                container, false);
        this.bindRootView(view);
        initData();
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The client is rebuilt on every resume from the activity captured in onCreate.
        client = new CommunityVideoClient(hostActivity);
    }

    /**
     * Optional host callback: onCommentPosted receives the server response, while onReplyPosted
     * receives nothing.
     */
    public interface ReplyListener {
        void onCommentPosted(CommunityVideoCommentResp communityVideoCommentResp);
        void onReplyPosted();
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }
}
