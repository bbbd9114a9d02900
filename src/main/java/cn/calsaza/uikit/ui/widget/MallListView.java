/*
 * Shows one mall list tab (in-store offers, home delivery or businesses) in a single
 * GlideRecyclerView with a loading overlay on top. setMallListTabType picks the adapter, layout
 * manager, side padding and dividers for the tab. The set…Data methods then either replace the
 * list, reconfiguring the layout for empty or filled data and revealing the content, or append a
 * page to the current adapter. Page number and the load-more flag are only stored here for the
 * caller. Item clicks and list-height changes go to the owning MallListTabFragment, and initViews
 * must run before any other method because they all use the views and decorations it builds.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calsaza.R;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.MallListBusinessResp;
import cn.calsaza.nativeui.server.resp.MallListCommodityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.base.BaseScrollView;
import cn.calsaza.uikit.base.GlideRecyclerView;
import cn.calsaza.uikit.ui.mall.MallListTabFragment;
import cn.calsaza.uikit.ui.mall.MallSearchListActivity;
import cn.calsaza.uikit.ui.mall.adapter.MallListBusinessAdapter;
import cn.calsaza.uikit.ui.mall.adapter.MallListHomeDeliveryAdapter;
import cn.calsaza.uikit.ui.mall.adapter.MallListInStoreOffersAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class MallListView extends BaseScrollView {
    /**
     * Two-column vertical grid shared by both commodity tabs; replace calls switch back to this
     * same instance.
     */
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * The empty manager is a separate linear manager that replace calls install, with no
     * decoration, when they bring no rows.
     */
    private LinearLayoutManager businessLayoutManager, emptyLayoutManager;
    /**
     * Added together with horizontalDecoration for the grid tabs, and also handed to that
     * decoration's builder.
     */
    private VerticalDividerItemDecoration verticalDecoration;
    /**
     * businessDecoration is the only divider used for the business list.
     */
    private HorizontalDividerItemDecoration horizontalDecoration, businessDecoration;
    private LoadingView loadingView;
    private GlideRecyclerView recyclerView;
    private MallListInStoreOffersAdapter inStoreOffersAdapter;
    private MallListHomeDeliveryAdapter homeDeliveryAdapter;
    private MallListBusinessAdapter businessAdapter;
    /**
     * Starts at 1 and changes only through setCurrentPage.
     */
    private int currentPage = 1;
    private boolean loadMore = false;

    /**
     * May stay null; every use below checks it first.
     */
    private MallListTabFragment tabFragment;


    public MallListView(@NonNull Context context) {
        super(context);
    }

    public MallListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes from the last index down so that removing one entry never shifts the indices still
     * to be removed; with two decorations it removes index 1, then index 0. A null view is
     * ignored.
     */
    private void removeAllItemDecorations(RecyclerView recycler) {
        if (recycler == null) return;
        if (recycler.getItemDecorationCount() > 0) {
            for (int i = recycler.getItemDecorationCount() - 1; i >= 0; i--) {
                recycler.removeItemDecorationAt(i);
            }
        }
    }

    /**
     * Does nothing until an owning fragment has been set.
     */
    private void setListHeight(boolean full) {
        if (tabFragment != null) {
            tabFragment.setFullHeight(full);
        }
    }

    /**
     * Only the start and end padding change; top and bottom keep their current values, and
     * relative padding makes start and end follow the layout direction.
     */
    private void setRecyclerPadding(int left, int right) {
        recyclerView.setPaddingRelative(left, recyclerView.getPaddingTop(),
                right, recyclerView.getPaddingBottom());
    }

    @Override
    public void initView() {
        // Inflates the layout and attaches it to this view; the views below are looked up in it.
        View view = inflate(context2, R.layout.view_mall_list, this);

        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        businessLayoutManager = new LinearLayoutManager(context2, LinearLayoutManager.VERTICAL, false);
        emptyLayoutManager = new LinearLayoutManager(context2, LinearLayoutManager.VERTICAL, false);

        // Transparent paints make these dividers act only as spacing; each second paint gets half
        // the first one's value (9 and 4.5 here, 10 and 5 below).
        verticalDecoration = new VerticalDividerItemDecoration
                .Builder(context2)
                .setPaint(PaintFactory.createPaintWithColorRes(context2, R.color.transparent, 9))
                .setPaint2(PaintFactory.createPaintWithColorRes(context2, R.color.transparent, 4.5f))
                .setShowLastDivider(true)
                .build();

        horizontalDecoration = new HorizontalDividerItemDecoration
                .Builder(context2)
                .setVerticalDecoration(verticalDecoration)
                .setPaint(PaintFactory.createPaintWithColorRes(context2, R.color.transparent, 10))
                .setPaint2(PaintFactory.createPaintWithColorRes(context2, R.color.transparent, 5))
                .setShowLastDivider(true)
                .build();

        businessDecoration = new HorizontalDividerItemDecoration
                .Builder(context2)
                .setPaint(PaintFactory.createPaintWithColorRes(context2, R.color.transparent, 10))
                .setPaint2(PaintFactory.createPaintWithColorRes(context2, R.color.transparent, 5))
                .setShowLastDivider(true)
                .build();

        // The cast needs the layout's recycler_mall_list to be a GlideRecyclerView.
        recyclerView = (GlideRecyclerView) findView(view, R.id.recycler_mall_list);

        loadingView = (LoadingView) findView(view, R.id.view_loading);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void showContent() {
        // With no loading view this returns early, so the recycler is not made visible either.
        if (loadingView == null) return;
        // Alpha 0 hides the overlay while it keeps its place in the layout.
        loadingView.setAlpha(0f);
        if (recyclerView != null) recyclerView.setVisibility(VISIBLE);
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * Replace path: decorations are cleared first so the ones from the previous layout do not
     * stack. Empty or null data shrinks the list height and uses the empty manager; otherwise the
     * list takes full height with the business manager and divider. The adapter receives the data
     * as given, even null. The append path only forwards data and leaves layout and overlay
     * untouched. businessAdapter exists only after setMallListTabType ran with a business type.
     */
    public void setBusinessData(boolean isReplace, List<MallListBusinessResp> data) {
        if (isReplace) {
            removeAllItemDecorations(recyclerView);
            if (data == null || data.isEmpty()) {
                setListHeight(false);
                setRecyclerPadding(0, 0);
                recyclerView.setLayoutManager(emptyLayoutManager);
            } else {
                setListHeight(true);
                setRecyclerPadding(0, 0);
                recyclerView.setLayoutManager(businessLayoutManager);
                recyclerView.addItemDecoration(businessDecoration);
            }

            businessAdapter.setBusinesses(data);

            showContent();
        } else {
            businessAdapter.appendBusinesses(data);
        }
    }

    /**
     * Same flow as setBusinessData but for the two-column grid with both divider decorations; it
     * uses homeDeliveryAdapter, which exists only after setMallListTabType(2).
     */
    public void setCommodityData(boolean isReplace, List<MallListCommodityResp> data) {
        if (isReplace) {
            removeAllItemDecorations(recyclerView);
            if (data == null || data.isEmpty()) {
                setListHeight(false);
                setRecyclerPadding(0, 0);
                recyclerView.setLayoutManager(emptyLayoutManager);
            } else {
                setListHeight(true);
                // 7.5dp on each side; dp2px converts to pixels, for example 15px on a screen with
                // density 2.
                setRecyclerPadding(DensityUtil.dp2px(context2, 7.5f), DensityUtil.dp2px(context2, 7.5f));
                recyclerView.setLayoutManager(staggeredLayoutManager);
                recyclerView.addItemDecoration(verticalDecoration);
                recyclerView.addItemDecoration(horizontalDecoration);
            }

            homeDeliveryAdapter.replaceCommodities(data);

            showContent();
        } else {
            homeDeliveryAdapter.appendCommodities(data);
        }
    }

    /**
     * Mirrors setCommodityData but feeds inStoreOffersAdapter, which exists only after
     * setMallListTabType(1).
     */
    public void setInStoreOffersData(boolean isReplace, List<MallListCommodityResp> data) {
        if (isReplace) {
            removeAllItemDecorations(recyclerView);
            if (data == null || data.isEmpty()) {
                setListHeight(false);
                setRecyclerPadding(0, 0);
                recyclerView.setLayoutManager(emptyLayoutManager);
            } else {
                setListHeight(true);
                setRecyclerPadding(DensityUtil.dp2px(context2, 7.5f), DensityUtil.dp2px(context2, 7.5f));
                recyclerView.setLayoutManager(staggeredLayoutManager);
                recyclerView.addItemDecoration(verticalDecoration);
                recyclerView.addItemDecoration(horizontalDecoration);
            }

            inStoreOffersAdapter.replaceCommodities(data);

            showContent();
        } else {
            inStoreOffersAdapter.appendCommodities(data);
        }
    }

    /**
     * A null config changes nothing; each adapter that has been created gets the texts, and so
     * does the loading view.
     */
    public void bindSiteConfig(TextSiteConfigResp siteConfig) {
        if (siteConfig == null) return;
        if (inStoreOffersAdapter != null) {
            inStoreOffersAdapter.applyTextConfig(siteConfig);
        }
        if (homeDeliveryAdapter != null) {
            homeDeliveryAdapter.applyTextConfig(siteConfig);
        }
        if (businessAdapter != null) {
            businessAdapter.applyTextConfig(siteConfig);
        }
        loadingView.setLoadingText(siteConfig);
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * VISIBLE makes the overlay opaque; any other value, INVISIBLE or GONE included, sets alpha 0.
     * Only alpha changes, and the recycler's visibility is not touched.
     */
    public void setLoadingVisibility(int visibility) {
        loadingView.setAlpha(visibility == View.VISIBLE ? 1f : 0f);
    }

    /**
     * 1 selects in-store offers, 2 home delivery and any other value the business list. Only the
     * chosen adapter is created; the other two stay null, so the later data calls must match the
     * tab. Decorations added here are cleared by the next replace call before it adds its own.
     */
    public void setMallListTabType(int tabType) {
        switch (tabType) {
            case 1: // in-store offers
                setRecyclerPadding(DensityUtil.dp2px(context2, 7.5f), DensityUtil.dp2px(context2, 7.5f));
                recyclerView.setLayoutManager(staggeredLayoutManager);
                recyclerView.addItemDecoration(verticalDecoration);
                recyclerView.addItemDecoration(horizontalDecoration);
                inStoreOffersAdapter = new MallListInStoreOffersAdapter(context2);
                recyclerView.setAdapter(inStoreOffersAdapter);
                // Starting texts come from LanguageStore; bindSiteConfig can apply a newer config
                // later.
                inStoreOffersAdapter.applyTextConfig(LanguageStore.getSiteConfig(context2));
                // The click type is ignored; every click opens its url through the fragment.
                inStoreOffersAdapter.setClickListener((v, type, url) -> {
                    if (tabFragment != null) {
                        tabFragment.openLoad(url);
                    }
                });
                break;
            case 2: // home delivery
                setRecyclerPadding(DensityUtil.dp2px(context2, 7.5f), DensityUtil.dp2px(context2, 7.5f));
                recyclerView.setLayoutManager(staggeredLayoutManager);
                recyclerView.addItemDecoration(verticalDecoration);
                recyclerView.addItemDecoration(horizontalDecoration);
                homeDeliveryAdapter = new MallListHomeDeliveryAdapter(context2);
                recyclerView.setAdapter(homeDeliveryAdapter);
                homeDeliveryAdapter.applyTextConfig(LanguageStore.getSiteConfig(context2));
                homeDeliveryAdapter.setClickListener((v, type, url) -> {
                    if (tabFragment != null) {
                        tabFragment.openLoad(url);
                    }
                });
                break;
            default: // businesses
                setRecyclerPadding(0, 0);
                recyclerView.setLayoutManager(businessLayoutManager);
                recyclerView.addItemDecoration(businessDecoration);
                businessAdapter = new MallListBusinessAdapter(context2);
                recyclerView.setAdapter(businessAdapter);
                businessAdapter.applyTextConfig(LanguageStore.getSiteConfig(context2));
                // Type 1 opens the url in the fragment; type 2 opens a product detail only when
                // the fragment sits in a MallSearchListActivity; other types do nothing.
                businessAdapter.setClickListener((v, type, url) -> {
                    if (tabFragment == null) return;
                    switch (type) {
                        case 1:
                            tabFragment.openLoad(url);
                            break;
                        case 2:
                            if (tabFragment.getActivity() instanceof MallSearchListActivity) {
                                MallSearchListActivity mallSearchListActivity = (MallSearchListActivity) tabFragment.getActivity();
                                mallSearchListActivity.openProductDetail(url);
                            }
                            break;
                        default:
                            break;
                    }
                });
                break;
        }
    }

    public void setPossessFragment(MallListTabFragment possessFragment) {
        tabFragment = possessFragment;
    }

    @Override
    public void initData() {
    }

    /**
     * Opposite of showContent: the overlay becomes opaque and the recycler GONE, each step checked
     * for null on its own.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setAlpha(1f);
        }
        if (recyclerView != null) recyclerView.setVisibility(GONE);
    }
}
