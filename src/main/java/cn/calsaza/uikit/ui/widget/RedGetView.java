/*
 * Shows the outcome of a grabbed red packet: the amount, the currency symbol, the sender's name
 * and fixed labels. initView inflates the layout and fills in the currency once. The host then
 * supplies values through setAmounts and labels through setTexts.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

/**
 * 红包领取结果View
 */
public class RedGetView extends BaseView {
    private TextView amountView;
    private TextView fromUserView;
    private TextView currencyView;
    private TextView hasGrabView;
    private TextView fromView;
    private TextView hintView;

    public RedGetView(@NonNull Context context) {
        super(context);
    }

    public RedGetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedGetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_red_get, this);
        amountView = view.findViewById(ViewIds.tv_red_amount);
        fromUserView = view.findViewById(ViewIds.tv_red_from_user);
        // Fake bold thickens the sender's name through the paint without changing the typeface.
        fromUserView.getPaint().setFakeBoldText(true);
        currencyView = view.findViewById(ViewIds.tv_currency);
        Currency currency = AppInfoUtils.getCurrency(context);
        // When AppInfoUtils has no currency, the symbol falls back to ¥.
        currencyView.setText(currency == null ? "¥" : currency.getSymbol());
        hasGrabView = (TextView) findView(view, ViewIds.tv_get_red);
        hintView = (TextView) findView(view, ViewIds.tv_get_red_hint);
        fromView = (TextView) findView(view, ViewIds.tv_red_from);
    }

    /**
     * Values are shown exactly as given; no formatting or currency conversion happens here.
     */
    public void setAmounts(String amount, String fromUser) {
        amountView.setText(amount);
        fromUserView.setText(fromUser);
    }

    /**
     * config must not be null, since every label is read from it directly.
     */
    public void setTexts(TextSiteConfigResp config) {
        hasGrabView.setText(config.getTextHasGrabRed());
        hintView.setText(config.getTextRedKeTiXian());
        fromView.setText(config.getTextRedFrom());
    }

    @Override
    public void initData() {

    }
}
