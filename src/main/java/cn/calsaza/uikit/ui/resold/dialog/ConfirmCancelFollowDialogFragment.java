/*
 * Shows a centered confirmation dialog with cancel and confirm buttons and hands each tap to a
 * caller-supplied CancelFollowListener. onCreate caches the context first, because onCreateDialog
 * needs it to size the window and to read the site text config. onCreateDialog then styles the
 * window, inflates the layout, binds both buttons and swaps in localized texts. The dialog cannot
 * be cancelled by the back key or by touching outside it.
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

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;

public class ConfirmCancelFollowDialogFragment extends BaseDialogFragment {

    /**
     * Both callbacks are optional in practice: each click handler checks for a null listener, so a
     * tap with no listener set does nothing.
     */
    public interface CancelFollowListener {
        void onCancel();
        void onConfirm();
    }


    private TextView cancelView;
    private TextView titleView;
    private TextView confirmView;
    /**
     * Set from getContext in onCreate, which runs before onCreateDialog, so it is ready for the dp
     * conversion and applyConfigText.
     */
    private Context context;
    private CancelFollowListener listener;

    public static ConfirmCancelFollowDialogFragment newInstance() {
        return new ConfirmCancelFollowDialogFragment();
    }

    /**
     * If no site config is stored, the layout's own texts stay. Must run after bindRootView,
     * because that method assigns the three views.
     */
    private void applyConfigText() {
        TextSiteConfigResp textConfig = LanguageStore.getSiteConfig(context);
        if (null == textConfig) {
            return;
        }
        cancelView.setText(textConfig.getTextCancel());
        confirmView.setText(textConfig.getTextQueren());
        titleView.setText(textConfig.getTextConfirmNotFollow());
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);
        cancelView = rootView.findViewById(ViewIds.tv_cancel);
        // Neither click handler dismisses the dialog. Nothing in this class closes it after a tap.
        cancelView.setOnClickListener(v -> ConfirmCancelFollowDialogFragment.this.cancelFavor());
        titleView = rootView.findViewById(ViewIds.tv_title);
        confirmView = rootView.findViewById(ViewIds.tv_confirm);
        confirmView.setOnClickListener(v -> ConfirmCancelFollowDialogFragment.this.confirmFavor());
    }

    private void confirmFavor() {
        if (null != listener) {
            listener.onConfirm();
        }
    }

    private void cancelFavor() {
        if (null != listener) {
            listener.onCancel();
        }
    }

    /**
     * The listener is read when a click happens, so it can be set before or after the dialog is
     * shown.
     */
    public void setListener(CancelFollowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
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
            // Width is the screen width minus DensityUtil's pixel value for 115dp, which leaves a
            // margin on both sides. If BaseActivity.screenWidth is not yet positive, the width
            // falls back to WRAP_CONTENT.
            param.width = BaseActivity.screenWidth > 0 ? BaseActivity.screenWidth - DensityUtil.dp2px(context, 115f) : WindowManager.LayoutParams.WRAP_CONTENT;
            param.height = WindowManager.LayoutParams.WRAP_CONTENT;
            param.dimAmount = 0.2f;
            param.windowAnimations = StyleIds.AlphaTranslateDialogAnim;
            // With vertical-center gravity, a negative y offset raises the window above true
            // center by the pixel value of 70dp.
            param.y = -DensityUtil.dp2px(context, 70f);


            window.setAttributes(param);
        }

        //设置对话框布局
        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_confirm_cancel_follow, viewGroup, false);
        bindRootView(rootView);
        applyConfigText();

        dialog.setContentView(rootView);
        // Back and outside touches are both ignored, so the dialog stays until it is dismissed
        // explicitly.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


        return dialog;
    }
}
