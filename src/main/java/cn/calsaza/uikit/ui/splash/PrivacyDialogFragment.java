/*
 * Privacy consent dialog that cannot be cancelled and shows a formatted notice in which each
 * privacy document name is a tappable link opening its page. It starts with a notice built from
 * string resources, then downloads the language pack, stores it, and replaces the title, notice
 * and button texts with the site's own texts. Views must exist before that request returns, so
 * onCreateDialog builds them before fetching. The user's choice is saved through AppInfoUtils
 * before the listener hears about it.
 */
package cn.calsaza.uikit.ui.splash;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.PrivacyInfo;
import cn.calsaza.uikit.ui.LoadActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Privacy dialog.
 */
public class PrivacyDialogFragment extends DialogFragment {

    /**
     * Set from the host activity in onCreate and used by all later steps.
     */
    private Context context;
    private TextView titleView;
    private TextView privacyText1View;
    private TextView privacyText2View;
    private TextView agreeButton;
    private TextView disagreeButton;

    private String guideText;
    /**
     * A format template: its first placeholder takes the app name and the rest take the privacy
     * document names in order.
     */
    private String tip1Text;
    private String tip2Text;

    private String agreeText;
    private String disagreeText;

    private String appName;

    private List<PrivacyInfo> privacyInfos;

    private PrivacyActionListener listener;

    public static PrivacyDialogFragment newInstance(List<PrivacyInfo> privacyInfo) {
        PrivacyDialogFragment dialogFragment = new PrivacyDialogFragment();
        Bundle bundle = new Bundle();
        // The cast requires the caller to pass an ArrayList.
        bundle.putParcelableArrayList("PrivacyDialogFragment.privacyInfo", (ArrayList<PrivacyInfo>) privacyInfo);
        dialogFragment.setArguments(bundle);
        dialogFragment.setCancelable(false);
        return dialogFragment;
    }

    // 取站点文本
    private void fetchSiteTexts() {
        final String language = AppInfoUtils.getLanguage(context);
        // 获取语言包
        NativeApiClient client = new NativeApiClient(context);
        // The whole response is saved as JSON before site config is read, so the language pack is
        // stored even when it has no site config. A failure does nothing, and the dialog keeps its
        // resource texts.
        client.getMultiLanguageText(language, new ResultCallback<MultiLanguageTextResp, ApiError>() {
            @Override
            public void onSuccess(MultiLanguageTextResp result) {
                if (result == null) {
                    return;
                }
                // 保存语言包
                Gson gson = new Gson();
                String json = gson.toJson(result);
                LanguageStore.saveLanguageJson(context, json);

                TextSiteConfigResp siteConfig = null;
                // Site config is read only when a language was found.
                if (language != null) {
                    siteConfig = result.getSiteConfig();
                }

                if (siteConfig == null) {
                    return;
                }

                guideText = siteConfig.getTextPrivacyGuide();
                tip1Text = siteConfig.getTextPrivacyTip1();
                tip2Text = siteConfig.getTextPrivacyTip2();

                agreeText = siteConfig.getTextAgree();
                disagreeText = siteConfig.getTextDisagree();

                // Writes to the views directly, which works because initViews ran before this
                // request started.
                agreeButton.setText(agreeText);
                disagreeButton.setText(disagreeText);

                titleView.setText(guideText);
                privacyText2View.setText(tip2Text);
                bindPrivacyText();

            }

            @Override
            public void onFail(ApiError error) {
            }
        });
    }

    /**
     * Kept across loop iterations, because each later link's position is worked out from the
     * previous link's end.
     */
    private int spanStart = 0;
    private int spanEnd = 0;

