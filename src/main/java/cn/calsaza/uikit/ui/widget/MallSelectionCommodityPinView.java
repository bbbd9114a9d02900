/*
 * Displays one group-buy product in the mall selection list: title, group price with a smaller
 * symbol and decimals, a struck-through original price, the group size and the number already
 * joined. The label formats come from the stored site language config, or from string resources
 * when there is none, and applySiteConfig can replace them. bind takes the available width to
 * decide whether the original price still fits beside the group price.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallSelectionCommodityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

/**
 * 商城精选 - 拼团商品视图
 */

public class MallSelectionCommodityPinView extends BaseView {

    private TextView titleText;
    private TextView pinPriceText;
    private TextView originalPriceText;
    private TextView pinNumberText;
    private TextView pinCountText;

    private String symbol;
    private String numberOfTuanFormat;
    /**
     * Format strings passed to String.format in bind, so each needs a specifier that matches its
     * argument.
     */
    private String countOfHasPinFormat;

    private int priceWidth;


    public MallSelectionCommodityPinView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initData() {
        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to "¥" when no currency is stored.
        symbol = currency == null ? "¥" : currency.getSymbol();
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        // If there is no stored site config, both formats fall back to the string resources.
        numberOfTuanFormat = siteConfig == null ? context.getString(StringResources.number_of_tuan) : siteConfig.getTextNumberOfTuan();
        countOfHasPinFormat = siteConfig == null ? context.getString(StringResources.count_of_has_pin) : siteConfig.getTextCountOfHasPin();
    }

    @Override
    public void initView() {
        View v = inflate(context, LayoutRes2.view_mall_selection_commodity_pin, this);

        titleText = findView(v, ViewIds.tv_title);
        pinPriceText = findView(v, ViewIds.tv_pin_price);
        originalPriceText = findView(v, ViewIds.tv_original_price);
        // Strike-through is combined with anti-aliasing because setPaintFlags replaces every flag.
        originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        pinNumberText = findView(v, ViewIds.tv_number_of_pin);
        pinCountText = findView(v, ViewIds.tv_pin_count);
    }

    public void bind(MallSelectionCommodityResp commodity, int availableWidth) {
        // Computed before the null check, so a null commodity still updates priceWidth.
        priceWidth = availableWidth - DensityUtil.dp2px(context, 46);
        if (commodity == null) return;

        titleText.setText(commodity.getTitle());

        String salePriceText = symbol + commodity.getSpecialPrice();
        SpannableString spannableString = new SpannableString(salePriceText);
        // Shrinks the symbol to 0.7222 and everything from the first '.' onward to 0.7778. For
        // example, "¥9.90" scales index 0..1 and 2..5.
        spannableString.setSpan(new RelativeSizeSpan(0.7222f),
                0, symbol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (salePriceText.contains(".")) {
            int length = salePriceText.length();
            spannableString.setSpan(new RelativeSizeSpan(0.7778f),
                    salePriceText.indexOf("."), length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        pinPriceText.setText(spannableString);

        String originalPriceString = symbol + commodity.getOriginalPrice();
        originalPriceText.setText(originalPriceString);

        TextPaint flashSalePricePaint = pinPriceText.getPaint();
        TextPaint flashSaleSymbolPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        flashSaleSymbolPaint.setTextSize(DensityUtil.dp2px(context, 13));
        flashSaleSymbolPaint.setTypeface(Typeface.DEFAULT_BOLD);
        TextPaint originalPricePaint = originalPriceText.getPaint();
        // Measures the symbol with a 13dp bold paint and the price digits with the group-price
        // view's paint to estimate the row width.
        float salePriceWidth = flashSaleSymbolPaint.measureText(symbol)
                + flashSalePricePaint.measureText(String.valueOf(commodity.getSpecialPrice()));
        float originalPriceWidth = originalPricePaint.measureText(originalPriceString);
        float spacingWidth = DensityUtil.dp2px(context, 7.5f);
        // Hides the original price when both prices plus 7.5dp spacing exceed priceWidth less 5dp.
        if (salePriceWidth + originalPriceWidth + spacingWidth > priceWidth - DensityUtil.dp2px(context, 5f)) {
            originalPriceText.setVisibility(View.GONE);
        } else {
            originalPriceText.setVisibility(View.VISIBLE);
        }

        // Fills the group-size format with getPinTuanNumber.
        pinNumberText.setText(String.format(numberOfTuanFormat, commodity.getPinTuanNumber()));

        // A joined value of zero or less hides the count line; otherwise the format is filled with
        // getSaleCount.
        if (commodity.getSaleCountValue() <= 0) {
            pinCountText.setVisibility(View.GONE);
        } else {
            pinCountText.setText(String.format(countOfHasPinFormat, commodity.getSaleCount()));
            pinCountText.setVisibility(View.VISIBLE);
        }
    }

    public void applySiteConfig(TextSiteConfigResp siteConfig) {
        if (siteConfig == null) return;
        // Only the formats change; the text already shown updates on the next bind.
        numberOfTuanFormat = siteConfig.getTextNumberOfTuan();
        countOfHasPinFormat = siteConfig.getTextCountOfHasPin();
    }

    public MallSelectionCommodityPinView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallSelectionCommodityPinView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
