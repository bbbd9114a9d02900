/*
 * A bottom sheet offers to retry or cancel a message that failed to send and reports the choice
 * through RetryCallback. The owner calls newInstance and then setCallback before the user taps.
 * Neither button closes the dialog here, so the callback holder decides what happens next.
 * onCreateDialog inflates the layout, binds the buttons, replaces their labels with the site's
 * language texts and pins the window to the bottom at full width.
 */
package cn.calsaza.uikit.ui.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;

import com.google.gson.Gson;

public class SendMsgRetryDialogFragment extends DialogFragment {

    /**
     * Exactly one of these methods runs per button tap, and only when a callback is set.
     */
    public interface RetryCallback {
        void onCancel();
        void onConfirm();
    }

    private Context context;
    /**
     * This is held only in memory, not in the arguments, so a fragment recreated by the system has
     * it null until setCallback is called again, and taps then do nothing.
     */
    private RetryCallback callback;

    private TextView confirmButton;
    private TextView cancelButton;

    void setCallback(RetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = this.getActivity() == null ? super.onCreateDialog(savedInstanceState)
                : new Dialog(this.getActivity(), StyleIds.BottomRecordDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup container = null;
        if (window != null) {
            container = ((ViewGroup) window.getDecorView());
            final WindowManager.LayoutParams params = window.getAttributes();
            // The fade animation is written into the same attributes object, and configureWindow
            // later applies it with setAttributes.
            params.windowAnimations = StyleIds.alphaDialogAnim;
        }
        View contentView = LayoutInflater.from(this.getActivity())
                .inflate(LayoutRes2.dialog_fragment_send_msg_retry, container, false);
        this.bindButtons(contentView);
        // This must follow bindButtons, because it writes to confirmButton and cancelButton, which
        // are null before binding.
        this.applyTexts();
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        this.configureWindow(dialog);
        return dialog;
    }

    private void configureWindow(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }

        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // 0.3 dims what lies behind the sheet; the sheet is anchored to the bottom and spans the
        // full width.
        attributes.dimAmount = 0.3f;
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attributes);
    }

    private void bindButtons(View contentView) {
        this.confirmButton = contentView.findViewById(ViewIds.tv_confirm);
        this.confirmButton.setOnClickListener(v -> {
            if (this.callback != null) {
                this.callback.onConfirm();
            }
        });

        this.cancelButton = contentView.findViewById(ViewIds.tv_cancel);
        this.cancelButton.setOnClickListener(v -> {
            if (this.callback != null) {
                this.callback.onCancel();
            }
        });
    }

    private void applyTexts() {
        String languageJson = LanguageStore.getLanguageJson(this.context);
        Gson gson = new Gson();
        // Gson returns null for a null JSON string and throws on malformed JSON; the null result
        // is handled just below.
        MultiLanguageTextResp result = gson.fromJson(languageJson, MultiLanguageTextResp.class);

        TextSiteConfigResp languageResp = result == null ? null : result.getSiteConfig();
        // Without a site config, the buttons keep the labels from the layout.
        if (languageResp == null) {
            return;
        }
        this.cancelButton.setText(languageResp.getTextCancel());
        this.confirmButton.setText(languageResp.getTextConfirm());
    }

    public static SendMsgRetryDialogFragment newInstance() {
        return new SendMsgRetryDialogFragment();
    }
}