    private void bindPrivacyText() {
        String tip1Text = this.tip1Text;
        // One slot for the app name plus one per document; for example, two documents give three
        // arguments: app name, first name, second name.
        String[] args = new String[privacyInfos.size() + 1];
        args[0] = appName;
        for (int i = 1; i < args.length; i++) {
            args[i] = privacyInfos.get(i - 1).getName();
        }
        tip1Text = String.format(tip1Text, args);
        SpannableString spannableString = new SpannableString(tip1Text);

        for (int i = 0; i < privacyInfos.size(); i++) {
            PrivacyInfo info = privacyInfos.get(i);

            String documentName = info.getName();

            ClickUrlSpan urlSpan = new ClickUrlSpan(info.getUrl());
            // A tap opens the document's URL through LoadActivity in the host activity.
            urlSpan.setOnUrlClickListener(url -> LoadActivity.launchLoadPage(getActivity(), url));
            if (i == 0) {
                // 第一个 取开头
                spanStart = tip1Text.indexOf("\u300A") + 1;
                spanEnd = spanStart + documentName.length();
            } else {
                // Later links assume exactly three characters between one name's end and the next
                // name's start; for example, a previous end of 15 gives a start of 18.
                spanStart = spanEnd + 3;
                spanEnd = spanStart + documentName.length();
            }
            spannableString.setSpan(urlSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // 加粗
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), tip1Text.indexOf("\u3002") + 1, tip1Text.lastIndexOf("\u3002"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 红色
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), tip1Text.indexOf("\u3002") + 1, tip1Text.lastIndexOf("\u3002"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyText1View.setText(spannableString);
        // Needed so taps on the link spans reach their onClick.
        privacyText1View.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so appName, tip1Text and privacyInfos are ready
        // when initViews first binds the notice.
        context = getActivity();

        appName = CommonUtil.getAppName(context);

        // 默认提示文本
        tip1Text = context.getString(StringResources.privacy_1);

        Bundle bundle = getArguments();
        // With no arguments the list is empty, so the notice is formatted with only the app name
        // and has no links.
        if (bundle == null) {
            privacyInfos = new ArrayList<>();
        } else {
            privacyInfos = bundle.getParcelableArrayList("PrivacyDialogFragment.privacyInfo");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        // Falls back to the default dialog when there is no host activity; otherwise it uses the
        // custom dim style.
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }
        ViewGroup root = null;
        Window window = dialog.getWindow();
        if (null != window) {
            // The decor view is used only as the inflate parent so the layout's parameters
            // resolve; the view is not attached to it.
            root = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // Fixed size of 260 by 400 dp, centered, with 70% dimming behind the dialog.
            layoutParams.width = DensityUtil.dpToPx(context, 260f);
            layoutParams.height = DensityUtil.dpToPx(context, 400f);
            layoutParams.dimAmount = 0.7f;
            layoutParams.windowAnimations = StyleIds.translationDialogAnim;
            window.setAttributes(layoutParams);
        }

        View view = LayoutInflater.from(getActivity())
                .inflate(LayoutRes2.dialog_fragment_privacy, root, false);
        // Views must exist before fetchSiteTexts, because its callback writes into them.
        initViews(view);

        // 获取语言包站点文本
        fetchSiteTexts();

        dialog.setContentView(view);
        // Together with setCancelable(false), this leaves agree or disagree as the only way to
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 初始化控件
     *
     * @param root 根View
     */
    protected void initViews(View root) {
        titleView = root.findViewById(ViewIds.tv_title);

        privacyText1View = root.findViewById(ViewIds.tv_privacy_1);
        // Shows the resource-based notice at once, so the text is visible before the network reply
        // arrives.
        bindPrivacyText();

        privacyText2View = root.findViewById(ViewIds.tv_privacy_2);

        agreeButton = root.findViewById(ViewIds.tv_agree);
        agreeButton.setOnClickListener(v -> {
            // The choice is recorded before the listener runs, so it is saved even when no
            // listener is set.
            AppInfoUtils.setPrivacyShown(context, true);
            if (listener != null) {
                listener.onAgree();
            }
        });
        disagreeButton = root.findViewById(ViewIds.tv_disagree);
        disagreeButton.setOnClickListener(v -> {
            AppInfoUtils.setPrivacyShown(context, false);
            if (listener != null) {
                listener.onDisagree();
            }
        });
    }


    /**
     * 协议点击监听
     */
    public interface PrivacyActionListener {

        /**
         * Called when click disagree.
         */
        void onDisagree();

        /**
         * Called when click agree.
         */
        void onAgree();
    }

    public void setListener(PrivacyActionListener listener) {
        this.listener = listener;
    }
}
