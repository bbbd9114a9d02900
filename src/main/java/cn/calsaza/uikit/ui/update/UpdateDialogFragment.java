/*
 * Dialog fragment that shows an AppVersion's version name and update notes and passes taps on its
 * close and update buttons to an UpdateListener. newInstance stores the version in the arguments,
 * onCreate reads it back, and onCreateDialog builds a centered, dimmed, non-cancelable window
 * whose content is bound by bindRootView. The version's force-update flag decides whether the
 * close button appears.
 */
package cn.calsaza.uikit.ui.update;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.business.model.AppVersion;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.uikit.base.BaseDialogFragment;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class UpdateDialogFragment extends BaseDialogFragment {

    private AppVersion appVersion;

    private Activity activity;

    private TextView updateButton;

    private UpdateListener listener;

    /**
     * The fragment is made non-cancelable, so back presses and outside taps cannot close it;
     * closing is left to the UpdateListener callbacks.
     */
    public static UpdateDialogFragment newInstance(AppVersion appVersion) {
        final UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("UpdateDialogFragment.appVersion", appVersion);
        fragment.setCancelable(false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindRootView(View root) {
        super.bindRootView(root);
        final ImageView topBgView = root.findViewById(ViewIds.iv_update_top_bg);
        // Loads the top background image with its top corners rounded.
        GlideLoader.loadResId(this.activity, DrawableRes2.img_update_top_bg, 25, RoundedCornersTransformation.CornerType.TOP, 22, -1, topBgView);
        final TextView versionView = root.findViewById(ViewIds.tv_version);
        versionView.setText("V" + (appVersion == null ? "" : appVersion.getVersionName()));
        final TextView contentView = root.findViewById(ViewIds.tv_update_desc);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (appVersion == null || TextUtils.isEmpty(appVersion.getUpdateNote())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(appVersion.getUpdateNote());
        }
        final ImageView closeView = root.findViewById(ViewIds.iv_close);
        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCloseClick();
            }
        });
        // A forced update hides the close button, leaving update as the only action. appVersion is
        // not null here, because onCreate runs before onCreateDialog and always assigns it.
        if (this.appVersion.isForceUpdate()) {
            closeView.setVisibility(View.GONE);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
        this.updateButton = (TextView) root.findViewById(ViewIds.tv_update);
        // Taps do nothing while no listener is set. The listener is not kept in the arguments, so
        // a recreated fragment has none until setUpdateListener is called again.
        this.updateButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUpdateClick();
            }
        });
    }

    void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        final Bundle args = this.getArguments();
        // Falls back to an empty AppVersion when the arguments or the stored value are missing, so
        // later binding always has an object.
        this.appVersion = (args == null) ? new AppVersion() : (args.getParcelable("UpdateDialogFragment.appVersion") == null) ? new AppVersion() : args.getParcelable("UpdateDialogFragment.appVersion");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            // Without an activity the base dialog is used; otherwise the dim-bottom dialog style
            // is applied.
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup decorView = null;
        Window window = dialog.getWindow();
        if (window != null) {
            decorView = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // -2 is WRAP_CONTENT, so the dialog takes the size of its layout, and a dim of 0.65
            // darkens the screen behind it.
            params.width = -2;
            params.height = -2;
            params.dimAmount = 0.65f;
            params.windowAnimations = StyleIds.alphaDialogAnim;
            window.setAttributes(params);
        }
        // Inflated against the decor view only to get its layout params, without attaching;
        // setContentView adds it afterward.
        final View root = LayoutInflater.from(this.getActivity()).inflate(LayoutRes2.dialog_fragment_update, decorView, false);
        this.bindRootView(root);
        dialog.setContentView(root);
        // The dialog itself also ignores back presses and outside touches, matching the fragment's
        // non-cancelable setting.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface UpdateListener {

        void onCloseClick();

        void onUpdateClick();
    }
}
