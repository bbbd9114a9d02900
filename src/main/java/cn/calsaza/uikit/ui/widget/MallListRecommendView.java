/*
 * Shows a titled recommendation list under a mall list, using one of three adapters chosen by
 * setMallListTabType: 1 for in-store offers, 2 for home delivery and 3 for businesses. Callers
 * must set the tab type before calling the matching update method, which replaces the list on a
 * reset and appends to it otherwise. A reset also chooses the layout: a two-column staggered grid
 * with side padding and spacer dividers when the list has items, or a plain vertical list when it
 * is null or empty. A reset also hides the loading view.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.MallListBusinessResp;
import cn.calsaza.nativeui.server.resp.MallListCommodityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.base.BaseScrollView;
import cn.calsaza.uikit.base.GlideRecyclerView;
import cn.calsaza.uikit.ui.mall.adapter.MallListHomeDeliveryAdapter;
import cn.calsaza.uikit.ui.mall.adapter.MallListInStoreOffersAdapter;
import cn.calsaza.uikit.ui.mall.adapter.MallListRecommendBusinessAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class MallListRecommendView extends BaseScrollView {

    private GlideRecyclerView recyclerView;

    private MallListInStoreOffersAdapter inStoreOffersAdapter;

    private MallListHomeDeliveryAdapter homeDeliveryAdapter;

    private MallListRecommendBusinessAdapter recommendBusinessAdapter;

    /**
     * currentPage and loadMore are paging state kept for callers. Nothing in this view reads or
     * changes them except their getters and setters.
     */
    private int currentPage = 1;

    private boolean loadMore = false;

    private LinearLayoutManager linearLayoutManager;

    private StaggeredGridLayoutManager gridLayoutManager;

    private TextView titleView;

    private LoadingView loadingView;

    private String recommendText;

    /**
     * Both dividers are built once in initView and added again after each reset that chooses the
     * grid. The same decoration objects are reused, not rebuilt.
     */
    private VerticalDividerItemDecoration verticalDivider;

    private HorizontalDividerItemDecoration horizontalDivider;

    /**
     * The loading view is hidden through its alpha, not its visibility. An alpha of exactly 0
     * means it is already hidden, and then the recycler is left alone. Otherwise the alpha drops
     * to 0 and the recycler, which showLoadingView set to GONE, becomes visible again.
     */
    private void hideLoadingView() {

        if (loadingView == null) {
            return;
        }

        if (0 == loadingView.getAlpha()) {
            return;
        }

        loadingView.setAlpha(0);

        if (recyclerView != null) {
            recyclerView.setVisibility(VISIBLE);
        }

    }

    /**
     * Decorations are removed from the last index down, because removing one shifts those after it
     * and walking up from 0 would skip entries. Clearing first stops a grid reset from stacking a
     * second copy of the dividers.
     */
    private void clearItemDecorations(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        if (recyclerView.getItemDecorationCount() > 0) {
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
    }

    /**
     * Only the start and end padding change; top and bottom keep the values from the layout.
     */
    private void setRecyclerPadding(int paddingStart, int paddingEnd) {

        recyclerView.setPaddingRelative(paddingStart, recyclerView
                        .getPaddingTop(),
                paddingEnd, recyclerView.getPaddingBottom());
    }

    @Override
    public void initData() {
        // initView writes this text into the title, so it must be set before initView runs.
        this.recommendText = context.getString(StringResources.recommend_for_you);
    }

    @Override
    public void initView() {

        final View inflate = View.inflate(context,
                LayoutRes2.view_mall_list_recommend, this);

        this.titleView = (TextView) findView(inflate, ViewIds.tv_title);
        this.titleView.setText(recommendText);

        linearLayoutManager = new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false);
        // Two columns, used whenever a reset receives items.
        gridLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView
                .VERTICAL);

        // Both paints use the transparent colour, so the dividers only add space between cells.
        // The builder is held as the generic FlexibleDividerDecoration.Builder, so it must be cast
        // back to reach setShowLastDivider and build.
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> verticalDividerBuilder =
                new VerticalDividerItemDecoration.Builder(context)
                        .setPaint(PaintFactory.createPaintWithColorRes(context
                                , ColorRes2.transparent
                                , 9))
                        .setPaint2(PaintFactory.createPaintWithColorRes(context
                                , ColorRes2.transparent
                                , 4.5F));
        ((VerticalDividerItemDecoration.Builder) verticalDividerBuilder)
                .setShowLastDivider(true);
        verticalDivider = ((VerticalDividerItemDecoration.Builder)
                verticalDividerBuilder).build();

        // The horizontal divider is given the vertical divider before both are added, and it also
        // shows a last divider.
        HorizontalDividerItemDecoration.Builder horizontalDividerBuilder = new
                HorizontalDividerItemDecoration.Builder(context)
                .setVerticalDivider(verticalDivider).setPaint(PaintFactory
                        .createPaintWithColorRes(context, ColorRes2.transparent
                                , 10))
                .setPaint2(PaintFactory.createPaintWithColorRes(context,
                        ColorRes2.transparent, 10));
        horizontalDividerBuilder.setShowLastDivider(true);

        horizontalDivider = horizontalDividerBuilder.build();

        this.recyclerView = (GlideRecyclerView) findView(inflate, ViewIds.recycler_recommend_mall_list);
        // The recycler starts in grid mode with both dividers, the same state a non-empty reset
        // produces.
        this.recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(verticalDivider);
        recyclerView.addItemDecoration(horizontalDivider);

        this.loadingView = (LoadingView) findView(inflate, ViewIds.view_loading);

    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * A reset clears all decorations and picks the layout. A null or empty list gives the linear
     * manager with no side padding and no dividers; any items give the grid with 7.5 dp side
     * padding and both dividers. This needs recommendBusinessAdapter, which exists only after
     * setMallListTabType(3). A non-reset call appends without touching the layout or the loading
     * view.
     */
    public void updateRecommendBusinessList(boolean isReset,
                                             List<MallListBusinessResp> businessList) {
        if (isReset) {

            clearItemDecorations(recyclerView);

            if (businessList == null || businessList.isEmpty()) {
                // 没有商家列表，切换为列表样式
                setRecyclerPadding(0, 0);
                this.recyclerView.setLayoutManager(linearLayoutManager);
            } else {
                setRecyclerPadding(DensityUtil.dpToPx(context, 7.5F),
                        DensityUtil.dpToPx(context, 7.5F));
                this.recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.addItemDecoration(verticalDivider);
                recyclerView.addItemDecoration(horizontalDivider);
            }

            this.recommendBusinessAdapter.replaceBusinesses(businessList);

            hideLoadingView();

        } else {

            this.recommendBusinessAdapter.appendBusinesses(businessList);

        }

    }

    /**
     * Follows the same reset and append rules as updateRecommendBusinessList, using the adapter
     * created by setMallListTabType(2).
     */
    public void updateHomeDeliveryList(boolean isReset,
                                        List<MallListCommodityResp> commodityList) {
        if (isReset) {

            clearItemDecorations(recyclerView);

            if (commodityList == null || commodityList.isEmpty()) {
                // 没有商品列表，切换为列表样式
                setRecyclerPadding(0, 0);
                this.recyclerView.setLayoutManager(linearLayoutManager);
            } else {
                setRecyclerPadding(DensityUtil.dpToPx(context, 7.5F),
                        DensityUtil.dpToPx(context, 7.5F));
                this.recyclerView.setLayoutManager(gridLayoutManager);

                recyclerView.addItemDecoration(verticalDivider);
                recyclerView.addItemDecoration(horizontalDivider);
            }

            this.homeDeliveryAdapter.replaceCommodities(commodityList);

            hideLoadingView();

        } else {

            this.homeDeliveryAdapter.appendCommodities(commodityList);

        }
    }

    public void updateInStoreOffersList(boolean isReset,
                                         List<MallListCommodityResp> commodityList) {

        // Follows the same rules again, using the adapter created by setMallListTabType(1).
        if (isReset) {

            clearItemDecorations(recyclerView);

            if (commodityList == null || commodityList.isEmpty()) {
                // 没有商品列表，切换为列表样式
                setRecyclerPadding(0, 0);
                this.recyclerView.setLayoutManager(linearLayoutManager);
            } else {
                setRecyclerPadding(DensityUtil.dpToPx(context, 7.5F),
                        DensityUtil.dpToPx(context, 7.5F));
                this.recyclerView.setLayoutManager(gridLayoutManager);

                recyclerView.addItemDecoration(verticalDivider);
                recyclerView.addItemDecoration(horizontalDivider);
            }

            this.inStoreOffersAdapter.replaceCommodities(commodityList);

            hideLoadingView();

        } else {

            this.inStoreOffersAdapter.appendCommodities(commodityList);

        }

    }

    public void applyTextConfig(TextSiteConfigResp textSiteConfigResp) {

        // A null config is ignored. Adapters not yet created are skipped, but titleView and
        // loadingView are used directly, so initView must have run first.
        if(textSiteConfigResp == null){
            return;
        }

        if(this.inStoreOffersAdapter != null){
            this.inStoreOffersAdapter.applyTextConfig(textSiteConfigResp);
        }

        if(this.homeDeliveryAdapter != null){
            this.homeDeliveryAdapter.applyTextConfig(textSiteConfigResp);
        }

        if(this.recommendBusinessAdapter != null){
            this.recommendBusinessAdapter.applyTextConfig(textSiteConfigResp);
        }

        this.recommendText = textSiteConfigResp.getTextRecommendForYou();
        this.titleView.setText(this.recommendText);

        this.loadingView.setLoadingText(textSiteConfigResp);

    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setMallListTabType(int mallListTabType) {
        // Each call builds a new adapter for the given type, attaches it, gives it the current
        // site text config and sends item clicks to possessFragment.openLoad. Clicks that arrive
        // before setPossessFragment are dropped. Any other type leaves the current adapter in
        // place. Adapters of other types created earlier stay in their fields and still receive
        // applyTextConfig.
        switch (mallListTabType) {
            case 1:
                this.inStoreOffersAdapter = new MallListInStoreOffersAdapter(context);
                this.recyclerView.setAdapter(inStoreOffersAdapter);
                this.inStoreOffersAdapter.applyTextConfig(LanguageStore.getSiteConfig(context));
                this.inStoreOffersAdapter.setClickListener((receiver, index, data) -> {
                    if (possessFragment != null) {
                        possessFragment.openLoad(data);
                    }
                });
                break;
            case 2:
                this.homeDeliveryAdapter = new MallListHomeDeliveryAdapter(context);
                this.recyclerView.setAdapter(homeDeliveryAdapter);
                this.homeDeliveryAdapter.applyTextConfig(LanguageStore.getSiteConfig(context));
                this.homeDeliveryAdapter.setClickListener((receiver, index, data) -> {
                    if (possessFragment != null) {
                        possessFragment.openLoad(data);
                    }
                });
                break;
            case 3:
                this.recommendBusinessAdapter = new MallListRecommendBusinessAdapter(context);
                this.recyclerView.setAdapter(recommendBusinessAdapter);
                this.recommendBusinessAdapter.applyTextConfig(LanguageStore.getSiteConfig(context));
                this.recommendBusinessAdapter.setClickListener((receiver, index, data) -> {
                    if (possessFragment != null) {
                        possessFragment.openLoad(data);
                    }
                });
                break;
        }
    }

    private BaseFragment possessFragment;

    public void setPossessFragment(BaseFragment possessFragment) {
        this.possessFragment = possessFragment;
    }

    /**
     * Undoes hideLoadingView: the loading view gets full alpha and the recycler is set to GONE
     * until the next reset.
     */
    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setAlpha(1);
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(GONE);
        }
    }

    public MallListRecommendView(@NonNull Context context) {
        super(context);
    }

    public MallListRecommendView(@NonNull Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallListRecommendView(@NonNull Context context,
                                 @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
