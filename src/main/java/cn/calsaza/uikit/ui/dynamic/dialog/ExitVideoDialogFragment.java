/*
 * Bottom sheet dialog offered when leaving video capture, with three choices: retry, exit or
 * cancel. onCreate stores the host activity as context; onCreateDialog then styles a
 * bottom-aligned full-width window, inflates the layout, wires the buttons in bindRootView and
 * sets localized labels in bindTexts, which must come after the views are found. Retry and exit
 * forward to the ExitDialogListener and leave dismissing to it; cancel, the background and touches
 * outside close the dialog directly.
 */
package cn.calsaza.uikit.ui.dynamic.dialog;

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

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.WindowStyler;
import cn.calsaza.uikit.base.BaseDialogFragment;

public class ExitVideoDialogFragment extends BaseDialogFragment {

    public interface ExitDialogListener {
        void onRetry();
        void onExit();
    }

    private TextView retryView;
    private TextView exitView;
    private TextView cancelView;

    /**
     * Must be set with setListener before the dialog is tapped; while null, retry and exit are
     * ignored and the dialog stays visible.
     */
    private ExitDialogListener listener;

    /**
     * Read by bindTexts; it is already set because onCreate runs before onCreateDialog.
     */
    private Context context;

    public static ExitVideoDialogFragment newInstance() {
        return new ExitVideoDialogFragment();
    }

    private void bindTexts() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        // A missing site config leaves the layout's default labels in place.
        if (siteConfig == null) {
            return;
        }

        exitView.setText(siteConfig.getTextExit());
        retryView.setText(siteConfig.getTextCaptureVideoRetry());
        cancelView.setText(siteConfig.getTextCancel());
    }

    @Override
    protected void bindRootView(View view) {
        super.bindRootView(view);
        // Only taps that land on the root container dismiss; the buttons handle their own taps.
        view.setOnClickListener((v) -> dismissAllowingStateLoss());
        retryView = view.findViewById(ViewIds.tv_capture_record_retry);
        retryView.setOnClickListener((v) -> {
            // Rapid repeat taps, as judged by CommonUtil.isFastDoubleClick, are dropped so onRetry
            // fires once per deliberate tap.
            if (CommonUtil.isFastDoubleClick(retryView)) {
                return;
            }

            if (listener != null) {
                listener.onRetry();
            }
        });
        exitView = view.findViewById(ViewIds.tv_exit);
        exitView.setOnClickListener((v) -> {
            // Same repeat-tap guard, so onExit is not delivered twice.
            if (CommonUtil.isFastDoubleClick(exitView)) {
                return;
            }

            if (listener != null) {
                listener.onExit();
            }
        });
        cancelView = view.findViewById(ViewIds.tv_cancel);
        cancelView.setOnClickListener((v) -> {
            if (CommonUtil.isFastDoubleClick(cancelView)) {
                return;
            }

            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Falls back to the default dialog when no activity is attached; otherwise applies the dim
        // bottom style.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }
        // for non-title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup windowRootView = null;
        if (window != null) {
            // window's root view, used as the parent when inflating the content
            windowRootView = (ViewGroup) window.getDecorView();
            // bottom-aligned, full width, dimmed background
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.3f;
            params.windowAnimations = StyleIds.AlphaTranslateDialogAnim;
            window.setAttributes(params);

            WindowStyler.apply(window);
        }

        // The parent is supplied so the layout root's params resolve, but the view is attached
        // later through setContentView.
        final View view = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_exit_video, windowRootView, false);
        bindRootView(view);
        bindTexts();

        dialog.setContentView(view);
        // Back press and outside touches both cancel, with the same effect as the cancel button.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }
}
