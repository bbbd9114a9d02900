/*
 * Renders one bargain product card: a cover image, a title, a struck-through original price and a
 * styled bargain price, in a large or compact spacing style. The constructor picks the currency
 * symbol once. createView inflates the layout, caches the child views in fields, sets spacing and
 * the button background, and then calls bindData with the constructor's response. bindData writes
 * through those cached fields, so createView must run first. Calling bindData again later rebinds
 * the same views with a new response.
 */
package cn.calsaza.uikit.ui.mall;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallBargainBingeResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnUrlListener;
import cn.calsaza.uikit.base.BaseComponent;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallBargainPresenter extends BaseComponent {

    private Context context;
    private MallBargainBingeResp bargainResp;
    private boolean largeStyle;
    private View itemView;
    private ViewGroup rootLayout;
    private ImageView coverView;
    private TextView titleView;
    private TextView originalPriceView;
    private TextView bargainPriceView;
    private TextView bargainButton;
    private String currencySymbol;

    private OnUrlListener listener;

    /**
     * largeStyle only changes two end margins in createView.
     */
    public MallBargainPresenter(Context context, MallBargainBingeResp bargainResp, boolean largeStyle) {
        this.context = context;
        this.bargainResp = bargainResp;
        this.largeStyle = largeStyle;

        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to "¥" when no currency is configured; both price strings start with this
        // symbol.
        currencySymbol = currency == null ? "¥" : currency.getSymbol();
    }

    public View createView() {
        // 创建view
        itemView = View.inflate(context, LayoutRes2.view_mall_bargain_binge_presenter, null);
        rootLayout = itemView.findViewById(ViewIds.layout_root);
        coverView = itemView.findViewById(ViewIds.iv_cover);
        titleView = itemView.findViewById(ViewIds.tv_title);
        originalPriceView = itemView.findViewById(ViewIds.tv_original_price);
        originalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        bargainPriceView = itemView.findViewById(ViewIds.tv_bargain_price);
        bargainButton = itemView.findViewById(ViewIds.tv_bargain);
        TextSiteConfigResp textConfig = LanguageStore.getSiteConfig(context);
        // Site-configured text wins; without a site config the packaged string resource is used.
        bargainButton.setText(textConfig == null ? context.getString(StringResources.bargain_kan) : textConfig.getTextKan());

        // 动态设置砍价按钮的marginEnd
        ViewGroup.MarginLayoutParams btnLayoutParams = (ViewGroup.MarginLayoutParams) bargainButton.getLayoutParams();
        // The button's end margin is 10dp in the large style and 5dp in the compact one.
        btnLayoutParams.setMarginEnd(DensityUtil.dp2px(context, largeStyle ? 10F : 5F));
        bargainButton.setLayoutParams(btnLayoutParams);

        // 砍价按钮背景
        ImageView bargainBgView = itemView.findViewById(ViewIds.iv_bargain_bg);
        GlideLoader.loadResId(context, DrawableRes2.img_mall_bargain_price_bg,
                5F, RoundedCornersTransformation.CornerType.ALL, 23, -1, bargainBgView);

        // 动态设置砍价价格区域的marginEnd
        ViewGroup bargainAreaView = itemView.findViewById(ViewIds.layout_bargain_price);
        ViewGroup.MarginLayoutParams bargainAreaParams = (ViewGroup.MarginLayoutParams) bargainAreaView.getLayoutParams();
        // The bargain price area's end margin is 60dp in the large style and 10dp in the compact
        // one, which leaves room on the right for the bargain button.
        bargainAreaParams.setMarginEnd(DensityUtil.dp2px(context, largeStyle ? 60F : 10F));
        bargainAreaView.setLayoutParams(bargainAreaParams);

        bindData(bargainResp);
        return itemView;
    }

    /**
     * Loads the cover at 90x90 with 5-unit rounded corners and a placeholder, then formats both
     * prices. Each call replaces the card's click handler.
     */
    public void bindData(@NonNull MallBargainBingeResp resp) {
        GlideLoader.loadUrlWithSize(context, resp.getCover(),
                90, 90, 5F, RoundedCornersTransformation.CornerType.ALL, 22,
                DrawableRes2.shape_holder_rect, coverView);
        titleView.setText(resp.getTitle());

        // 砍价价格
        String specialPrice = currencySymbol + resp.getSpecialPrice();
        SpannableString bargainPriceText = new SpannableString(specialPrice);
        // The currency symbol is drawn at 0.6842 of the text size, whatever its length.
        bargainPriceText.setSpan(new RelativeSizeSpan(0.6842f), 0, currencySymbol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Digits after the first '.' are drawn smaller. Example: "¥12.50" has its '.' at index 3,
        // so the span covers indices 4 to 6 ("50") at 0.7368. A price without a '.' keeps
        // full-size digits.
        if (specialPrice.contains(".")) {
            int dotIndex = specialPrice.indexOf(".");
            bargainPriceText.setSpan(new RelativeSizeSpan(0.7368f), dotIndex + 1, specialPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        bargainPriceView.setText(bargainPriceText);

        // 原价
        SpannableString originalPriceText = new SpannableString(currencySymbol + resp.getOriginalPrice());
        // Only the first character is scaled (to 0.7692); for a one-character symbol such as "¥"
        // that is the whole symbol.
        originalPriceText.setSpan(new RelativeSizeSpan(0.7692f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        originalPriceView.setText(originalPriceText);

        // 点击事件
        rootLayout.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(rootLayout)) return;

            if (listener == null) return;
            // The listener is told about the tap with a null URL and must choose its own target.
            listener.onUrl(null);
        });
    }

    public void setListener(OnUrlListener listener) {
        this.listener = listener;
    }
}
