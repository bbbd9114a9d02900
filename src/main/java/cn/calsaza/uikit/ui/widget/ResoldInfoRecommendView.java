/*
 * Shows a list of recommended resold listings under an info page, titled either as related items
 * or as recommendations with a matching background. The caller pushes pages in through
 * updateItems, which drops entries without any image and switches between a two-column staggered
 * grid and a plain vertical list; paging state is only stored here for the caller. The loading
 * view is shown and hidden through its alpha while the list itself is hidden through visibility.
 * Row clicks open another info page or a phone dialog through the host activity.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.ResoldInfoItemResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseScrollView;
import cn.calsaza.uikit.base.GlideRecyclerView;
import cn.calsaza.uikit.ui.privacyPhone.PrivacyPhoneDialogFragment;
import cn.calsaza.uikit.ui.resold.ResoldInfoActivity;
import cn.calsaza.uikit.ui.resold.adapter.ResoldInfoAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ResoldInfoRecommendView extends BaseScrollView {

    /**
     * Host activity for navigation; row clicks do nothing while it is null.
     */
    private BaseActivity possessActivity;
    private int currentPage = 1;
    private boolean loadMore = false;

    private GlideRecyclerView recyclerView;
    private ResoldInfoAdapter adapter;
    private TextView titleView;
    private LoadingView loadingView;

    private String relatedTitle;
    private String recommendTitle;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager gridLayoutManager;


    public ResoldInfoRecommendView(@NonNull Context context) {
        super(context);
    }

    public ResoldInfoRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldInfoRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        TextSiteConfigResp resp = LanguageStore.getSiteConfig(context2);
        // Unlike the related title, this caption always comes from the string resources and
        // ignores the site configuration.
        recommendTitle = context2.getString(StringResources.recommend_for_you);
        relatedTitle = resp == null ? context2.getString(StringResources.related_recommend) : resp.getTextRelatedRecommend();

    }

    @Override
    public void initView() {
        View view = View.inflate(context2, LayoutRes2.view_resold_info_related_recommend, this);
        titleView = findView(view, ViewIds.tv_title);
        linearLayoutManager = new LinearLayoutManager(context2, LinearLayoutManager.VERTICAL, false);
        // Both layout managers are created once and kept so updateItems can switch between them
        // without rebuilding; the grid is the starting layout.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView = findView(view, ViewIds.recycler_recommend_info);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The builder is typed as its generic base and cast back to
        // VerticalDividerItemDecoration.Builder to reach the vertical-only setters. All paints are
        // transparent, so both decorations add spacing between cards without drawing visible
        // lines.
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> dividerItemDecorationBuilder = new VerticalDividerItemDecoration.Builder(context2);
        dividerItemDecorationBuilder.setPaint(PaintFactory.createPaintWithColorRes(context2, ColorRes2.transparent, 12));
        VerticalDividerItemDecoration.Builder verticalBuilder = (VerticalDividerItemDecoration.Builder) dividerItemDecorationBuilder;
        verticalBuilder.setSecondaryPaint(PaintFactory.createPaintWithColorRes(context2, ColorRes2.transparent, 6));
        verticalBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration verticalItemDecoration = verticalBuilder.build();
        HorizontalDividerItemDecoration.Builder horizontalItemDecorationBuilder = new HorizontalDividerItemDecoration.Builder(context2);
        horizontalItemDecorationBuilder.setVerticalDecoration(verticalItemDecoration);
        horizontalItemDecorationBuilder.setPaint(PaintFactory.createPaintWithColorRes(context2, ColorRes2.transparent, 12));
        horizontalItemDecorationBuilder.setSecondaryPaint(PaintFactory.createPaintWithColorRes(context2, ColorRes2.transparent, 12));
        horizontalItemDecorationBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration horizontalItemDecoration = horizontalItemDecorationBuilder.build();
        recyclerView.addItemDecoration(verticalItemDecoration);
        recyclerView.addItemDecoration(horizontalItemDecoration);
        adapter = new ResoldInfoAdapter(context2, false);
        recyclerView.setAdapter(adapter);
        // Types 8 and 28 both open a new info page for the item and differ only in the boolean
        // passed to startWithItem; type 18 opens the phone dialog with the item's id, phone and
        // member name. Other types are ignored.
        adapter.setListener((position, type, item) -> {
            switch (type) {
                case 8:
                    if (possessActivity != null) ResoldInfoActivity.startWithItem(possessActivity, item, false);
                    break;
                case 18: // 关联推荐的咨询电话按钮
                    if (possessActivity != null) PrivacyPhoneDialogFragment.launch(possessActivity, item.getId(), "info", "detail", item.getPhone(), item.getMemberName());
                    break;
                case 28:
                    if (possessActivity != null) ResoldInfoActivity.startWithItem(possessActivity, item, true);
                    break;
            }
        });

        loadingView = findView(view, ViewIds.view_loading);

    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Keeps only items with at least one entry in multiImages or a non-empty cover, in their
     * original order; null or empty input returns null rather than an empty list. E.g. three items
     * where only the second has neither images nor a cover yield the first and third.
     */
    public List<ResoldInfoItemResp> filterValidItems(List<ResoldInfoItemResp> items) {
        if (items == null || items.isEmpty()) return null;
        List<ResoldInfoItemResp> newItems = new ArrayList<>();
        for (ResoldInfoItemResp item : items) {
            List<String> multiImages = item.getMultiImages();
            if (((multiImages != null && !multiImages.isEmpty()) || !TextUtils.isEmpty(item.getCover()))) {
                newItems.add(item);
            }
        }
        return newItems;
    }

    /**
     * Hides the loading view by setting alpha to 0 rather than changing its visibility, and
     * returns early if it is already transparent, so the list is made visible once per loading
     * phase.
     */
    private void hideLoadingView() {
        if (loadingView == null) return;
        if (0 == loadingView.getAlpha()) return;
        loadingView.setAlpha(0);
        if (recyclerView != null) recyclerView.setVisibility(VISIBLE);
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * True only when alpha is exactly 1, which showLoadingView sets; any other alpha counts as not
     * shown. Requires initViews to have run.
     */
    public boolean isLoadingShown() {
        return loadingView.getAlpha() == 1f;
    }

    /**
     * resetPaging true replaces the items and picks the layout from the unfiltered input: a null
     * or empty page uses the linear manager, anything else the two-column grid, even when
     * filtering removed every item. resetPaging false appends the filtered page without touching
     * the layout.
     */
    public void updateItems(boolean resetPaging, List<ResoldInfoItemResp> items) {
        if (resetPaging) {
            adapter.setItems(filterValidItems(items));
            if (items == null || items.isEmpty()) {
                recyclerView.setLayoutManager(linearLayoutManager);
            } else {
                recyclerView.setLayoutManager(gridLayoutManager);
            }
            // 隐藏loading
            hideLoadingView();
        } else {
            adapter.appendItems(filterValidItems(items));
        }
    }


    public void applyTextConfig(TextSiteConfigResp siteConfigResp) {
        loadingView.setLoadingText(siteConfigResp);
        adapter.applySiteConfig(siteConfigResp);
    }

    /**
     * Makes the loading view opaque and removes the list from layout until the next reset load
     * calls hideLoadingView.
     */
    public void showLoadingView() {
        if (loadingView != null) loadingView.setAlpha(1);
        if (recyclerView != null) recyclerView.setVisibility(GONE);
    }

    public void resetPaging() {
        this.currentPage = 1;
        this.loadMore = false;
    }

    /**
     * Switches to the recommendation caption on a plain white background; showRelatedStyle is its
     * counterpart with a drawable background.
     */
    public void showTitleStyle() {
        titleView.setText(recommendTitle);
        setBackgroundColor(Color.WHITE);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }


    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setPossessActivity(BaseActivity possessActivity) {
        this.possessActivity = possessActivity;
    }

    public void showRelatedStyle() {
        titleView.setText(relatedTitle);
        setBackgroundResource(DrawableRes2.shape_resold_info_related_recommend_bg);
    }
}
