/*
 * Payment-method sheet showing the amount, a remaining-time or support line, a list of payment
 * types and a pay-now button. initData loads the currency symbol and texts, and initView wires the
 * close and pay-now clicks. setPayAmount builds the CommonPayTypeAdapter, so every method that
 * touches the adapter does nothing or returns false until setPayAmount has run. Taps on list items
 * are sorted by click type into selection or unavailable callbacks. The pay button and the
 * PayLoadingView swap places while a payment is in progress.
 */
package cn.calsaza.uikit.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.PayParams;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.PayTypeResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.pay.adapter.CommonPayTypeAdapter;

import java.util.List;

public class CommonPayTypeView extends BaseView {

    private View phoneBgView;
    private TextView titleView;
    private PayLoadingView loadingView;

    /**
     * Host callbacks; each one is skipped while no listener is set.
     */
    public interface OnCommonPayTypeListener {
        void onPayTypeSelected(PayTypeResp payTypeResp);

        void onPayAtOnce();

        void onPayTypeUnavailable(PayTypeResp payTypeResp);

        void onCloseClicked();
    }

    /**
     * Created in setPayAmount and replaced on every call, which discards any pay types and
     * selection set before.
     */
    private CommonPayTypeAdapter adapter;
    private TextView payAtOnceView;
    private TextView leftTimeView;
    private TextView amountView;
    private String symbol; // 货币符号
    private RecyclerView payTypeRecycler;
    private String leftTimeText;
    private OnCommonPayTypeListener listener;
    private String supportText;
    private String phoneHintText;

    public CommonPayTypeView(@NonNull Context context) {
        super(context);
    }

    public CommonPayTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonPayTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to ¥ when no currency is configured.
        symbol = currency == null ? "¥" : currency.getSymbol();
        context.getString(StringResources.to);
        context.getString(StringResources.pay_immediately);
        leftTimeText = context.getString(StringResources.pay_left_time);
        context.getString(StringResources.online_charge);
        supportText = context.getString(StringResources.reward_support);
        // BaseView runs initView first, so the title takes phoneHintText here.
        phoneHintText = context.getString(StringResources.pay_to_get_current_phone);
        titleView.setText(phoneHintText);
    }

    @Override
    public void initView() {
        View root = View.inflate(context, LayoutRes2.view_common_pay_type, this);
        ImageView close = (ImageView) findView(root, ViewIds.iv_close);
        // Close only notifies the host; this view does not hide itself here.
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCloseClicked();
            }
        });
        amountView = (TextView) findView(root, ViewIds.tv_pay_amount);
        leftTimeView = (TextView) findView(root, ViewIds.tv_left_pay_time);
        payAtOnceView = (TextView) findView(root, ViewIds.tv_pay_at_once);
        payAtOnceView.setOnClickListener(v -> {
            // Taps flagged by CommonUtil.isFastClick are dropped, so a double tap produces a
            // single onPayAtOnce.
            if (CommonUtil.isFastDoubleClick(payAtOnceView)) {
                return;
            }
            if (listener != null) {
                listener.onPayAtOnce();
            }
        });
        payTypeRecycler = (RecyclerView) findView(root, ViewIds.recycler_pay_type);
        payTypeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        titleView = (TextView) findView(root, ViewIds.tv_title);
        titleView.setText(phoneHintText);
        phoneBgView = findView(root, ViewIds.view_pay_to_get_phone_bg);
        loadingView = (PayLoadingView) findView(root, ViewIds.view_pay_loading);
    }

    public void hideWithAnimation() {
        // Same slide-down as the password panels but over 150 ms, and with nothing to clear
        // afterwards.
        ValueAnimator va = ValueAnimator.ofInt(0, getHeight());
        va.addUpdateListener(animation -> setTranslationY((int) animation.getAnimatedValue()));
        va.setTarget(this);
        va.setDuration(150);
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    public boolean hasSelectedType() {
        if (adapter == null) {
            return false;
        }
        // Returns the adapter's selectable flag, which showPaying sets to true; false until
        // setPayAmount creates the adapter.
        return adapter.isSelectable();
    }

    public void setPayTypes(List<PayTypeResp> typeResps) {
        if (adapter != null) {
            // Ignored without any error when called before setPayAmount.
            adapter.setPayTypes(typeResps);
        }
    }

    /**
     * 设置当前选中的付款方式
     *
     * @param curSelectType 付款方式
     */
    public void selectPayType(PayTypeResp curSelectType) {
        // A null selection is ignored and leaves the current choice unchanged.
        if (curSelectType == null) {
            return;
        }
        if (adapter != null) {
            adapter.selectPayType(curSelectType);
        }
    }

    public void updateCountdown(boolean showRewardSupport, PayParams payParams) {
        // The support text takes priority over everything else. Next, null params or an expired
        // payment hide the line. Otherwise the text becomes the pay_left_time string with
        // getLeftTime() appended, and the line is shown.
        if (showRewardSupport) {
            leftTimeView.setVisibility(VISIBLE);
            leftTimeView.setText(supportText);
            return;
        }
        if (payParams == null) {
            leftTimeView.setVisibility(GONE);
            return;
        }
        if (payParams.isTimeOut()) {
            leftTimeView.setVisibility(GONE);
        } else {
            leftTimeView.setVisibility(VISIBLE);
            leftTimeView.setText(leftTimeText + payParams.getLeftTime());
        }
    }

    public void showPaying() {
        // Marks the button as busy by dimming it, then sets the adapter's selectable flag.
        dimPayAtOnce();
        if (adapter != null) {
            adapter.setSelectable(true);
        }
    }

    public void resetPayButton() {
        // Reverses showPayLoading by stopping the loading view and bringing the button back. Both
        // views come from initView, so call this only after it.
        loadingView.stop();
        payAtOnceView.setVisibility(VISIBLE);
    }

    public void dimPayAtOnce() {
        if (payAtOnceView != null) {
            // Sets 40% opacity; no code in this class restores it.
            payAtOnceView.setAlpha(0.4F);
        }
    }

    public void showPayLoading() {
        // The button is removed while loading, so it cannot be tapped again until hidePayLoading.
        payAtOnceView.setVisibility(GONE);
        loadingView.start();
    }

    public void showPhoneHint() {
        // Both views are null-checked, so this can run before initView without failing.
        if (phoneBgView != null) {
            phoneBgView.setVisibility(VISIBLE);
        }
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
        }
    }

    public void setOnClickCommonPayTypeListener(OnCommonPayTypeListener listener) {
        this.listener = listener;
    }

    public void setPayAmount(String payAmount) {
        String pay = symbol + " " + payAmount;
        SpannableString spannableString = new SpannableString(pay);
        // The symbol and the space after it are shrunk to 0.5625 of the text size. With symbol ¥
        // and amount 12.50, the text is "¥ 12.50" and the span covers indices 0 to 2, the ¥ and
        // the space.
        spannableString.setSpan(new RelativeSizeSpan(0.5625F), 0, symbol.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        amountView.setText(spannableString);
        // The amount is parsed as a float for the adapter, so a non-numeric string throws
        // NumberFormatException here, after the amount text has already been set.
        adapter = new CommonPayTypeAdapter(context, Float.parseFloat(payAmount));
        payTypeRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener((position, clickType, resp) -> {
            if (resp == null) {
                return;
            }
            // Click type 1 is reported as a selection and 2 as unavailable; other values and null
            // responses are ignored.
            switch (clickType) {
                case 1:
                    if (listener != null) {
                        listener.onPayTypeSelected(resp);
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onPayTypeUnavailable(resp);
                    }
                    break;
            }
        });
    }
}
