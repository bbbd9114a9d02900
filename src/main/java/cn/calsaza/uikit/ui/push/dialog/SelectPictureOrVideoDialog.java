/*
 * Shows a small bottom dialog with a picture option and a video option, and reports the choice as
 * an index through OnMediaTypeSelectListener. newInstance stores an isPic flag in the arguments,
 * and initViews reads it to decide whether the video option is visible. Each choice button
 * notifies the listener and then dismisses the dialog. Window sizing works in two steps:
 * onCreateDialog sets dimming, animation and offset, then configureWindow sets full width and
 * wrap-content height.
 */
package cn.calsaza.uikit.ui.push.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.uikit.base.BaseActivity;

// Dialog for choosing whether the push post uses a picture or video attachment.
public class SelectPictureOrVideoDialog extends DialogFragment {

    /**
     * Set from getActivity() in onCreate; when it is null, onCreateDialog returns the default
     * dialog without this layout.
     */
    private Context context;

    /**
     * Set through setOnMediaTypeSelectListener; when it is null, a choice button only dismisses
     * the dialog.
     */
    private OnMediaTypeSelectListener listener = null;

    private void initViews(View contentView) {
        LinearLayout selectVideoView = contentView.findViewById(ViewIds.select_video_view);
        // The video option is shown only when isPic is true; with false, only the picture button
        // stays visible.
        boolean isPic = getArguments().getBoolean("SelectPictureOrVideoDialog.isPic");
        if (isPic) {
            selectVideoView.setVisibility(View.VISIBLE);
        } else {
            selectVideoView.setVisibility(View.GONE);
        }
        // Closing sends nothing to the listener.
        contentView.findViewById(ViewIds.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        contentView.findViewById(ViewIds.btn_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picture maps to index 0 and video to index 1; the listener is notified before
                // the dialog is dismissed.
                if (listener != null) {
                    listener.onMediaTypeSelected(0);
                }
                dismissAllowingStateLoss();
            }
        });
        contentView.findViewById(ViewIds.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMediaTypeSelected(1);
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * The flag is the only argument, and initViews reads it back by the same key.
     */
    public static SelectPictureOrVideoDialog newInstance(boolean isPic) {
        SelectPictureOrVideoDialog fragment = new SelectPictureOrVideoDialog();
        Bundle args = new Bundle();
        args.putBoolean("SelectPictureOrVideoDialog.isPic", isPic);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called after onCreateDialog's own settings, so full width and wrap-content height replace
     * the earlier width.
     */
    private void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (context == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(context, StyleIds.CommentBottomDialog);
        ViewGroup rootView = null;
        Window window = dialog.getWindow();
        if (window != null) {
            rootView = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            // Screen width minus 115 dp when that width is known, otherwise wrap content;
            // configureWindow later sets full width.
            attributes.width = BaseActivity.screenWidth > 0 ? BaseActivity.screenWidth - DensityUtil.dpToPx(context, 115.0F) : ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.dimAmount = 0.2f;
            attributes.windowAnimations = StyleIds.AlphaTranslateDialogAnim;
            attributes.y = -DensityUtil.dpToPx(context, 70.0F);
            window.setAttributes(attributes);
        }

        View v = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_select_pic_or_video, rootView, false);
        initViews(v);

        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        configureWindow(dialog);

        return dialog;
    }

    /**
     * Receives 0 for picture or 1 for video.
     */
    public interface OnMediaTypeSelectListener {
        void onMediaTypeSelected(int index);
    }

    public void setOnMediaTypeSelectListener(OnMediaTypeSelectListener listener) {
        this.listener = listener;
    }

}
