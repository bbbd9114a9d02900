/*
 * A single flash-sale product tile. bindCommodity loads the cover with rounded corners, writes a
 * formatted price whose first character is drawn smaller, and makes the whole tile clickable. The
 * price pattern and currency symbol are read once at construction, so a currency change shows up
 * only in tiles created later. Taps hand the product url to an OnUrlListener read at tap time.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnUrlListener;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.FlashSaleCommodityResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * C - 首页 - 限时降价商品
 */
public class HomeCFlashCommodityView extends FrameLayout{
    private Context context;

    // 封面
    private ImageView coverView;

    // 价格
    private TextView priceView;

    // 价格样式
    private String priceFormat;

    // 货币符号
    private final String currencySymbol;

    // 点击事件
    private OnUrlListener listener;

    public HomeCFlashCommodityView(@NonNull Context context){
        this(context, null);
    }

    public HomeCFlashCommodityView(@NonNull Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public HomeCFlashCommodityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The pattern from resold_item_price is later filled as format(symbol, price).
        priceFormat = context.getString(StringResources.resold_item_price);
        Currency currency = AppInfoUtils.getCurrency(context);
        // When AppInfoUtils returns no currency, "¥" is used as the symbol.
        currencySymbol = currency == null ? "¥" : currency.getSymbol();

        initView();
    }

    private void initView(){
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.view_homec_flash_commodity, this);
        coverView = rootView.findViewById(ViewIds.iv_commodity_cover);
        priceView = rootView.findViewById(ViewIds.tv_commodity_price);
    }

    public void bindCommodity(FlashSaleCommodityResp resp){
        int radius = 22;
        // A fixed 60 by 60 size, radius 22 on all corners and img_holder_no_image are passed
        // through to GlideLoader for the cover.
        GlideLoader.loadUrlWithSize(context, resp.getCover(), 60, 60, 0f, RoundedCornersTransformation.CornerType.ALL, radius, DrawableRes2.img_holder_no_image, coverView);
        SpannableString spPrice = new SpannableString(String.format(priceFormat, currencySymbol, resp.getPrice()));
        // Only character 0 is scaled, to 0.769 of the text size; with 13sp price text it renders
        // at about 10sp. If the pattern places the symbol first, a one-character symbol shrinks
        // while the number keeps full size.
        spPrice.setSpan(new RelativeSizeSpan(0.769f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.setText(spPrice);

        // 点击事件
        setOnClickListener(v -> {
            // The handler is set on the tile itself and replaced on each bind, so the url reported
            // is from the last bound resp; fast repeated taps are ignored.
            if(CommonUtil.isFastDoubleClick(v)) return;
            if(listener != null) listener.onUrl(resp.getUrl());
        });
    }

    /**
     * 设置封面宽高
     * @param width 宽
     * @param height 高
     */
    public void setCoverSize(int width, int height){
        // The cast requires the cover's parent in the inflated layout to be a LinearLayout, or it
        // throws ClassCastException. The width and height are written into the params as given, in
        // pixels.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)coverView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        coverView.setLayoutParams(lp);
    }

    public void setOnClickCommodityListener(OnUrlListener listener){
        this.listener = listener;
    }
}
