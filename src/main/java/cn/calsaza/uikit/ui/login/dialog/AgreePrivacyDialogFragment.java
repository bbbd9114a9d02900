/*
 * Shows a centered modal that asks the user to accept the privacy policy and user agreement before
 * continuing. The confirm button's background travels through the fragment arguments: a factory
 * stores it, onCreate reads it back, and onCreateDialog builds the window, binds the views and
 * only then fills the texts. Tapping a wrapped section of the agreement text opens a load page for
 * the matching URL from the app config. The two buttons report to the AgreePrivacyListener, and
 * confirm first records that the privacy prompt was shown.
 */
package cn.calsaza.uikit.ui.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.login.LoginPrivacyUrlSpan;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 同意隐私政策对话框
 */
public class AgreePrivacyDialogFragment extends BaseDialogFragment {

    /**
     * Callbacks for the two buttons; both are optional because every call is guarded by a null
     * check on the listener.
     */
    public interface AgreePrivacyListener {

        void onConfirm();

        void onBack();

    }

    //UI
    private TextView backButton;
    private TextView confirmButton;
    private TextView privacyTextView;

    /**
     * Drawable applied to the confirm button; filled in onCreate from the arguments and read in
     * bindRootView, so it must be set before the dialog is created.
     */
    @DrawableRes
    private int confirmBackgroundRes;

    private AgreePrivacyListener listener;
    /**
     * Host activity captured in onCreate and used for config lookups, dp conversion and the
     * privacy-shown flag; it is null if the fragment had no activity at that point.
     */
    private Context context;

    /**
     * 使用默认的确认按钮背景
     */
    public static AgreePrivacyDialogFragment newInstance() {
        // Stores the default background under the same argument key that onCreate reads, so both
        // factories take one path.
        AgreePrivacyDialogFragment fragment = new AgreePrivacyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("AgreePrivacyDialogFragment.confirmBg", DrawableRes2.shape_login_agree_privacy_confirm_bg);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance but with a caller-chosen drawable; keeping it in the arguments lets it
     * survive the fragment being recreated.
     */
    public static AgreePrivacyDialogFragment newInstanceWithBackground(@DrawableRes int confirmBackgroundRes) {
        AgreePrivacyDialogFragment fragment = new AgreePrivacyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("AgreePrivacyDialogFragment.confirmBg", confirmBackgroundRes);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * URLs come from the app config's privacy JSON under the keys 用户注册协议 and 隐私政策; a missing
     * config, empty JSON or absent key leaves that URL empty. The first wrapped section gets the
     * privacy span and the last wrapped section the user agreement span, and both open
     * LoadActivity with their URL.
     */
    private void linkifyAgreement(String privacyAgreement) {
        String privacyJumpUrl = "";
        String userAgreementUrl = "";
        AppConfigModel appConfigModel = AppInfoUtils.getAppConfig(context);
        if (appConfigModel != null) {
            JSONObject jsonObject = JSON.parseObject(appConfigModel.getPrivacy());
            if (jsonObject != null && !jsonObject.isEmpty()) {
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    String key = entry.getKey();
                    if (key.equals("用户注册协议")) {
                        userAgreementUrl = (String) entry.getValue();
                    }
                    if (key.equals("隐私政策")) {
                        privacyJumpUrl = (String) entry.getValue();
                    }
                }
            }
        }
        LoginPrivacyUrlSpan privacySpan = new LoginPrivacyUrlSpan(privacyJumpUrl);
        privacySpan.setListener(url -> LoadActivity.launchLoadPage(getActivity(), url));

        LoginPrivacyUrlSpan userAgreementSpan = new LoginPrivacyUrlSpan(userAgreementUrl);
        userAgreementSpan.setListener(url -> LoadActivity.launchLoadPage(getActivity(), url));
        // Empty text leaves the text view untouched, so it keeps whatever the layout set.
        if (TextUtils.isEmpty(privacyAgreement)) {
            return;
        }
        int firstIndex0;

        String wrapSymbolFirst = "\u300A";
        String wrapSymbolLast = "\u300B";
        if (privacyAgreement.contains(wrapSymbolFirst) == false && privacyAgreement.contains("\"")) {
            wrapSymbolFirst = "\"";
            wrapSymbolLast = "\"";
        }

        firstIndex0 = privacyAgreement.indexOf(wrapSymbolFirst);
        int lastIndex0 = privacyAgreement.indexOf(wrapSymbolLast, firstIndex0 + 1) + 1;
        int lastIndex1 = privacyAgreement.lastIndexOf(wrapSymbolLast) + 1;
        int firstIndex1 = privacyAgreement.lastIndexOf(wrapSymbolFirst, lastIndex1 - 2);
        SpannableString spannableString = new SpannableString(privacyAgreement);
        spannableString.setSpan(
                privacySpan,
                firstIndex0,
                lastIndex0,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                userAgreementSpan,
                firstIndex1,
                lastIndex1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );

        privacyTextView.setText(spannableString);

        // Without LinkMovementMethod the text view does not pass taps to the spans, so the links
        // would not open.
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Returns early when no site config is cached, leaving the back label and the agreement text
     * as the layout defines them.
     */
    private void bindTexts() {
        TextSiteConfigResp resp = LanguageStore.getSiteConfig(context);
        if (resp == null) {
            return;
        }
        backButton.setText(resp.getTextDisagree());
        String text = getString(StringResources.please_read_first_and_agree_privacy_policy_and_user_protocol);
        // Runs after bindRootView, because it writes into the text view that bindRootView looks
        // up.
        linkifyAgreement(text);
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);
        backButton = rootView.findViewById(ViewIds.tv_back);
        // Back only notifies the listener; this fragment does not dismiss itself here.
        backButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBack();
            }
        });
        confirmButton = rootView.findViewById(ViewIds.tv_confirm);
        // Uses the resource resolved in onCreate.
        confirmButton.setBackgroundResource(confirmBackgroundRes);
        confirmButton.setOnClickListener(v -> {
            // The privacy-shown flag is written before the listener check, so confirming saves it
            // even when no listener is set.
            AppInfoUtils.setPrivacyShown(context, true);
            if (listener != null) {
                listener.onConfirm();
            }
        });
        privacyTextView = rootView.findViewById(ViewIds.tv_agree_privacy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Bundle bundle = getArguments();
        // Missing arguments or a missing key both fall back to the default confirm background.
        confirmBackgroundRes = bundle == null ? DrawableRes2.shape_login_agree_privacy_confirm_bg :
                bundle.getInt("AgreePrivacyDialogFragment.confirmBg",
                        DrawableRes2.shape_login_agree_privacy_confirm_bg);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Without an activity the base dialog is used; with one, a new dialog styled with
        // CommentDimBottomDialog.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }
        ViewGroup decorView = null;
        Window window = dialog.getWindow();
        if (window != null) {
            decorView = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            // Fixed 295 by 150 dp window, centered over a 0.6 dim.
            wlp.width = DensityUtil.dpToPx(context, 295);
            wlp.height = DensityUtil.dpToPx(context, 150);
            wlp.dimAmount = 0.6f;
            window.setAttributes(wlp);
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(LayoutRes2.dialog_fragment_login_agree_privacy, decorView, false);
        bindRootView(view);
        bindTexts();
        dialog.setContentView(view);
        // Touches outside the window do not dismiss it, so the buttons are the intended way out.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setListener(AgreePrivacyListener listener) {
        this.listener = listener;
    }

}
