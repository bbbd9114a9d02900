/*
 * Shows a centered, non-cancelable confirmation dialog whose cancel button dismisses it and whose
 * confirm button reports to a ConfirmListener. onCreate caches the context before onCreateDialog
 * uses it for sizing and for the site text config. onCreateDialog styles the window, inflates the
 * layout, wires the buttons, then replaces the title and button texts with localized clear and
 * cancel wording when a config exists.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.client.MessageClient;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;

public class ResoldCancelFollowDialogFragment extends BaseDialogFragment {
    /**
     * The single callback for the confirm button. Cancel is handled inside this class.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    private TextView cancelView, titleView, confirmView;
    private Context context;
    /**
     * Read only by the confirm click handler. When it is null, a confirm tap does nothing.
     */
    private ConfirmListener listener;

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Must run after bindRootView has assigned the three views. Without a stored config, the
     * layout's own texts are kept.
     */
    private void applyConfigText() {
        TextSiteConfigResp textConfig = LanguageStore.getSiteConfig(context);
        if (null == textConfig) {
            return;
        }
        cancelView.setText(textConfig.getTextCancel());
        confirmView.setText(textConfig.getTextClear());
        titleView.setText(textConfig.getTextClearTitle());
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);
        cancelView = rootView.findViewById(ViewIds.tv_cancel);
        // Cancel only dismisses the dialog, and it does so without informing any listener.
        cancelView.setOnClickListener(v -> ResoldCancelFollowDialogFragment.this.dismissAllowingStateLoss());
        titleView = rootView.findViewById(ViewIds.tv_title);
        confirmView = rootView.findViewById(ViewIds.tv_confirm);
        confirmView.setOnClickListener(v -> {
            // Taps on confirm that come too quickly in succession are dropped, so the listener is
            // not called twice by a double tap. Confirm does not dismiss the dialog itself.
            if (CommonUtil.isFastDoubleClick(confirmView)) {
                return;
            }
            if (null != listener) {
                listener.onConfirm();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onCreateDialog, which passes it to DensityUtil and LanguageStore.
        context = getContext();
        new MessageClient(context);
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
            param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            // Width is the screen width minus the pixel value for 115dp. If
            // BaseActivity.screenWidth is not yet positive, the width falls back to WRAP_CONTENT.
            param.width = BaseActivity.screenWidth > 0 ? BaseActivity.screenWidth - DensityUtil.dp2px(context, 115f) : WindowManager.LayoutParams.WRAP_CONTENT;
            param.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Dims the background a little more than the follow-confirmation dialog and uses a
            // faster fade animation.
            param.dimAmount = 0.29f;
            param.windowAnimations = StyleIds.fastAlphaDialogAnim;


            window.setAttributes(param);
        }

        //设置对话框布局
        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_resold_confirm_cancel_follow, viewGroup, false);
        bindRootView(rootView);
        applyConfigText();
        dialog.setContentView(rootView);
        // Back and outside touches are ignored, so only the cancel button or the caller closes the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


        return dialog;
    }
}
