/*
 * Bottom sheet dialog asking the user to confirm deleting the last recorded video part. onCreate
 * captures the host activity as context, then onCreateDialog builds a styled bottom-aligned
 * window, inflates the layout, wires the views in bindRootView and fills localized texts in
 * bindTexts, in that order because the texts need the views found first. Tapping delete calls the
 * registered OnDeleteConfirmListener without dismissing, so the listener must close the dialog
 * itself; cancel, the background and outside taps simply dismiss.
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

public class DeletePartVideoDialogFragment extends BaseDialogFragment {

    private TextView titleView;
    private TextView deleteView;
    private TextView cancelView;

    /**
     * Set through setListener before the user taps; while null, tapping delete does nothing and
     * the dialog stays open.
     */
    private OnDeleteConfirmListener listener;

    /**
     * Assigned in onCreate, which runs before onCreateDialog, so bindTexts sees the activity.
     */
    private Context context;

    public interface OnDeleteConfirmListener {
        void onConfirm();
    }

    public static DeletePartVideoDialogFragment newInstance() {
        return new DeletePartVideoDialogFragment();
    }

    private void bindTexts() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        // Without a site config the labels keep whatever the layout defines.
        if (siteConfig == null) {
            return;
        }
        this.titleView.setText(siteConfig.getTextConfirmDeleteLastVideoPart());
        this.deleteView.setText(siteConfig.getTextDelete());
        this.cancelView.setText(siteConfig.getTextCancel());
    }

    @Override
    protected void bindRootView(View view) {
        super.bindRootView(view);
        // Only taps that land on the root container itself dismiss; the text views handle their
        // own taps.
        view.setOnClickListener((v) -> dismissAllowingStateLoss());
        titleView = view.findViewById(ViewIds.tv_title);
        deleteView = view.findViewById(ViewIds.tv_delete);
        deleteView.setOnClickListener((v) -> {
            // Taps that CommonUtil.isFastDoubleClick flags as a rapid repeat are dropped, so one
            // confirmation does not trigger two deletions.
            if (CommonUtil.isFastDoubleClick(deleteView)) {
                return;
            }
            if (listener != null) {
                listener.onConfirm();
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

    public void setListener(OnDeleteConfirmListener listener) {
        this.listener = listener;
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
        // Falls back to the default dialog when no activity is attached; otherwise uses the dim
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
            // Dims the content behind the sheet by 0.3 on the 0 to 1 scale.
            params.dimAmount = 0.3f;
            params.windowAnimations = StyleIds.AlphaTranslateDialogAnim;
            window.setAttributes(params);

            WindowStyler.apply(window);
        }

        // Passing the decor view as parent without attaching lets the layout root's params
        // resolve; setContentView attaches it below.
        final View view = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_delete_part_video, windowRootView, false);
        bindRootView(view);
        bindTexts();

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
