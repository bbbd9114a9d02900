/*
 * Builds the recommended group-buy section. On a refresh, the first item fills a featured card
 * with its cover, title, prices and sales line, and the rest go to a two-column grid; later pages
 * are appended to the grid. The constructor reads the count format and the currency symbol before
 * initViews wires the views, since bindFirstTuan uses both. currentPage and loadMore are stored
 * for the caller, which pages through the getters, the setters and resetPaging. bindConfig applies
 * server texts, and clicks are forwarded to the fragment from setPossessFragment or to the
 * view-more listener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TuanCommodityItemResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.tuan.adapter.RecommendTuanAdapter;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TuanRecommendLayout extends NestedScrollView {
    private Context context;
    /**
     * Format for the line showing how many have sold; read from a string resource, and bindConfig
     * does not replace it.
     */
    private String hasTuanCountFormat;
    private String currencySymbol;
    /**
     * Sale count of the last non-null featured item. When it is set, bindConfig uses it to refill
     * the count line.
     */
    private String tuanCount;
    private BaseFragment fragment;
    /**
     * Paging state kept only for the caller; nothing in this class advances it.
     */
    private int currentPage = 1;
    private boolean loadMore = false;
    private ShadowLayout firstTuanLayout;
    private TextView titleText;
    private TextView adContentText;
    private ImageView topLogoImage;//置顶拼团的logo图
    private TextView recommendTitleText;
    private TextView specialPriceText;
    private TextView originalPriceText;
    private TextView hasTuanCountText;//该商品已经拼了几件
    private TextView goPurchaseText;//立即购买按钮

    private TextView viewMoreText;
    private ImageView loadingImage;

    private RecyclerView recommendRecycler;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private RecommendTuanAdapter recommendAdapter;
    private OnTapListener clickMoreListener;

    public TuanRecommendLayout(@NonNull Context context) {
        this(context, null);
    }

    public TuanRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TuanRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        hasTuanCountFormat = context.getString(StringResources.has_tuan_count);
        Currency mCurrency = AppInfoUtils.getCurrency(context);
        // Falls back to "¥" when no currency is stored.
        currencySymbol = mCurrency == null ? "¥" : mCurrency.getSymbol();
        initViews();
    }

    private void initViews() {
        View view = inflate(context, LayoutRes2.layout_recommend_tuan, this);

        viewMoreText = view.findViewById(ViewIds.tv_view_more);
        // Fast repeated taps are ignored, and without a listener a tap does nothing.
        viewMoreText.setOnClickListener(view1 -> {
            if (CommonUtil.isFastDoubleClick(viewMoreText)) return;
            if (null != clickMoreListener) clickMoreListener.onTap();
        });

        loadingImage = view.findViewById(ViewIds.iv_in_loading);

        firstTuanLayout = view.findViewById(ViewIds.layout_first_rec_tuan);
        titleText = view.findViewById(ViewIds.tv_title);
        adContentText = view.findViewById(ViewIds.tv_ad_content);
        ImageView bgImage = view.findViewById(ViewIds.iv_recommend_tuan_bg);
        GlideLoader.loadResId(context, DrawableRes2.img_recommend_tuan_bg,
                20f, RoundedCornersTransformation.CornerType.TOP,
                23, DrawableRes2.img_holder_no_image, bgImage);

        topLogoImage = view.findViewById(ViewIds.iv_top_recommend_tuan_logo);
        recommendTitleText = view.findViewById(ViewIds.tv_recommend_tuan_title);
        originalPriceText = view.findViewById(ViewIds.tv_rec_tuan_original_price);
        // Anti-alias is included because setPaintFlags replaces every paint flag, not just
        // strike-through.
        originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        specialPriceText = view.findViewById(ViewIds.tv_rec_tuan_special_price);
        hasTuanCountText = view.findViewById(ViewIds.tv_has_tuan_count);
        goPurchaseText = view.findViewById(ViewIds.tv_go_purchase);

        gridLayoutManager = new GridLayoutManager(context, 2);
        linearLayoutManager = new LinearLayoutManager(context);

        recommendRecycler = view.findViewById(ViewIds.recycler_recommend_tuan);
        // Grid by default; updateTuanList swaps in the linear manager when a refresh is empty.
        recommendRecycler.setLayoutManager(gridLayoutManager);
        recommendAdapter = new RecommendTuanAdapter(context);
        recommendRecycler.setAdapter(recommendAdapter);

        recommendAdapter.setOnItemClickListener(url -> {
            if (null != fragment) fragment.openLoad(url);
        });
    }

    private void showContent() {
        if (null == loadingImage) return;
        // Only the first call does anything, because the method returns once the loader is gone.
        if (View.GONE == loadingImage.getVisibility()) return;
        loadingImage.setVisibility(View.GONE);
        if (null != recommendRecycler) {
            recommendRecycler.setVisibility(View.VISIBLE);
        }
        if (null != firstTuanLayout) {
            firstTuanLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindFirstTuan(TuanCommodityItemResp firstItem) {
        if (null == firstItem) {
            firstTuanLayout.setVisibility(GONE);
            return;
        }

        firstTuanLayout.setVisibility(VISIBLE);
        tuanCount = firstItem.getSale();

        GlideLoader.loadUrlWithSize(context, firstItem.getCover(), 100, 100,
                5f, RoundedCornersTransformation.CornerType.ALL,
                22, DrawableRes2.img_holder_no_image, topLogoImage);

        recommendTitleText.setText(firstItem.getTitle());
        // Here the special price is the item's price and the crossed-out price is its market
        // price. The hot group card uses pin price and price instead.
        String strSpecialPrice = DrawableUtils.getFormattedArgsString(context, StringResources.resold_item_price, currencySymbol, firstItem.getPrice());
        SpannableString specialPriceSS = new SpannableString(strSpecialPrice);
        // The first character is drawn at two thirds of the text size and the second at half.
        specialPriceSS.setSpan(new RelativeSizeSpan(0.6667f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        specialPriceSS.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        specialPriceText.setText(specialPriceSS);

        String strOriginalPrice = DrawableUtils.getFormattedArgsString(context, StringResources.resold_item_price, currencySymbol, firstItem.getMarketPrice());
        SpannableString originalPriceSS = new SpannableString(strOriginalPrice);
        // A zero relative size hides the second character of the original price.
        originalPriceSS.setSpan(new RelativeSizeSpan(0.f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        originalPriceText.setText(originalPriceSS);

        // The line shows the sale count, which tuanCount keeps for bindConfig.
        hasTuanCountText.setText(String.format(hasTuanCountFormat, firstItem.getSale()));

        // The listener is replaced on every bind and captures firstItem, so a tap opens the URL of
        // the last featured item.
        firstTuanLayout.setOnClickListener((view) -> {
            if (CommonUtil.isFastDoubleClick(firstTuanLayout)) return;
            if (null != fragment) fragment.openLoad(firstItem.getUrl());
        });
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void updateTuanList(boolean isRefresh, List<TuanCommodityItemResp> tuanList) {
        // On a refresh, the first element goes to the featured card and the rest to the grid; for
        // example, five items give one card and four grid cells. An empty or null list clears the
        // grid and hides the card. Either way showContent runs first, so the card is left as
        // bindFirstTuan sets it.
        if (isRefresh) {
            showContent();
            if (null == tuanList || tuanList.isEmpty()) {
                recommendRecycler.setLayoutManager(linearLayoutManager);
                recommendAdapter.setItems(null);
                bindFirstTuan(null);
            } else {
                recommendRecycler.setLayoutManager(gridLayoutManager);
                recommendAdapter.setItems(tuanList.subList(1, tuanList.size()));
                bindFirstTuan(tuanList.get(0));
            }
        } else {
            // A non-refresh page appends every element to the grid. None goes to the featured
            // card, and the loader state is left alone.
            recommendAdapter.appendItems(tuanList);
        }
    }

    public void bindConfig(TextSiteConfigResp textConfig) {
        titleText.setText(textConfig.getTextRecommendTuan());
        adContentText.setText(textConfig.getTextRecommendTuanAd());
        viewMoreText.setText(textConfig.getTextViewMore());
        goPurchaseText.setText(textConfig.getTextGoPurchase());
        // Runs only once a featured item has been bound; the format itself is unchanged here.
        if (tuanCount != null) {
            hasTuanCountText.setText(String.format(hasTuanCountFormat, tuanCount));
        }
        recommendAdapter.applySiteConfig(textConfig);
    }

    public void resetPaging() {
        this.currentPage = 1;
        this.loadMore = false;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setOnClickMoreListener(OnTapListener clickMoreListener) {
        this.clickMoreListener = clickMoreListener;
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
