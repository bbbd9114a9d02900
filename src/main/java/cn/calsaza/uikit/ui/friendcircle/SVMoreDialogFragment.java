/*
 * Shows a full-screen, transparent overlay menu whose items report taps back to the host through
 * an OnProgressListener. Each item sends its own code: 11 for homepage, 12 for report, 13 for
 * publish and 14 for add-live, always with 0 first and null last. The listener lives only in a
 * field set by setListener. It is not stored in the arguments, so the host must set it again
 * whenever it creates the fragment. onCreateDialog inflates the layout, wires the clicks, and then
 * applies any site-config labels.
 */
package cn.calsaza.uikit.ui.friendcircle;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import com.google.gson.Gson;

/**
 * 小视频更多菜单弹窗
 */
public class SVMoreDialogFragment extends DialogFragment {

    private Context context;
    private OnProgressListener listener;

    private TextView homepageView;
    private TextView reportView;
    private TextView publishView;
    private LinearLayout addLiveView;

    private void initViews(View root) {
        // Because the window fills the screen, taps that miss every item land on the root and
        // close the menu. Item taps are consumed by their own listeners and leave the dialog open,
        // so the host decides whether to dismiss.
        root.setOnClickListener(view -> {
            dismissAllowingStateLoss();
        });

        homepageView = (TextView) root.findViewById(ViewIds.tv_homepage);
        homepageView.setOnClickListener(view -> {
            if (listener != null) {
                // With no listener set, tapping does nothing at all.
                listener.onProgress(0, 11, null);
            }
        });

        reportView = (TextView) root.findViewById(ViewIds.tv_report);
        reportView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onProgress(0, 12, null);
            }
        });

        publishView = (TextView) root.findViewById(ViewIds.tv_publish);
        publishView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onProgress(0, 13, null);
            }
        });

        // Its label is never overridden by loadSiteConfig, so it keeps the text from the layout.
        addLiveView = (LinearLayout) root.findViewById(ViewIds.btn_add_live);
        addLiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProgress(0, 14, null);
                }
            }
        });
    }

    public static SVMoreDialogFragment newInstance(){
        SVMoreDialogFragment dialog = new SVMoreDialogFragment();

        // The bundle is empty; the fragment needs no arguments, but setArguments still gives it a
        // Bundle.
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * Runs after initViews, because it writes to the view fields set there. If the stored JSON has
     * no site config, the layout's default texts stay.
     */
    private void loadSiteConfig() {
        String langJson = LanguageStore.getLanguageJson(context);
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(langJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (siteConfig == null) {
            return;
        }

        homepageView.setText(siteConfig.getTextHomepage());
        reportView.setText(siteConfig.getTextReport());
        publishView.setText(siteConfig.getTextPublish());
    }

    private void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full height is needed so the root covers the whole screen and catches the dismissing
        // taps.
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(windowParams);
    }

    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@androidx.annotation.Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Falls back to the default dialog when no activity is attached; the layout is still
        // inflated below.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.TransparentBgDialog);
        }
        // Must come before setContentView, because the framework rejects feature requests after
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup bottomRoot = null;
        Window window = dialog.getWindow();
        if (window != null) {
            bottomRoot = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // This only changes the window's attribute object; configureWindow's setAttributes
            // call applies it together with the size and gravity.
            windowParams.windowAnimations = StyleIds.alphaDialogAnim;
        }

        // Inflates against the decor view without attaching it, so setContentView becomes the one
        // place that adds the view.
        View bottomView = LayoutInflater.from(getActivity())
                .inflate(LayoutRes2.dialog_fragment_sv_more, bottomRoot, false);

        initViews(bottomView);

        loadSiteConfig();

        dialog.setContentView(bottomView);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        configureWindow(dialog);
        return dialog;
    }

}
