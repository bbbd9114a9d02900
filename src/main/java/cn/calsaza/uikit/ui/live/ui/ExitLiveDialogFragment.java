/*
 * Shows a centred dialog without a title that asks for confirmation before leaving a live
 * broadcast. onCreateDialog inflates the layout and wires the buttons. It then overwrites the hint
 * and button texts with localized strings parsed from the stored language JSON, and finally sizes
 * the window to its content. Cancel only dismisses, while confirm dismisses and then notifies the
 * listener set through setOnExitConfirmListener. The listener lives only in a field, so it is not
 * restored when the fragment is recreated.
 */
package cn.calsaza.uikit.ui.live.ui;

import android.app.Dialog;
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
import cn.calsaza.resource.ViewIds;

import com.google.gson.Gson;

public class ExitLiveDialogFragment extends DialogFragment {

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView hintText;
    private OnExitConfirmListener listener = null;

    public ExitLiveDialogFragment() {

    }

    /**
     * Runs after setContentView: it reads the window's current attributes, changes gravity and
     * size, and writes them back so they take effect.
     */
    private void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        // With no window there is nothing to lay out.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void initViews(View rootView) {
        cancelButton = rootView.findViewById(ViewIds.tv_cancel);
        cancelButton.setOnClickListener(v -> {
            // dismissAllowingStateLoss avoids the exception that dismiss throws once the activity
            // state has already been saved.
            dismissAllowingStateLoss();
        });

        confirmButton = rootView.findViewById(ViewIds.tv_confirm);
        confirmButton.setOnClickListener(v -> {
            // Dismissal comes before the callback, so the listener runs while the dialog is
            // already closing.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirm();
            }
        });

        hintText = rootView.findViewById(ViewIds.tv_text_exit_live);
    }

    public static ExitLiveDialogFragment newInstance() {
        Bundle args = new Bundle();
        ExitLiveDialogFragment fragment = new ExitLiveDialogFragment();
        // The arguments are empty; the framework can still recreate the fragment through the
        // no-argument constructor.
        fragment.setArguments(args);
        return fragment;
    }

    private void loadTexts() {
        // Without an activity the language store cannot be read, so the layout's default texts
        // stay.
        if (getActivity() == null) {
            return;
        }
        String language_json_str = LanguageStore.getLanguageJson(getActivity());
        Gson gson = new Gson();
        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(language_json_str, MultiLanguageTextResp.class);
        // A null parse result or a missing siteConfig section leaves every default text in place.
        TextSiteConfigResp textSiteConfigResp = (multiLanguageTextResp == null) ? null : multiLanguageTextResp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }

        // Unlike a missing section, a null individual entry replaces the layout default with empty
        // text.
        hintText.setText((textSiteConfigResp.getTextLiveExitHint() == null) ? "" : textSiteConfigResp.getTextLiveExitHint());
        confirmButton.setText((textSiteConfigResp.getTextConfirm() == null) ? "" : textSiteConfigResp.getTextConfirm());
        cancelButton.setText((textSiteConfigResp.getTextCancel() == null) ? "" : textSiteConfigResp.getTextCancel());
    }

    public void setOnExitConfirmListener(OnExitConfirmListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = null;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            // A plain Dialog on the activity is used in place of the default one.
            dialog = new Dialog(getActivity());
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup container = (window != null) ? (ViewGroup) window.getDecorView() : null;
        // The decor view serves only as the parent for layout parameters; with attachToRoot false,
        // setContentView attaches the view later.
        View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(LayoutRes2.dialog_fragment_exit_live, container, false);
        initViews(view);
        // loadTexts writes into the views that initViews finds, so it must come after initViews.
        loadTexts();
        // A touch outside does not dismiss; the back key still cancels because cancelable is left
        // at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        applyWindowLayout(dialog);
        return dialog;
    }

    public interface OnExitConfirmListener {
        void onConfirm();
    }
}
