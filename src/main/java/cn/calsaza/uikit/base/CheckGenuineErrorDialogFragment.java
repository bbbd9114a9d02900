/*
 * Blocking dialog that shows an error message; its only button ends the process. newInstance
 * stores the message in the arguments and makes the dialog non-cancelable, and onCreate reads the
 * message back. onCreateDialog builds a centered, dimmed window, inflates the layout, binds the
 * views and applies the localized confirm text when a site config exists. bindViews must run
 * before loadConfirmText, because it assigns confirmButton.
 */
package cn.calsaza.uikit.base;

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

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;

public class CheckGenuineErrorDialogFragment extends DialogFragment {

    /**
     * Null when a null message was passed; an empty string when there are no arguments at all.
     */
    @Nullable
    private String errorMessage;
    private Context context;
    private TextView titleView;
    private TextView confirmButton;

    private void bindViews(View v) {
        confirmButton = v.findViewById(ViewIds.tv_confirm);
        confirmButton.setOnClickListener(view -> {
            dismissAllowingStateLoss();
            // Exits the process with status 0 right after dismissing. The state-loss variant does
            // not throw if the activity has already saved its state.
            Runtime.getRuntime().exit(0);
        });
        titleView = v.findViewById(ViewIds.tv_title);
        titleView.setText(errorMessage);
    }

    public static CheckGenuineErrorDialogFragment newInstance(@Nullable String errorMessage) {
        CheckGenuineErrorDialogFragment fragment = new CheckGenuineErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString("CheckGenuineErrorDialogFragment.error", errorMessage);
        fragment.setArguments(args);
        // Together with setCanceledOnTouchOutside(false), neither back nor an outside touch closes
        // the dialog, so the confirm button is the only way out.
        fragment.setCancelable(false);
        return fragment;
    }

    private void loadConfirmText() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) {
            return;
        }
        // If the site config is missing, the button keeps the text from the layout.
        confirmButton.setText(siteConfig.getTextConfirm());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            errorMessage = args.getString("CheckGenuineErrorDialogFragment.error");
        } else {
            errorMessage = "";
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Without an activity there is no themed context, so the default dialog is used instead.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup container = null;
        if (window != null) {
            container = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.CENTER;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.dimAmount = 0.57f;
            windowParams.windowAnimations = StyleIds.translationDialogAnim;
            window.setAttributes(windowParams);
        }
        // The decor view is passed only to size the layout params; attachToRoot is false, and
        // setContentView below attaches the view.
        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_check_genuine_error, container, false);
        bindViews(rootView);
        loadConfirmText();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(rootView);
        return dialog;
    }
}
