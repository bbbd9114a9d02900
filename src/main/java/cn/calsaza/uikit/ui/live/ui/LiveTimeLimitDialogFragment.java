/*
 * Shows a dialog that cannot be dismissed, saying the allowed broadcast time has run out, with one
 * confirm button that finishes the hosting activity. The limit travels in the fragment arguments.
 * onCreate reads it, falling back to 30, together with a hint format from the string resources.
 * onCreateDialog then inflates the layout and fills the hint, and loadTexts replaces the button
 * text and the hint format with localized strings when the stored language JSON has them. Back and
 * outside touches cannot close the dialog, so the confirm button is the only way out.
 */
package cn.calsaza.uikit.ui.live.ui;

import android.app.Dialog;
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
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import com.google.gson.Gson;

public class LiveTimeLimitDialogFragment extends DialogFragment {

    private TextView confirmButton;
    private TextView hintText;

    private String hintFormat;

    /**
     * The allowed duration inserted into the hint; read from the arguments in onCreate.
     */
    private double expiredTime;

    public LiveTimeLimitDialogFragment() {

    }

    private void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void initViews(View rootView) {

        hintText = rootView.findViewById(ViewIds.tv_live_time_limit_hint);
        // The number is passed as text, so 30.0 appears as "30.0"; the format comes from the
        // resource lookup in onCreate.
        hintText.setText(String.format(hintFormat, String.valueOf(expiredTime)));

        confirmButton = rootView.findViewById(ViewIds.tv_confirm);
        confirmButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                // Finishing the activity also removes this dialog along with it.
                getActivity().finish();
            }
        });
    }

    public static LiveTimeLimitDialogFragment newInstance(double expiredTime) {
        Bundle args = new Bundle();
        // onCreate reads this key back, so the two strings must match exactly.
        args.putDouble("extra expired time", expiredTime);
        LiveTimeLimitDialogFragment fragment = new LiveTimeLimitDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadTexts() {
        if (getActivity() == null) {
            return;
        }
        String  language_json_str = LanguageStore.getLanguageJson(getActivity());
        Gson gson = new Gson();
        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(language_json_str, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = (multiLanguageTextResp == null) ? null : multiLanguageTextResp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }

        confirmButton.setText((textSiteConfigResp.getTextConfirm() == null) ? "" : textSiteConfigResp.getTextConfirm());

        // A null localized format becomes empty, which leaves the hint empty.
        hintFormat = (textSiteConfigResp.getTextLiveTimeExpired() == null) ? "" : textSiteConfigResp.getTextLiveTimeExpired();
        // Here the double itself is passed, so the localized format decides how it is rendered.
        hintText.setText(String.format(hintFormat, expiredTime));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded here, before onCreateDialog, so initViews has a format even when no localized
        // text exists.
        hintFormat = getString(StringResources.hint_live_time_expired);

        Bundle bundle = getArguments();
        if (bundle != null) {
            expiredTime = bundle.getDouble("extra expired time");
        } else {
            // Without arguments the limit defaults to 30.
            expiredTime = 30;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = null;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity());
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup container = (window != null) ? (ViewGroup) window.getDecorView() : null;
        // The decor view serves only as the parent for layout parameters; setContentView attaches
        // the view later.
        View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(LayoutRes2.dialog_fragment_live_time_limit, container, false);
        initViews(view);
        loadTexts();
        dialog.setCanceledOnTouchOutside(false);
        // Together with the outside-touch setting, this means neither the back key nor a tap
        // outside closes the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(view);

        applyWindowLayout(dialog);
        return dialog;
    }
}
