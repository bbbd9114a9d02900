/*
 * Shows a centered dialog for tipping the uploader of a community video, then hands the payment to
 * the shared pay dialog. onCreate reads the currency symbol and the video arguments, and
 * onCreateDialog inflates the layout, wires it in bindRootView and then lets applyConfig overwrite
 * the resource texts with site-config texts. The amount input starts locked and is only enabled
 * through the "other amount" link. The reward button validates the amount and the user before
 * createRewardOrder fetches an order and opens the payment dialog.
 */
package cn.calsaza.uikit.ui.friendcircle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.business.model.PayParams;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.client.PayApiClient;
import cn.calsaza.nativeui.server.resp.CommunityVideoInfoResp;
import cn.calsaza.nativeui.server.resp.PayOrderInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.pay.CommonPayDialogFragment;

public class SVRewardsDialogFragment extends BaseDialogFragment {
    private TextView rewardsToSomeoneView;
    private EditText moneyInput;
    private TextView otherMoneyView;
    private TextView moneyLimitHintView;
    private TextView rewardsButton;
    private TextView rmbView;
    /** 是否有背景蒙层 */
    private boolean allowDim = false;
    /** 视频信息 */
    private CommunityVideoInfoResp videoInfo;
    /** 提示限额提示语 */
    private String maxLimitHint;
    /** 货币符号 */
    private String currencySymbol;
    /** UP的用户名 */
    private String username;
    private Context context;


