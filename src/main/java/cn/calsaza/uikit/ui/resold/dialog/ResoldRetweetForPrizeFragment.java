/*
 * Dialog shown after a share, anchored near the top. It either announces that the first-share
 * prize has arrived, with its amount, or only says that sharing succeeded. newInstance puts the
 * amount and first-share flag in the arguments, and onCreate reads them with defaults.
 * onCreateDialog then positions the window, binds the views and lets applySiteConfig replace their
 * default texts.
 */
package cn.calsaza.uikit.ui.resold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 领取转发点击后的对话框
 */
public class ResoldRetweetForPrizeFragment extends BaseDialogFragment {

    private Context context;
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static String retweetAmountKey = "ResoldRetweetForPrizeFragment.retweetAmount";
    private static String firstShareKey = "ResoldRetweetForPrizeFragment.firstShare";
    /**
     * 奖励金额
     */
    private String retweetAmount;
    /**
     * true shows the prize lines; false shows only the share-success line.
     */
    private boolean firstShare;
    private TextView retweetAmountView;
    private TextView confirmView;

    private ViewGroup prizeAmountLayout;
    private TextView prizeHaveGetView;
    private TextView shareSuccessView;

    private TextView currencyNameView;
    private TextView prizeHintView;
    /**
     * "分享成功"的文本内容
     */
    private String shareSuccessHint;

    public static ResoldRetweetForPrizeFragment newInstance(String retweetAmount, boolean firstShare) {
        ResoldRetweetForPrizeFragment fragment = new ResoldRetweetForPrizeFragment();
        Bundle args = new Bundle();
        args.putString(retweetAmountKey, retweetAmount);
        args.putBoolean(firstShareKey, firstShare);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 国际化
     */
    private void applySiteConfig() {
        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);
        if (null == config) {
            return;
        }
        // A null config returns early, so these views keep their layout texts.
        confirmView.setText(config.getTextConfirm());
        shareSuccessHint = config.getTextShareSuccess();
        shareSuccessView.setText(shareSuccessHint);
        prizeHintView.setText(config.getTextRetweetForPrizeHint());
        prizeHaveGetView.setText(config.getTextPrizeHasArrive());
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);

        retweetAmountView = rootView.findViewById(ViewIds.tv_retweet_amount);
        retweetAmountView.setText(retweetAmount);

        currencyNameView = rootView.findViewById(ViewIds.tv_currency_name);
        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to "元" when no currency is available.
        currencyNameView.setText(currency == null ? "元" : currency.getShortName());

        ImageView confirmBgView = rootView.findViewById(ViewIds.iv_confirm_bg);
        GlideLoader.loadResId(context, DrawableRes2.bitmap_resold_red_get,
                23.0f, RoundedCornersTransformation.CornerType.ALL, 20, Color.WHITE, confirmBgView);

        confirmView = rootView.findViewById(ViewIds.tv_confirm);
        confirmView.setOnClickListener(v -> {
            // Rapid repeat taps on confirm are ignored.
            if (CommonUtil.isFastDoubleClick(confirmView)) {
                return;
            }
            dismissAllowingStateLoss();
        });

        prizeAmountLayout = findView(rootView, ViewIds.layout_prize_amount);
        prizeHaveGetView = findView(rootView, ViewIds.tv_prize_have_get);
        shareSuccessView = findView(rootView, ViewIds.tv_share_success);
        // First share shows the arrived line and the amount row; later shares show only the
        // success line.
        if (firstShare) {
            prizeHaveGetView.setVisibility(View.VISIBLE);
            prizeAmountLayout.setVisibility(View.VISIBLE);
            shareSuccessView.setVisibility(View.GONE);
        } else {
            prizeHaveGetView.setVisibility(View.GONE);
            prizeAmountLayout.setVisibility(View.GONE);
            shareSuccessView.setVisibility(View.VISIBLE);
        }

        // Found before applySiteConfig runs, which sets its text.
        prizeHintView = findView(rootView, ViewIds.tv_prize_hint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        shareSuccessHint = getString(StringResources.share_success);

        Bundle bundle = getArguments();
        // Missing arguments give an empty amount and a non-first share.
        retweetAmount = bundle == null ? "" : bundle.getString(retweetAmountKey, "");
        firstShare = bundle != null && bundle.getBoolean(firstShareKey, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = getActivity() == null ? super.onCreateDialog(savedInstanceState) : new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup viewGroup = null;
        if (null != window) {
            viewGroup = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.8f;
            lp.windowAnimations = StyleIds.fastAlphaDialogAnim;
            // Window offset is 109dp minus the status bar height; e.g. at density 3 with a 72px
            // status bar, 327 - 72 = 255px from the top.
            lp.y = DensityUtil.dp2px(context, 109.0f) - ((BaseActivity) getActivity()).getStatusBarHeight();
            window.setAttributes(lp);
        }

        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_resold_retweet_for_prize, viewGroup, false);
        bindRootView(rootView);
        applySiteConfig();

        dialog.setContentView(rootView);

        // Unlike the red packet dialog, back and outside taps dismiss this one.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

}
