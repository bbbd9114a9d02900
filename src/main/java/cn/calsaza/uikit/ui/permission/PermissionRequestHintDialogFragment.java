/*
 * Shows a cancelable dialog pinned to the top of the screen, just below the status bar, with a
 * title and a message explaining why a permission is requested. onCreate reads both strings from
 * the arguments, defaulting to empty. onCreateDialog styles the window, inflates the layout and
 * passes it to bindRootView, which puts the strings in place. Touching outside or pressing back
 * closes it.
 */
package cn.calsaza.uikit.ui.permission;

import android.app.Dialog;
import android.content.DialogInterface;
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

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.WindowStyler;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;

public class PermissionRequestHintDialogFragment extends BaseDialogFragment {

    private TextView titleView;
    private TextView contentView;

    private String title;
    private String content;

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);
        titleView = (TextView) findView(rootView, ViewIds.tv_title);
        titleView.setText(title);
        contentView = (TextView) findView(rootView, ViewIds.tv_content);
        contentView.setText(content);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext();
        Bundle bundle = getArguments();
        // The keys must match what the caller puts in the arguments; missing arguments or keys
        // give empty strings.
        title = (bundle == null ? "" : bundle.getString("PermissionRequestHintDialogFragment.title", ""));
        content = (bundle == null ? "" : bundle.getString("PermissionRequestHintDialogFragment.content", ""));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the bottom-dialog style when an activity is available; otherwise the superclass's
        // default dialog.
        Dialog dialog = (getActivity() == null ?
                         super.onCreateDialog(savedInstanceState) :
                         new Dialog(getActivity(), StyleIds.CommentBottomDialog));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup container = null;
        if (window != null) {
            container = ((ViewGroup) window.getDecorView());
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchors to the top and moves down by the status bar height so the hint sits just
            // below it. The host activity must be a BaseActivity for this cast.
            lp.gravity = Gravity.TOP;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = StyleIds.translationTopDialogAnim;
            lp.y = ((BaseActivity) getActivity()).getStatusBarHeight();
            window.setAttributes(lp);
            WindowStyler.applyStyle(window);
        }
        View view = LayoutInflater.from(getActivity())
                                  .inflate(LayoutRes2.view_request_permission_hint, container, false);
        // Needs title and content, which onCreate has already read.
        bindRootView(view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