    /**
     * Must run after bindRootView because it writes into the bound views. Without site config, the
     * resource texts set there remain.
     */
    private void applyConfig() {
        TextSiteConfigResp textSiteConfigResp = LanguageStore.getSiteConfig(context);
        if (textSiteConfigResp == null) {
            return;
        }

        String rewardsToSomeoneText = String.format(textSiteConfigResp.getTextRewardsToSomeone(), username);
        SpannableString rewardsToSomeone = new SpannableString(rewardsToSomeoneText);
        // 把用户名修改颜色
        if (rewardsToSomeone.length() > 4) {
            rewardsToSomeone.setSpan(new ForegroundColorSpan(Color.parseColor("#8D8E91")),
                    4, 4 + username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        rewardsToSomeoneView.setText(rewardsToSomeone);
        otherMoneyView.setText(textSiteConfigResp.getTextOtherMoneyRewards());
        // The same config text is used for both the over-limit toast and the visible limit hint.
        maxLimitHint = textSiteConfigResp.getTextMaxRewardsLimit();
        moneyLimitHintView.setText(textSiteConfigResp.getTextMaxRewardsLimit());
        rewardsButton.setText(textSiteConfigResp.getTextRewards());
    }

    private void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Fixed 250dp width converted to pixels; a negative y with CENTER gravity shifts the
        // dialog up by 30dp.
        lp.width = DensityUtil.dpToPx(context, 250);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = -DensityUtil.dpToPx(context, 30);
        // 有这个dimAmount , 加上window增加一个 flag：WindowManager.LayoutParams.FLAG_DIM_BEHIND 才可生效。
        lp.dimAmount = 0.57f;
        window.setAttributes(lp);
    }

    /**
     * Fetches an order for the given video and amount. On success it builds pay params from the
     * order number and deadline, using empty strings when the response is null, and always
     * dismisses this dialog. Failure does nothing.
     */
    private void createRewardOrder(String videoId, String money) {
        PayApiClient client = new PayApiClient(getActivity());
        client.fetchPayOrderInfo("circle", videoId, money, new ResultCallback<PayOrderInfoResp, ApiError>() {
            @Override
            public void onSuccess(PayOrderInfoResp obj) {
                PayParams payParams = new PayParams(money, "打赏支持",
                        obj == null ? "" : obj.getOrderNum(),
                        "",
                        obj == null ? "" : obj.getDeadlineTimeStamp(),
                        "circle",
                        true,
                        "");
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) {
                    // 支付弹层已打开时不再重复打开
                    if (CommonPayDialogFragment.openCount >= 1) {
                        return;
                    }
                    CommonPayDialogFragment fragment = CommonPayDialogFragment.newInstance(payParams, null);
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .add(fragment, "")
                            .commitAllowingStateLoss();
                }
                // Reached when the pay dialog was added or when there is no activity.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail(ApiError e) {
                if (otherMoneyView.getVisibility() == View.GONE) {
                    enableEditText(moneyInput);
                }
                CommonUtil.showMessage(context, "下单失败，请稍后重试");
            }
        });
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);
        ImageView close = rootView.findViewById(ViewIds.iv_close);
        close.setOnClickListener(v -> {
            // Editing is disabled before dismissing.
            disableEditText(moneyInput);
            dismissAllowingStateLoss();
        });
        rmbView = rootView.findViewById(ViewIds.tv_rmb);
        rmbView.setText(currencySymbol);
        rewardsToSomeoneView = rootView.findViewById(ViewIds.tv_rewards_someone);
        String rewardsToSomeoneText = DrawableUtils.getFormattedString(context,
                StringResources.rewards_to_someone, username);
        SpannableString rewardsToSomeone = new SpannableString(rewardsToSomeoneText);
        // 把用户名加粗
        if (rewardsToSomeone.length() > 4) {
            rewardsToSomeone.setSpan(new StyleSpan(Typeface.BOLD), 4, 4 + username.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        rewardsToSomeoneView.setText(rewardsToSomeone);
        moneyInput = rootView.findViewById(ViewIds.et_reward_money);
        // The input starts locked, so only the preset amount applies until "other amount" is
        // tapped.
        moneyInput.setFocusable(false);
        moneyInput.setFocusableInTouchMode(false);
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty input shows "0.88" as its hint, and any typed text clears it.
                if (TextUtils.isEmpty(moneyInput.getText())) {
                    moneyInput.setHint("0.88");
                } else {
                    moneyInput.setHint("");
                }
            }
        });
        otherMoneyView = rootView.findViewById(ViewIds.tv_other_money);
        // Hides the link, shows the limit hint, unlocks the input and clears it so a custom amount
        // can be typed.
        otherMoneyView.setOnClickListener(v -> {
            // 使用最大限额的hint
            otherMoneyView.setVisibility(View.GONE);
            moneyLimitHintView.setVisibility(View.VISIBLE);
            enableEditText(moneyInput);
            moneyInput.setHint(moneyInput.getText().toString());
            moneyInput.setText("");
        });
        moneyLimitHintView = rootView.findViewById(ViewIds.tv_money_limit_hint);
        rewardsButton = rootView.findViewById(ViewIds.tv_rewards);
        // Checks run in this order: video info present, amount not empty, amount at most 2000,
        // user signed in, user not the uploader. For example, "2500" only shows the limit toast,
        // while "20" passes on to the sign-in check.
        rewardsButton.setOnClickListener(v -> {
            if (videoInfo == null) {
                return;
            }
            String money = moneyInput.getText().toString();
            if (TextUtils.isEmpty(money)) {
                return;
            }
            float moneyFloat;
            try {
                moneyFloat = Float.parseFloat(money);
            } catch (NumberFormatException ex) {
                return;
            }
            if (moneyFloat > 2000) {
                Toast.makeText(context, maxLimitHint, Toast.LENGTH_SHORT).show();
                return;
            }
            if (RealmHelper.getUser() == null) {
                // 跳转登录
                goToSignIn();
                return;
            }
            // Compares the video owner's id with the signed-in user's id to block self-tipping.
            if (videoInfo.getUserId().equals(RealmHelper.getUser().getUserId())) {
                CommonUtil.showMessage(context, "自己不可以给自己打赏！");
                return;
            }
            // The input is locked before the order request is sent.
            disableEditText(moneyInput);
            createRewardOrder(videoInfo.getId(), money);
        });
    }

    /**
     * The video info travels as a Parcelable in the arguments and is read back in onCreate.
     */
    public static SVRewardsDialogFragment newInstance(CommunityVideoInfoResp videoInfo, boolean allowDim) {
        SVRewardsDialogFragment fragment = new SVRewardsDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("SVRewardsDialogFragment.videoInfo", videoInfo);
        args.putBoolean("SVRewardsDialogFragment.allowDim", allowDim);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to "¥" when no currency is stored.
        currencySymbol = currency == null ? "¥" : currency.getSymbol();
        maxLimitHint = getString(StringResources.rewards_max_limit_hint);
        Bundle arguments = getArguments();
        videoInfo = arguments == null ? null : arguments.getParcelable("SVRewardsDialogFragment.videoInfo");
        // Without video info the username is empty, and the reward button returns early.
        username = videoInfo == null ? "" : videoInfo.getUsername();
        if (arguments != null) {
            allowDim = arguments.getBoolean("SVRewardsDialogFragment.allowDim", false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            // allowDim picks the dimming style; the dimAmount set in configureWindow depends on
            // that style for its effect.
            dialog = new Dialog(getActivity(),
                    allowDim ? StyleIds.ReportDimDialog : StyleIds.ReportDialog);
        }
        ViewGroup container = null;
        Window w = dialog.getWindow();
        if (w != null) {
            container = (ViewGroup) w.getDecorView();
            w.getAttributes().windowAnimations = StyleIds.translationDialogAnim;
        }
        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_sv_rewards, container, false);
        // The order is bind, then config texts, then touch-to-hide-keyboard, then content and
        // window, because applyConfig needs the bound views.
        bindRootView(rootView);
        applyConfig();
        hideKeyboardOnTouch(dialog);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        configureWindow(dialog);
        return dialog;
    }
}
