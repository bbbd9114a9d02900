/*
 * Builds the hot group-buy section: a featured card for the first item of the list, a two-column
 * grid for the rest, a view-more link, and a loading image shown until the first list arrives. The
 * constructor reads the count format string and the currency symbol before initViews inflates and
 * wires everything, because bindFirstTuan formats with both. bindTuanList calls showContent, then
 * splits the list between bindFirstTuan and the grid adapter. bindConfig swaps in server texts and
 * may redraw the featured count using the tuanCount saved by the last bind. Item taps open URLs
 * through the fragment from setPossessFragment, and view-more taps go to the OnTapListener.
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
import cn.calsaza.nativeui.server.resp.TuanUserResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.tuan.adapter.HotGroupTuanAdapter;
import cn.calsaza.uikit.ui.tuan.adapter.TuanAvatarAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TuanHotGroupTuanLayout extends NestedScrollView {
    private Context context;
    /**
     * Format for the count line; it starts from a string resource and bindConfig replaces it with
     * the server text.
     */
    private String beingTuanCountFormat;
    private BaseFragment fragment;
    private ShadowLayout firstTuanLayout;
    private TextView adContentText;
    private ImageView topLogoImage;//置顶拼团的logo图
    private TextView commodityTitleText;
    private TextView specialPriceText;
    private TextView originalPriceText;
    private TextView beingTuanCountText;//该商品正在拼团的人数
    private TextView openTuanText;//开团按钮
    private RecyclerView avatarRecycler;
    private TuanAvatarAdapter avatarAdapter;
    /**
     * Symbol placed in front of both prices of the featured card; read once in the constructor.
     */
    private String currencySymbol;

    private TextView viewMoreView;
    private TextView viewMoreText;
    private ImageView loadingImage;

    private RecyclerView groupRecycler;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private HotGroupTuanAdapter hotGroupAdapter;
    private OnTapListener clickMoreListener;

    /**
     * Group count of the most recently bound non-null featured item. bindFirstTuan(null) leaves it
     * untouched, and bindConfig uses it to reformat the count line.
     */
    private int tuanCount;

    public TuanHotGroupTuanLayout(@NonNull Context context) {
        this(context, null);
    }

    public TuanHotGroupTuanLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TuanHotGroupTuanLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        beingTuanCountFormat = context.getString(StringResources.being_tuan_count);
        Currency mCurrency = AppInfoUtils.getCurrency(context);
        // Falls back to "¥" when AppInfoUtils returns no currency.
        currencySymbol = mCurrency == null ? "¥" : mCurrency.getSymbol();
        initViews();
    }

    private void initViews() {
        View view = inflate(context, LayoutRes2.layout_hot_group_tuan, this);

        viewMoreView = view.findViewById(ViewIds.tv_view_more);
        // Taps that CommonUtil.isFastDoubleClick reports as repeats are ignored. Without a
        // listener, a tap does nothing.
        viewMoreView.setOnClickListener(view1 -> {
            if (CommonUtil.isFastDoubleClick(viewMoreView)) return;
            if (null != clickMoreListener) clickMoreListener.onTap();
        });

        loadingImage = view.findViewById(ViewIds.iv_in_loading);

        viewMoreText = view.findViewById(ViewIds.tv_title);

        adContentText = view.findViewById(ViewIds.tv_ad_content);
        firstTuanLayout = view.findViewById(ViewIds.layout_first_hot_tuan);
        ImageView bgImage = view.findViewById(ViewIds.iv_group_tuan_bg);
        GlideLoader.loadResId(context, DrawableRes2.img_group_tuan_bg,
                20f, RoundedCornersTransformation.CornerType.TOP,
                22, -1, bgImage);

        topLogoImage = view.findViewById(ViewIds.iv_top_commodity_logo);
        commodityTitleText = view.findViewById(ViewIds.tv_commodity_title);
        originalPriceText = view.findViewById(ViewIds.tv_original_price);
        // Strike-through crosses out the original price. Anti-alias is added as well, because
        // setPaintFlags replaces the whole flag set.
        originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        specialPriceText = view.findViewById(ViewIds.tv_special_price);
        beingTuanCountText = view.findViewById(ViewIds.tv_being_tuan_count);
        openTuanText = view.findViewById(ViewIds.tv_open_tuan);
        avatarRecycler = view.findViewById(ViewIds.recycler_avatar);
        // 将布局管理器中的reverseLayout设置为true，让控件从右往左布局
        LinearLayoutManager avatarLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
        avatarLayoutManager.setStackFromEnd(true);
        avatarRecycler.setLayoutManager(avatarLayoutManager);
        avatarAdapter = new TuanAvatarAdapter(context);
        avatarRecycler.setAdapter(avatarAdapter);

        gridLayoutManager = new GridLayoutManager(context, 2);
        linearLayoutManager = new LinearLayoutManager(context);

        groupRecycler = view.findViewById(ViewIds.recycler_group_tuan);
        // Grid is the default. bindTuanList switches to the linear manager for an empty list and
        // back to the grid otherwise, reusing the two managers built here.
        groupRecycler.setLayoutManager(gridLayoutManager);
        hotGroupAdapter = new HotGroupTuanAdapter(context);
        groupRecycler.setAdapter(hotGroupAdapter);

        hotGroupAdapter.setOnItemClickListener((url) -> {
            if (null != fragment) fragment.openLoad(url);
        });
    }

    private void showContent() {
        if (null == loadingImage) return;
        // Returns immediately after the first reveal, so only the first bindTuanList hides the
        // loader and shows the grid and featured card.
        if (View.GONE == loadingImage.getVisibility()) return;
        loadingImage.setVisibility(View.GONE);
        if (null != groupRecycler) {
            groupRecycler.setVisibility(View.VISIBLE);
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
        // Saved so that bindConfig can redraw the count line later with a new format.
        tuanCount = firstItem.getTuanCount();

        GlideLoader.loadUrlWithSize(context, firstItem.getCover(), 100, 100,
                5f, RoundedCornersTransformation.CornerType.ALL,
                22, DrawableRes2.img_holder_no_image, topLogoImage);

        commodityTitleText.setText(firstItem.getTitle());
        String strSpecialPrice = DrawableUtils.getFormattedArgsString(context, StringResources.resold_item_price, currencySymbol, firstItem.getPinPrice());
        SpannableString specialPriceSS = new SpannableString(strSpecialPrice);
        // The first character is drawn at two thirds of the text size and the second at half,
        // while the rest stays full size.
        specialPriceSS.setSpan(new RelativeSizeSpan(0.6667f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        specialPriceSS.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        specialPriceText.setText(specialPriceSS);

        String strOriginalPrice = DrawableUtils.getFormattedArgsString(context, StringResources.resold_item_price, currencySymbol, firstItem.getPrice());
        SpannableString originalPriceSS = new SpannableString(strOriginalPrice);
        // A relative size of zero gives the second character no width, so it disappears from the
        // struck-through original price.
        originalPriceSS.setSpan(new RelativeSizeSpan(0.f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        originalPriceText.setText(originalPriceSS);

        // Formats with the count read from the item, which here equals the tuanCount just saved.
        beingTuanCountText.setText(String.format(beingTuanCountFormat, firstItem.getTuanCount()));

        // A null or empty user list hides the avatar row. Otherwise the row is made visible again,
        // since an earlier bind may have hidden it.
        if (null == firstItem.getTuanUserList() || firstItem.getTuanUserList().isEmpty()) {
            avatarRecycler.setVisibility(View.GONE);
        } else {
            int userCount = Math.min(2, firstItem.getTuanUserList().size());//最多取最前面的2个人的头像来显示
            // Copies the first userCount users in reverse order. For example, users [A, B, C] give
            // userCount 2 and avatarList [B, A]. With the reversed layout manager, item 0 (B) sits
            // at the end, so in a left-to-right layout the row reads A then B.
            List<TuanUserResp> avatarList = new ArrayList<>();
            for (int i = userCount - 1; i >= 0; i--) {
                avatarList.add(firstItem.getTuanUserList().get(i));
            }
            avatarRecycler.setVisibility(VISIBLE);
            avatarAdapter.setUsers(avatarList);
        }

        // The listener is replaced on every bind and captures this firstItem, so a tap opens the
        // URL of the item bound last.
        firstTuanLayout.setOnClickListener((view) -> {
            if (CommonUtil.isFastDoubleClick(firstTuanLayout)) return;
            if (null != fragment) fragment.openLoad(firstItem.getUrl());
        });
    }

    public void bindTuanList(List<TuanCommodityItemResp> tuanList) {
        // Runs for empty lists too, so the loader is dismissed either way. It runs first, so the
        // featured card is left as bindFirstTuan sets it.
        showContent();
        // Null or empty input clears the grid, hides the featured card and sets the linear
        // manager.
        if (null == tuanList || tuanList.isEmpty()) {
            groupRecycler.setLayoutManager(linearLayoutManager);
            hotGroupAdapter.setItems(null);
            bindFirstTuan(null);
        } else {
            groupRecycler.setLayoutManager(gridLayoutManager);
            // subList skips the featured first element; for a one-element list it is empty.
            // subList returns a view backed by tuanList.
            hotGroupAdapter.setItems(tuanList.subList(1, tuanList.size()));
            bindFirstTuan(tuanList.get(0));
        }
    }

    public void bindConfig(TextSiteConfigResp textConfig) {
        viewMoreText.setText(textConfig.getTextHotGroupTuan());
        adContentText.setText(textConfig.getTextGroupTuanAd());
        viewMoreView.setText(textConfig.getTextViewMore());
        openTuanText.setText(textConfig.getTextOpenTuan());
        // The server format replaces the resource format. The count line is reformatted only when
        // a non-zero tuanCount has been bound; otherwise the new format waits for the next
        // bindFirstTuan.
        beingTuanCountFormat = textConfig.getTextBeingTuanCount();
        if (tuanCount != 0) {
            beingTuanCountText.setText(String.format(beingTuanCountFormat, tuanCount));
        }
        hotGroupAdapter.applySiteConfig(textConfig);
    }

    public void setOnClickMoreListener(OnTapListener clickMoreListener) {
        this.clickMoreListener = clickMoreListener;
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
