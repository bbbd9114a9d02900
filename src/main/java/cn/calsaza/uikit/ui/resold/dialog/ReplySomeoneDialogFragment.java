/*
 * Shows a near-full-screen bottom sheet with one text field, used to post either a new comment or
 * a reply to a named comment. newInstance stores the mode, the target id and the target name as
 * arguments. onCreate reads them along with localized labels and builds a ResoldInfoClient.
 * onCreateDialog inflates the layout and has bindRootView wire the input. Pressing the keyboard's
 * send action sends the text through submitReply to sendComment or replyComment, clears the field
 * and dismisses the dialog. The request result is then shown as a toast.
 */
package cn.calsaza.uikit.ui.resold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;

public class ReplySomeoneDialogFragment extends BaseDialogFragment {
    private EditText inputView;
    /**
     * Chooses the endpoint in submitReply: true posts a comment, false posts a reply to a comment.
     */
    private boolean isComment = true;
    private View rootView;
    private String targetId;
    private String targetName;
    private ResoldInfoClient client;
    /**
     * Used only by postReply's success toast. postComment shows the server's message instead.
     */
    private String successMessage;
    private Dialog dialog;
    private Context context;
    /**
     * Prefix for the "reply to" hint. It comes from the site config when present, otherwise from a
     * string resource.
     */
    private String replyLabel;

    /**
     * The argument keys must match the ones onCreate reads. The id becomes the target of the
     * request, and the name, when non-empty, is appended to the hint.
     */
    public static ReplySomeoneDialogFragment newInstance(boolean isComment, String id, String name) {
        ReplySomeoneDialogFragment f = new ReplySomeoneDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ReplySomeoneDialogFragment.isComment", isComment);
        bundle.putString("ReplySomeoneDialogFragment.id", id);
        bundle.putString("ReplySomeoneDialogFragment.name", name);
        f.setArguments(bundle);
        return f;

    }

    /**
     * Called after bindRootView, so when a config exists its hint replaces the
     * replyLabel-plus-name hint that bindRootView set.
     */
    private void applyConfigHint() {
        TextSiteConfigResp textConfig = LanguageStore.getSiteConfig(context);
        if (null == textConfig) {
            return;
        }
        inputView.setHint(textConfig.getTextSaySomething());
    }

    /**
     * Without a signed-in user, no request is made and the sign-in flow is started instead.
     */
    private void postComment(String id, String content) {
        if (null == RealmHelper.getUser()) {
            this.goToSignIn();
            return;
        }
        client.sendComment(id, content, new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String s) {
                // The toast shows the string the server returned, not successMessage.
                CommonUtil.showCenterToast(context, s);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (null != apiError) {
                    CommonUtil.showCenterToast(context, apiError.getMessage());
                }
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // 创建指定样式的dialog
        if (null == getActivity()) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentBottomDialog);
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
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height is the stored screen height minus the status bar height, so the sheet
            // covers everything below the status bar. The host activity must be a BaseActivity for
            // this cast.
            param.height = BaseActivity.screenHeight - (((BaseActivity) getActivity()).getStatusBarHeight());
            param.windowAnimations = StyleIds.translationDialogAnim;

            window.setAttributes(param);
        }

        //设置对话框布局
        rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_reply_someone, viewGroup, false);
        bindRootView(rootView);
        applyConfigHint();
        dialog.setContentView(rootView);
        // Unlike the confirmation dialogs, this sheet closes on back or outside touch.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        return dialog;
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);
        // The root view fills nearly the whole sheet, so a tap anywhere outside the input acts as
        // a dismiss. The keyboard is hidden first so it does not stay open after the window goes
        // away.
        rootView.setOnClickListener(v -> {
            InputMethodUtil.hideViewKeyboard(rootView);
            ReplySomeoneDialogFragment.super.dismissAllowingStateLoss();
        });
        inputView = rootView.findViewById(ViewIds.et_reply);
        // Tapping the field restores focusability and focus, which disableEditText may have
        // removed, before re-enabling it.
        inputView.setOnClickListener(v -> {
            inputView.setFocusableInTouchMode(true);
            inputView.setFocusable(true);
            inputView.requestFocus();
            inputView.findFocus();
            enableEditText(inputView);
        });
        // The label and the name are joined with no separator. With an empty name the layout's
        // hint is kept.
        if (!TextUtils.isEmpty(targetName)) {
            inputView.setHint(replyLabel + targetName);
        }
        // Sets the send action so the keyboard shows a send key, and keeps the IME out of
        // fullscreen and extract mode.
        inputView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        inputView.setRawInputType(InputType.TYPE_CLASS_TEXT);
        inputView.setHorizontallyScrolling(false);
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            // 4 is the value of EditorInfo.IME_ACTION_SEND. Any other action is left to the
            // default handling.
            if (4 != actionId) {
                return false;
            }
            // Empty input does nothing, so the dialog stays open.
            if (inputView.getText() == null || TextUtils.isEmpty(inputView.getText().toString())) {
                return false;
            }
            ReplySomeoneDialogFragment.this.submitReply(targetId, inputView.getText().toString());
            disableEditText(inputView);
            ReplySomeoneDialogFragment.this.dismissAllowingStateLoss();
            // The handled action is consumed, else its Enter key would submit again.
            return true;
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the input at 200 characters. For example, pasting 250 characters shows the
                // toast, keeps the first 200 and puts the cursor at the end. The setText call runs
                // this watcher again, but the length is then exactly 200, so it does not loop.
                String text = inputView.getText().toString();
                if (text.length() > 200) {
                    CommonUtil.showCenterToast(context, "最多留言200字");
                    inputView.setText(text.substring(0, 200));
                    inputView.setSelection(200);
                }
            }
        });
        // The field is enabled as soon as the view is bound, so it is ready before the dialog is
        // shown.
        enableEditText(inputView);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context field is assigned inside this call. It must be set here because
        // onCreateDialog, the request callbacks and the toasts all use it later.
        TextSiteConfigResp textConfig = LanguageStore.getSiteConfig(context = getActivity());
        successMessage = getString(StringResources.reply_success);
        replyLabel = null == textConfig ? getString(StringResources.reply) : textConfig.getTextReply();
        client = new ResoldInfoClient(getActivity());
        Bundle arguments = getArguments();
        // If no arguments are set, isComment becomes false (reply mode) even though the getBoolean
        // default is true. The id and name then fall back to empty strings.
        isComment = null != arguments && arguments.getBoolean("ReplySomeoneDialogFragment.isComment", true);
        targetId = null != arguments ? arguments.getString("ReplySomeoneDialogFragment.id", "") : "";
        targetName = null != arguments ? arguments.getString("ReplySomeoneDialogFragment.name", "") : "";
    }

    /**
     * The input is cleared right after the request is started, without waiting for the result.
     */
    private void submitReply(String id, String content) {
        if (isComment) {
            postComment(id, content);
        } else {
            postReply(id, content);
        }
        inputView.setText("");
    }

    /**
     * Same sign-in check as postComment, but calls replyComment and shows the local successMessage
     * on success.
     */
    private void postReply(String id, String content) {
        if (null == RealmHelper.getUser()) {
            this.goToSignIn();
            return;
        }
        client.replyComment(id, content, new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String s) {
                CommonUtil.showCenterToast(context, successMessage);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (null != apiError) {
                    CommonUtil.showCenterToast(context, apiError.getMessage());
                }
            }
        });
    }

}
