/*
 * Full-screen transparent dialog that shows one of three hints chosen by an int argument: 1 a
 * loading message, 2 a notice about being too full to delete that dismisses itself after three
 * seconds, 3 an uploading message. newInstance stores the mode in the arguments; onCreate reads it
 * back and creates the main-looper handler, which must exist before onCreateDialog calls initViews
 * for mode 2. onDestroy clears pending callbacks on that handler so the delayed dismiss cannot run
 * after the fragment is destroyed.
 */
package cn.calsaza.uikit.ui.dynamic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;

import com.google.gson.Gson;

public class ProgressHintDialogFragment extends DialogFragment {

    private TextView loadingText;
    private TextView uploadingText;
    private TextView fullText;

    /**
     * 1 loading, 2 too-full notice, 3 uploading; defaults to 1 when there are no arguments or no
     * stored value.
     */
    private int showContent;

    private ProgressHandler handler;
    /**
     * Posted with a 3000 ms delay in mode 2; dismissing with state loss allowed lets it still run
     * after the host has saved its state.
     */
    private final Runnable dismissRunnable = this::dismissAllowingStateLoss;

    private void initViews(View root) {
        loadingText = root.findViewById(ViewIds.tv_in_loading);
        uploadingText = root.findViewById(ViewIds.tv_in_uploading);
        LinearLayout inLoadingLayout = root.findViewById(ViewIds.layout_in_loading);
        fullText = root.findViewById(ViewIds.tv_video_too_full_to_delete);

        // Any other value changes no visibility, leaving the layout's defaults.
        switch (showContent) {
            case 1:
                inLoadingLayout.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                uploadingText.setVisibility(View.GONE);
                fullText.setVisibility(View.GONE);
                break;
            case 2:
                inLoadingLayout.setVisibility(View.GONE);
                fullText.setVisibility(View.VISIBLE);
                handler.postDelayed(dismissRunnable, 3000);
                break;
            case 3:
                inLoadingLayout.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.GONE);
                uploadingText.setVisibility(View.VISIBLE);
                fullText.setVisibility(View.GONE);
                break;
        }

        // Labels are bound after the visibilities are set; a missing activity or site config
        // leaves the layout's texts.
        bindTexts();
    }

    private void bindTexts() {
        if (getActivity() == null) {
            return;
        }

        // A null language string makes Gson return null, which, like a missing site config,
        // returns early.
        Gson gson = new Gson();
        String langJson = LanguageStore.getLanguageJson(getActivity());
        MultiLanguageTextResp languageResp = gson.fromJson(langJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = languageResp == null ? null : languageResp.getSiteConfig();
        if (siteConfig == null) {
            return;
        }

        loadingText.setText(siteConfig.getTextInLoading());
        fullText.setText(siteConfig.getTextVideoTooFullToDelete());
        uploadingText.setText(siteConfig.getTextInUpload());
    }

    private static class ProgressHandler extends WeakHandler<ProgressHintDialogFragment> {
        ProgressHandler(Looper looper, ProgressHintDialogFragment target) {
            super(looper, target);
        }

        /**
         * Messages are ignored; the handler exists only to run the posted dismiss on the main
         * thread.
         */
        @Override
        protected void handleMessage(ProgressHintDialogFragment target, Message msg) {
            // do nothing
        }
    }

    public static ProgressHintDialogFragment newInstance(int showContent) {
        ProgressHintDialogFragment dialog = new ProgressHintDialogFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate.
        bundle.putInt("ProgressHintDialogFragment.showContent", showContent);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Assigns the flag set outright, replacing any flags the window already had, alongside
            // the full-screen size.
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ProgressHandler(Looper.getMainLooper(), this);
        Bundle bundle = getArguments();
        showContent = bundle == null ? 1 : bundle.getInt("ProgressHintDialogFragment.showContent", 1);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = null;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            // Uses the transparent background style when an activity is attached, and the default
            // dialog otherwise.
            dialog = new Dialog(getActivity(), StyleIds.TransparentBgDialog);
        }
        // for non-title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup windowRootView = null;
        Window window = dialog.getWindow();
        if (window != null) {
            // window's root view, used as the parent when inflating the content
            windowRootView = (ViewGroup) window.getDecorView();
        }

        final View view = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_video_process_hint, windowRootView, false);
        initViews(view);
        dialog.setContentView(view);
        // Outside touches do not close it; cancelable stays at its default, so the back key still
        // can.
        dialog.setCanceledOnTouchOutside(false);
        configureWindow(dialog);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, including the delayed
            // dismiss.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
