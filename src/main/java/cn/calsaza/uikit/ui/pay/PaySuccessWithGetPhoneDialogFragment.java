/*
 * Brief "payment successful" notice shown as a dialog. The window is undimmed and not cancelable,
 * 50dp tall and centered with a 50dp vertical offset, and it closes itself 500 ms after its view
 * is bound. onCreate stores the context that onCreateDialog then uses for dp conversions. The
 * fragment must therefore pass through onCreate before its dialog is built.
 */
package cn.calsaza.uikit.ui.pay;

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
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseDialogFragment;

/**
 * 支付成功提示弹窗
 */
public class PaySuccessWithGetPhoneDialogFragment extends BaseDialogFragment {

    private Context context;

    public static PaySuccessWithGetPhoneDialogFragment newInstance() {
        PaySuccessWithGetPhoneDialogFragment fragment = new PaySuccessWithGetPhoneDialogFragment();
        fragment.setCancelable(false);
        return fragment;
    }

    private void ensureSession() {
        if (LanguageStore.getSiteConfig(context) == null) {
        }
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);
        TextView toastText = rootView.findViewById(ViewIds.tv_toast);
        toastText.setText(getString(StringResources.pay_success));
        // dismissAllowingStateLoss does not throw if the host's state has been saved before the
        // 500 ms are up, for example when the app goes to the background.
        toastText.postDelayed(this::dismissAllowingStateLoss, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used for dp conversions in onCreateDialog and for the site config lookup.
        context = getContext();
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
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup group = null;
        Window window = dialog.getWindow();
        if (window != null) {
            group = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER; // 对齐方式
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = DensityUtil.dpToPx(context, 50);
            params.dimAmount = 0f;// 设置背景色的透明度
            // Moves the window 50dp away from the vertical center that the gravity sets.
            params.y = DensityUtil.dpToPx(context, 50);
            params.windowAnimations = StyleIds.PermissionNeverAskDialogAnim;
            window.setAttributes(params);
        }
        // group may be null when the dialog has no window; the inflated view is attached by
        // setContentView.
        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.view_pay_success_with_get_phone, group, false);
        bindRootView(rootView);
        ensureSession();
        dialog.setContentView(rootView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
