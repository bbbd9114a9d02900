/*
 * Displays one flash-sale product in the mall selection list: a title led by a flash-sale tag
 * image, a sale price with a smaller currency symbol and decimals, a struck-through original
 * price, the session name, a countdown and a sold count. bind fills everything from a
 * MallSelectionCommodityResp and uses the available width to decide whether the original price
 * fits next to the sale price. setCountdown updates only the countdown text, and applySiteConfig
 * swaps the labels used by later binds.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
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
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallSelectionCommodityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

/**
 * 商城精选 - 限时抢购商品视图
 */

public class MallSelectionCommodityFlashSaleView extends BaseView {

    private MixedContentTextView titleText;
    private TextView flashSalePriceText;
    private TextView originalPriceText;
    private TextView changciText;
    private TextView countdownText;
    private TextView saleCountText;

    /**
     * Currency symbol from AppInfoUtils, or "¥" when no currency is stored.
     */
    private String symbol;
    private String flashSaleLabel;
    private String hasSaleLabel;

    /**
     * Space left for the price row after a fixed 46dp is taken from the width passed to bind.
     */
    private int priceWidth;


    public MallSelectionCommodityFlashSaleView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initData() {
        Currency currency = AppInfoUtils.getCurrency(context);
        symbol = currency == null ? "¥" : currency.getSymbol();
        flashSaleLabel = context.getString(StringResources.flash_sale_qiang);
        hasSaleLabel = context.getString(StringResources.has_sale);
    }

    @Override
    public void initView() {
        View v = inflate(context, LayoutRes2.view_mall_selection_commodity_flash_sale, this);

        titleText = findView(v, ViewIds.tv_title);
        flashSalePriceText = findView(v, ViewIds.tv_flash_sale_price);
        originalPriceText = findView(v, ViewIds.tv_original_price);
        // setPaintFlags replaces all flags, so anti-aliasing is set again together with the
        // strike-through.
        originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        changciText = findView(v, ViewIds.tv_changci);
        countdownText = findView(v, ViewIds.tv_flash_sale_countdown);
        saleCountText = findView(v, ViewIds.tv_sale_count);
    }

    public void bind(MallSelectionCommodityResp commodity, int availableWidth) {
        // This is set before the null check, so a null commodity still updates priceWidth. For
        // example, availableWidth 360px at density 2 gives 360 - 92 = 268px.
        priceWidth = availableWidth - DensityUtil.dp2px(context, 46);
        if (commodity == null) return;

        // The view can be bound again, so earlier tag and title content is cleared before it is
        // rebuilt.
        titleText.clearContent();
        // The flash-sale label is inserted first as white text over the tag background drawable,
        // followed by a space and the title.
        titleText.insertTextWithFixedHeightImage(flashSaleLabel, 10, Typeface.DEFAULT, Color.parseColor("#FFFFFFFF"),
                DrawableUtils.getDrawable(context, DrawableRes2.shape_mall_selection_commodity_flash_sale_tag_bg), DensityUtil.dp2px(context, 3),
                DensityUtil.dp2px(context, 3), DensityUtil.dp2px(context, 15));
        titleText.insertText(" ");
        titleText.insertText(commodity.getTitle());
        // 标题超过两行时，从第二行末尾截断并追加省略号
        titleText.setOnMixedContentMeasureListener(() -> {
            // The check runs only when the title wraps to a third line; line index 1 of the layout
            // is the second line.
            if (titleText.getLineCount() > 2) {
                Layout textLayout = titleText.getLayout();
                float right = textLayout.getLineRight(1);
                int start = textLayout.getLineStart(1);
                int end = textLayout.getLineEnd(1);
                TextPaint paint = titleText.getPaint();
                float ellipsisWidth = paint.measureText("...");
                int imageWidth = DensityUtil.dp2px(context, 20);
                for (int i = end - 1; i >= start; i--) {
                    char c = titleText.getText().charAt(i);
                    float textWidth = paint.measureText(String.valueOf(c));
                    right -= textWidth;
                    if (textLayout.getWidth() - right >= ellipsisWidth) {
                        titleText.deleteRange(i, titleText.getText().length());
                        titleText.insertText("...");
                        return;
                    }
                }
            }
        });

        // The symbol is scaled to 0.7222 and the text from the first '.' to the end to 0.7778. For
        // example, with "¥" and "12.50" the text "¥12.50" shrinks index 0..1 and 3..6.
        String salePriceText = symbol + commodity.getHuodongPrice();
        SpannableString spannableString = new SpannableString(salePriceText);
        spannableString.setSpan(new RelativeSizeSpan(0.7222f),
                0, symbol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (salePriceText.contains(".")) {
            int length = salePriceText.length();
            spannableString.setSpan(new RelativeSizeSpan(0.7778f),
                    salePriceText.indexOf("."), length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        flashSalePriceText.setText(spannableString);

        String originalPriceString = symbol + commodity.getOriginalPrice();
        originalPriceText.setText(originalPriceString);

        // Estimated sale-price width: the symbol measured with a 13dp bold paint plus the digits
        // measured with the price view's own paint.
        TextPaint flashSalePricePaint = flashSalePriceText.getPaint();

        TextPaint flashSaleSymbolPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        flashSaleSymbolPaint.setTextSize(DensityUtil.dp2px(context, 13));
        flashSaleSymbolPaint.setTypeface(Typeface.DEFAULT_BOLD);
        TextPaint originalPricePaint = originalPriceText.getPaint();
        float salePriceWidth = flashSaleSymbolPaint.measureText(symbol)
                + flashSalePricePaint.measureText(commodity.getHuodongPrice());
        float originalPriceWidth = originalPricePaint.measureText(originalPriceString);
        float spacingWidth = DensityUtil.dp2px(context, 7.5f);
        // The original price is hidden when sale price, original price and 7.5dp spacing exceed
        // priceWidth less a 5dp margin. For example, 150 + 100 + 15 = 265 against 268 - 10 = 258
        // hides it.
        if (salePriceWidth + originalPriceWidth + spacingWidth > priceWidth - DensityUtil.dp2px(context, 5f)) {
            originalPriceText.setVisibility(View.GONE);
        } else {
            originalPriceText.setVisibility(View.VISIBLE);
        }

        changciText.setText(commodity.getChangciName());
        setCountdown(commodity.getLeftTime());

        // A sold value of zero or less hides the count. Otherwise the label is joined with
        // getSaleCount's text.
        if (commodity.getSaleCountValue() <= 0) {
            saleCountText.setVisibility(View.GONE);
        } else {
            saleCountText.setText(hasSaleLabel + commodity.getSaleCount());
            saleCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the countdown text changes, so the caller can refresh it on each tick without
     * rebinding.
     */
    public void setCountdown(String timeLapse) {
        countdownText.setText(timeLapse);
    }

    public void applySiteConfig(TextSiteConfigResp siteConfig) {
        if (siteConfig == null) return;
        // Only the stored labels change; the title tag and sold text already shown update on the
        // next bind.
        flashSaleLabel = siteConfig.getTextFlashSaleQiang();
        hasSaleLabel = siteConfig.getTextHasSale();
    }

    public MallSelectionCommodityFlashSaleView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallSelectionCommodityFlashSaleView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
