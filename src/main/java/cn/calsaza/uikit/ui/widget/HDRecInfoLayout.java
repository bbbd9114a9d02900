/*
 * Shows the details of one activity record: title, address, a styled sign-up count, and either a
 * free label or a price row. The constructor loads the label texts and the currency symbol before
 * it inflates the views. bindData then fills the views from a HuoDongResp and can be called again
 * for another record. Each call replaces the root click handler, which passes the record URL to
 * whatever listener is set at the time of the click.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.HuoDongResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnUrlListener;

public class HDRecInfoLayout extends FrameLayout {
    private Context context;
    private View rootView;
    private TextView titleView;
    private TextView addressView;
    private TextView signCountView;
    private TextView priceView;
    /**
     * Also serves as the free label: showFreeText writes the free text here and hides the price
     * and qi views.
     */
    private TextView currencyView; //免费
    private TextView qiView;
    private OnUrlListener clickListener;

    /**
     * Format with one placeholder for the sign count. loadTexts takes it from the site config when
     * one exists, otherwise from string resources.
     */
    private String signedCountFormat;
    private String freeText;
    private String qiText;
    private String currencySymbol;

    public HDRecInfoLayout(@NonNull Context context) {
        this(context, null);
    }

    public HDRecInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HDRecInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Texts are loaded before any bindData because bindData reads signedCountFormat, freeText
        // and qiText.
        loadTexts();
        final Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to "¥" when no currency is configured.
        currencySymbol = currency == null ? "¥" : currency.getSymbol();
        initViews();
    }

    private void initViews() {
        rootView = View.inflate(context, LayoutRes2.view_hd_rec_info, this);
        titleView = rootView.findViewById(ViewIds.tv_huodong_title);
        addressView = rootView.findViewById(ViewIds.tv_address);
        signCountView = rootView.findViewById(ViewIds.tv_person_of_sign_count);
        priceView = rootView.findViewById(ViewIds.tv_price);
        currencyView = rootView.findViewById(ViewIds.tv_currency);
        qiView = rootView.findViewById(ViewIds.tv_qi);
    }

    public void bindData(HuoDongResp resp) {
        if (resp == null) return;
        titleView.setText(resp.getTitle());
        // An empty or "0" fee type counts as free; any other value shows the price, the currency
        // symbol and the qi text.
        if (TextUtils.isEmpty(resp.getFeetype()) || "0".equals(resp.getFeetype())) {
            showFreeText(freeText);
        } else {
            showPriceRow(resp.getPrice(), currencySymbol, qiText);
        }
        addressView.setText(resp.getAddress());
        // The span offsets assume the formatted text starts with the count. For a format "%s
        // signed" and count "12", the text is "12 signed": bold covers [0,2), and the colour and
        // 0.8 size cover [2,9).
        String signCountFmt = String.format(signedCountFormat, resp.getSignCount());
        SpannableString signCountSpan = new SpannableString(signCountFmt);
        signCountSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF949599")), resp.getSignCount().length(), signCountFmt.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        signCountSpan.setSpan(new RelativeSizeSpan(0.8f), resp.getSignCount().length(), signCountFmt.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        signCountSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, resp.getSignCount().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        signCountView.setText(signCountSpan);
        // The listener is read at click time, not at bind time, so a listener set after bindData
        // still receives the URL. Fast repeat taps are dropped.
        rootView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(rootView)) {
                return;
            }
            OnUrlListener listener = clickListener;
            if (listener != null) {
                listener.onUrl(resp.getUrl());
            }
        });
    }

    /**
     * Public so the labels can be reloaded later; new texts appear only on the next bindData.
     */
    public void loadTexts() {
        TextSiteConfigResp textConfig = LanguageStore.getSiteConfig(context);
        if (textConfig == null) {
            signedCountFormat = context.getString(StringResources.count_of_person_has_signed);
            freeText = context.getString(StringResources.for_free);
            qiText = context.getString(StringResources.qi);
        } else {
            signedCountFormat = textConfig.getTextCountOfPersonSigned();
            freeText = textConfig.getTextForFree();
            qiText = textConfig.getTextQi();
        }
    }

    /**
     * The parameter shadows the field of the same name, so callers decide which text is shown.
     */
    void showFreeText(String freeText) {
        currencyView.setText(freeText);
        currencyView.setVisibility(VISIBLE);
        priceView.setVisibility(GONE);
        qiView.setVisibility(GONE);
    }

    /**
     * All three views are made visible again to undo an earlier showFreeText on the same layout.
     */
    void showPriceRow(String price, String currency, String qi) {
        priceView.setText(price);
        currencyView.setText(currency);
        qiView.setText(qi);
        priceView.setVisibility(VISIBLE);
        currencyView.setVisibility(VISIBLE);
        qiView.setVisibility(VISIBLE);
    }

    /**
     * A null listener makes taps do nothing, since the click handler checks for it.
     */
    public void setOnClickHuoDongInfoListener(OnUrlListener clickListener) {
        this.clickListener = clickListener;
    }
}
