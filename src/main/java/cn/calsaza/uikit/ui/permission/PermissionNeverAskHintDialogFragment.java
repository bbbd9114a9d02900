/*
 * Shows a centred, non-cancelable dialog explaining that a permission is needed, with buttons to
 * cancel or go to settings. newInstance stores the message in the arguments; onCreate reads it
 * back and keeps the context. onCreateDialog then styles the window, inflates the layout, wires
 * the buttons and applies texts from the site configuration. Either button notifies the optional
 * Listener first and then dismisses the dialog. The listener is held only in a field, so it must
 * be set again after the fragment is recreated.
 */
package cn.calsaza.uikit.ui.permission;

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
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.WindowStyler;

public class PermissionNeverAskHintDialogFragment extends DialogFragment {

    private ViewGroup shadowLayout;
    private TextView  titleView;
    private TextView  permissionHintView;
    private TextView  cancelView;
    private TextView  goSettingView;

    private String content;

    private Context context;

    private Listener listener;

    /**
     * Keeping content in the arguments lets it survive fragment recreation, and
     * setCancelable(false) stops the back key from dismissing the dialog.
     */
    public static PermissionNeverAskHintDialogFragment newInstance(String content) {
        PermissionNeverAskHintDialogFragment fragment = new PermissionNeverAskHintDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PermissionNeverAskHintDialogFragment.content", content);
        fragment.setArguments(bundle);
        fragment.setCancelable(false);
        return fragment;
    }

    /**
     * Without a site configuration, the title and buttons keep the layout's own texts; the hint
     * text is never set here.
     */
    private void bindTexts() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(this.context);
        if (siteConfig == null) {
            return;
        }
        titleView.setText(siteConfig.getTextRequestPermission());
        cancelView.setText(siteConfig.getTextCancel());
        goSettingView.setText(siteConfig.getTextGoSetting());
    }

    /**
     * Reads content, so it must run after onCreate has loaded it.
     */
    protected void initViews(View view) {
        shadowLayout = (ViewGroup) view.findViewById(ViewIds.layout_shadow);
        titleView = (TextView) view.findViewById(ViewIds.tv_title);
        permissionHintView = (TextView) view.findViewById(ViewIds.tv_permissionHint);
        permissionHintView.setText(content);
        cancelView = (TextView) view.findViewById(ViewIds.tv_cancel);
        cancelView.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onCancel();
            }
            // dismissAllowingStateLoss dismisses even after the host has saved its state, without
            // throwing.
            dismissAllowingStateLoss();
        });
        goSettingView = (TextView) view.findViewById(ViewIds.tv_go_setting);
        goSettingView.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onGoSetting();
            }
            dismissAllowingStateLoss();
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        Bundle bundle = getArguments();
        // Missing arguments or a missing key give an empty message.
        content = (bundle != null ? bundle.getString("PermissionNeverAskHintDialogFragment.content", "") : "");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the dimmed bottom-dialog style when an activity is available; otherwise the
        // superclass's default dialog.
        Dialog dialog = (getActivity() == null
                         ? super.onCreateDialog(savedInstanceState)
                         : new Dialog(getActivity(), StyleIds.CommentDimBottomDialog));
        // Must be called before setContentView, as requestWindowFeature requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup container = null;
        if (window != null) {
            // The decor view is passed as the parent only so inflation can resolve the root's
            // layout params; the view is not attached to it.
            container = ((ViewGroup) window.getDecorView());
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = StyleIds.PermissionNeverAskDialogAnim;
            // Dims the screen behind the dialog by half.
            lp.dimAmount = 0.5F;
            window.setAttributes(lp);
            WindowStyler.applyStyle(window);
        }
        View view = LayoutInflater.from(getActivity())
                                  .inflate(LayoutRes2.view_permission_denied_hint, container, false);
        initViews(view);
        bindTexts();
        dialog.setContentView(view);
        // Both flags repeat the non-cancelable setting on the dialog itself, so neither the back
        // key nor an outside touch closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Called before the dialog is dismissed.
     */
    public interface Listener {

        void onCancel();

        void onGoSetting();

    }

}
