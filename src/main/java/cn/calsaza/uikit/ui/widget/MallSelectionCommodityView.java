/*
 * Displays a regular product in the mall selection list: half-width title, price with a smaller
 * symbol and decimals, a sold count and a coupon tag. The labels come from the stored site
 * language config, or from string resources when there is none, and applySiteConfig can replace
 * them for later binds. Unlike the flash-sale and group-buy views, bind takes no width and always
 * shows the price alone.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallSelectionCommodityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

/**
 * 商城精选 - 商品视图
 */

public class MallSelectionCommodityView extends BaseView {

    private TextView titleText;
    private TextView priceText;
    private TextView quanTagText;
    private TextView saleCountText;

    private String symbol;
    private String hasSaleLabel;
    private String quanLabel;


    public MallSelectionCommodityView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initData() {
        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to "¥" when no currency is stored.
        symbol = currency == null ? "¥" : currency.getSymbol();
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        // Without a stored site config, both labels fall back to string resources.
        hasSaleLabel = siteConfig == null ? context.getString(StringResources.has_sale) : siteConfig.getTextHasSale();
        quanLabel = siteConfig == null ? context.getString(StringResources.quan) : siteConfig.getTextQuan();
    }

    @Override
    public void initView() {
        View v = inflate(context, LayoutRes2.view_mall_selection_commodity, this);

        titleText = findView(v, ViewIds.tv_title);
        priceText = findView(v, ViewIds.tv_price);
        quanTagText = findView(v, ViewIds.tv_quan_tag);
        saleCountText = findView(v, ViewIds.tv_sale_count);
    }

    public void bind(MallSelectionCommodityResp commodity) {
        if (commodity == null) return;

        // The title goes through CommonUtil.toHalfWidth before it is shown.
        titleText.setText(CommonUtil.toHalfWidth(commodity.getTitle()));

        String salePriceText = symbol + commodity.getSpecialPrice();
        SpannableString spannableString = new SpannableString(salePriceText);
        // The symbol is scaled to 0.7222 and the part from the first '.' to the end to 0.7778. For
        // example, "¥5.80" shrinks index 0..1 and 2..5.
        spannableString.setSpan(new RelativeSizeSpan(0.7222f),
                0, symbol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (salePriceText.contains(".")) {
            int length = salePriceText.length();
            spannableString.setSpan(new RelativeSizeSpan(0.7778f),
                    salePriceText.indexOf("."), length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        priceText.setText(spannableString);

        // A sold value of zero or less hides the label; otherwise the label is followed by
        // getSaleCount's text.
        if (commodity.getSaleCountValue() <= 0) {
            saleCountText.setVisibility(View.GONE);
        } else {
            saleCountText.setText(hasSaleLabel + commodity.getSaleCount());
            saleCountText.setVisibility(View.VISIBLE);
        }

        // The label text is always set, and only hasQuan decides whether the tag is visible.
        quanTagText.setText(quanLabel);
        quanTagText.setVisibility(commodity.hasQuan() ? View.VISIBLE : View.GONE);
    }

    public void applySiteConfig(TextSiteConfigResp siteConfig) {
        // A null config keeps the current labels; new ones appear on the next bind.
        if (siteConfig == null) return;
        hasSaleLabel = siteConfig.getTextHasSale();
        quanLabel = siteConfig.getTextQuan();
    }

    public MallSelectionCommodityView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallSelectionCommodityView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
