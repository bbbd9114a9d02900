/*
 * Shows one tab of the mall list: tab type 1 pages featured commodities (server type 3), type 2
 * pages sorted commodities (server type 4), and type 3 pages business stores. Each load first
 * queries the main list with the current filter params. A failed, null or empty answer switches
 * the tab to the recommendation view and pages unfiltered default data there. The loaders and the
 * two append methods share currentPage and showingMainList, so every later loadMore follows
 * whichever list is active. The host must set the refresh layout, may hand in a preloaded first
 * page through the cache setters, and must call onViewReady once the view exists.
 */
package cn.calsaza.uikit.ui.mall;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageMallListBusinessResp;
import cn.calsaza.nativeui.server.resp.PageMallListCommodityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.model.MallCommodityParams;
import cn.calsaza.uikit.model.MallStoreParams;
import cn.calsaza.uikit.ui.widget.MallListRecommendView;
import cn.calsaza.uikit.ui.widget.MallListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MallListTabFragment extends BaseTabFragment {

    private Context context;
    /**
     * Chooses the list for the whole fragment: 1, 2 or 3 as in the loaders below. Any other value
     * makes every loader and append branch do nothing.
     */
    private int mallListTabType;
    private ShopApiClient apiClient;
    private MallStoreParams storeParams;
    private MallCommodityParams commodityParams;
    private MallListView mallListView;
    private MallListRecommendView recommendView;
    private SmartRefreshLayout refreshLayout;
    private TextView loadNothingHint;

    /**
     * Both are refilled from LocationPrefs right before every request and passed as the second and
     * third request arguments.
     */
    private String userId;
    private String sessionId;
    /**
     * After a successful append this holds the next page to request, not the page just shown. It
     * is 1 again after resetPaging.
     */
    private int currentPage;
    private boolean isFirstPage;
    /**
     * True while the filtered main list is shown. It turns false when a main query comes back
     * failed or empty, and true again when a main query succeeds.
     */
    private boolean showingMainList;
    /**
     * Only stored and returned here; nothing in this class reads it apart from the getter.
     */
    private boolean refreshPending;

    /**
     * Preloaded first pages handed in by the host. reloadList consumes each one once and then
     * nulls it, so a second refresh always goes to the server.
     */
    private PageMallListBusinessResp businessCache;
    private PageMallListCommodityResp commodityCache;
    private PageMallListCommodityResp sortedCommodityCache;

    public MallListTabFragment() {
        this.currentPage = 1;
        this.isFirstPage = false;
        this.showingMainList = true;
        this.refreshPending = false;
        this.businessCache = null;
        this.commodityCache = null;
        this.sortedCommodityCache = null;
    }

    /**
     * Arguments travel in a Bundle so the platform can recreate the fragment with the same values.
     * onCreate reads back the tab type and isFirstPage flag; the category id is stored under its
     * key too.
     */
    public static MallListTabFragment newInstance(int mallListTabType, boolean isFirstPage, String categoryId) {
        MallListTabFragment fragment = new MallListTabFragment();
        Bundle args = new Bundle();
        args.putInt("MallListTabFragment.mallListTabType", mallListTabType);
        args.putBoolean("MallListTabFragment.isFirstPage", isFirstPage);
        args.putString("MallListTabFragment.categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the hint and both list views and tells each view its tab type and owning fragment.
     * Calls that touch these views without a null check rely on this having run, which onViewReady
     * does first.
     */
    private void bindViews(View root) {
        this.loadNothingHint = root.findViewById(ViewIds.tv_load_nothing_hint);
        this.loadNothingHint.setVisibility(View.GONE);
        this.mallListView = (MallListView) this.findView(root, ViewIds.view_mall_list);
        this.mallListView.setMallListTabType(this.mallListTabType);
        this.mallListView.setPossessFragment(this);
        this.recommendView = (MallListRecommendView) this.findView(root, ViewIds.view_mall_list_recommend);
        this.recommendView.setMallListTabType(this.mallListTabType);
        this.recommendView.setPossessFragment(this);
    }

    /**
     * Returns the flag last passed to setRefreshPending; false until then.
     */
    public boolean isRefreshPending() {
        return this.refreshPending;
    }

    /**
     * The next-page entry point for the host's load-more gesture. It asks hasMore, which reads the
     * active view, and dispatches to the loader for that list and tab. When nothing is left it
     * closes load-more and shows the no-more hint.
     */
    public void loadMore() {
        if (this.hasMore()) {
            if (this.loadNothingHint != null)
                this.loadNothingHint.setVisibility(View.GONE);
            if (this.showingMainList) {
                if (this.mallListTabType == 1) {
                    this.loadFeaturedCommodities();
                } else if (this.mallListTabType == 2) {
                    this.loadSortedCommodities();
                } else if (this.mallListTabType == 3) {
                    this.loadStores();
                }
            } else if (this.mallListTabType == 1) {
                this.loadDefaultFeaturedCommodities();
            } else if (this.mallListTabType == 2) {
                this.loadDefaultSortedCommodities();
            } else if (this.mallListTabType == 3) {
                this.loadDefaultStores();
            }
        } else {
            // Marks load-more as exhausted so the refresh layout stops offering further pages.
            // Both calls are null-guarded because they may run before the host sets the layout or
            // binds views.
            if (this.refreshLayout != null)
                this.refreshLayout.finishLoadMoreWithNoMoreData();
            if (this.loadNothingHint != null)
                this.loadNothingHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * resetPaging runs twice in this path, here and again inside reloadList. That second reset
     * also clears the refresh layout's no-more state and hides the hint.
     */
    public void resetAndLoad() {
        this.resetPaging();
        this.loadData();
    }

    /**
     * The apply methods store new filters and reload from page 1 at once. The set and update
     * methods store them only, for the next load.
     */
    public void applyStoreParams(MallStoreParams params) {
        this.storeParams = params;
        this.resetAndLoad();
    }

    /**
     * Used on the next reload for tab 3 instead of a network request.
     */
    public void setBusinessCache(PageMallListBusinessResp data) {
        this.businessCache = data;
    }

    /**
     * Used on the next reload for tab 2 instead of a network request.
     */
    public void setSortedCommodityCache(PageMallListCommodityResp data) {
        this.sortedCommodityCache = data;
    }

    /**
     * Used on the next reload for tab 1 instead of a network request.
     */
    public void setCommodityCache(PageMallListCommodityResp data) {
        this.commodityCache = data;
    }

    public void applyCommodityParams(MallCommodityParams params) {
        this.commodityParams = params;
        this.resetAndLoad();
    }

    public void applyCommodityFilters(MallCommodityParams params) {
        this.commodityParams = params;
        this.resetAndLoad();
    }

    /**
     * Hides the no-more hint and puts both views into their loading look without starting any
     * request.
     */
    public void resetLoadingViews() {
        if (this.loadNothingHint != null)
            this.loadNothingHint.setVisibility(View.GONE);
        if (this.mallListView != null)
            this.mallListView.showLoading();
        if (this.recommendView != null)
            this.recommendView.showLoadingView();
    }

    /**
     * Stores the filters only; they take effect on the next loadStores call, for example on
     * loadMore or resetAndLoad.
     */
    public void setStoreParams(MallStoreParams params) {
        this.storeParams = params;
    }

    public void setCommodityParams(MallCommodityParams params) {
        this.commodityParams = params;
    }

    public void setCommodityParamsQuietly(MallCommodityParams params) {
        this.commodityParams = params;
    }

    public void setCommodityFilters(MallCommodityParams params) {
        this.commodityParams = params;
    }

    /**
     * Switches the list between filling its parent and a fixed 350 dp height, converted to pixels
     * for this context. It dereferences mallListView directly, so call it only after the views are
     * bound.
     */
    public void setFullHeight(boolean full) {
        ViewGroup.LayoutParams lp = this.mallListView.getLayoutParams();
        lp.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : DensityUtil.dpToPx(this.context, 350.0F);
        this.mallListView.setLayoutParams(lp);
    }

    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void updateStoreParams(MallStoreParams params) {
        this.storeParams = params;
    }

    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    /**
     * Every base-class load request ends in reloadList.
     */
    @Override
    protected void loadData() {
        this.refresh();
    }

    /**
     * Returns early when no config is stored. Otherwise it pushes the texts into both views and
     * the hint, so it needs bindViews to have run first.
     */
    @Override
    protected void applyTextSiteConfig() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(this.context);
        if (siteConfig == null)
            return;
        this.mallListView.bindSiteConfig(siteConfig);
        this.recommendView.applyTextConfig(siteConfig);
        this.loadNothingHint.setText(siteConfig.getTextNoMore());
    }

    /**
     * Default loader for tab 1 in recommendation mode. It sends server type 3 with every filter
     * empty and city-buy false. On failure it closes the recommendation list; on success it
     * appends to whichever view showingMainList selects.
     */
    private void loadDefaultFeaturedCommodities() {
        this.userId = LocationPrefs.getLatitudeText(this.context);
        this.sessionId = LocationPrefs.getLongitudeText(this.context);
        this.apiClient.loadCommodityPage(this.currentPage, this.userId, this.sessionId, 3, "", "", false, "", "", "", "", "", "", new ResultCallback<PageMallListCommodityResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                finishRecommendListLoading();
            }

            @Override
            public void onSuccess(PageMallListCommodityResp data) {
                appendCommodities(data);
            }
        });
    }

    /**
     * Same default request as the tab 1 version but with server type 4, used by tab 2.
     */
    private void loadDefaultSortedCommodities() {
        this.userId = LocationPrefs.getLatitudeText(this.context);
        this.sessionId = LocationPrefs.getLongitudeText(this.context);
        this.apiClient.loadCommodityPage(this.currentPage, this.userId, this.sessionId, 4, "", "", false, "", "", "", "", "", "", new ResultCallback<PageMallListCommodityResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                finishRecommendListLoading();
            }

            @Override
            public void onSuccess(PageMallListCommodityResp data) {
                appendCommodities(data);
            }
        });
    }

    /**
     * Default store request with every filter empty and the city flag false. Failure closes the
     * recommendation list with a null page.
     */
    private void loadDefaultStores() {
        this.userId = LocationPrefs.getLatitudeText(this.context);
        this.sessionId = LocationPrefs.getLongitudeText(this.context);
        this.apiClient.loadBusinessStorePage(this.currentPage, this.userId, this.sessionId, "", "", false, "", "", "", "", new ResultCallback<PageMallListBusinessResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                finishRecommendListLoading();
            }

            @Override
            public void onSuccess(PageMallListBusinessResp data) {
                appendStores(data);
            }
        });
    }

    /**
     * Filtered main-list loader for tab 1. Each filter falls back to an empty string when no
     * commodity params are set. The city-buy flag is always false, and the brands slot is always
     * empty for this type.
     */
    private void loadFeaturedCommodities() {
        this.userId = LocationPrefs.getLatitudeText(this.context);
        this.sessionId = LocationPrefs.getLongitudeText(this.context);
        int typeId = 3;
        this.apiClient.loadCommodityPage(
                this.currentPage,
                this.userId,
                this.sessionId,
                typeId,
                this.commodityParams == null ? "" : this.commodityParams.getAreaId(),
                this.commodityParams == null ? "" : this.commodityParams.getOrderby(),
                false,
                this.commodityParams == null ? "" : this.commodityParams.getTypeId(),
                this.commodityParams == null ? "" : this.commodityParams.getServiceDiscounts(),
                this.commodityParams == null ? "" : this.commodityParams.getFeatures(),
                this.commodityParams == null ? "" : this.commodityParams.getPrices(),
                "",
                this.commodityParams == null ? "" : this.commodityParams.getKeyword(),
                new ResultCallback<PageMallListCommodityResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // A failed main query falls back to the recommendation list and its default data.
                clearMainLoadingState();
            }

            @Override
            public void onSuccess(PageMallListCommodityResp data) {
                if (data == null) {
                    clearMainLoadingState();
                    return;
                }
                PageInfoResp page = data.getPageInfo();
                // For this tab a total of zero counts as empty and falls back. The tab 2 and tab 3
                // loaders only fall back on a negative total.
                if (page == null || page.getTotalCount() <= 0) {
                    clearMainLoadingState();
                    return;
                }
                // Set back to true because an earlier fallback may have left the tab in
                // recommendation mode.
                showingMainList = true;
                appendCommodities(data);
            }
        });
    }

    /**
     * Filtered main-list loader for tab 2 with server type 4. Unlike tab 1 it sends the city-buy
     * flag and brands, and it leaves the features slot empty.
     */
    private void loadSortedCommodities() {
        this.userId = LocationPrefs.getLatitudeText(this.context);
        this.sessionId = LocationPrefs.getLongitudeText(this.context);
        int typeId = 4;
        this.apiClient.loadCommodityPage(
                this.currentPage,
                this.userId,
                this.sessionId,
                typeId,
                this.commodityParams == null ? "" : this.commodityParams.getAreaId(),
                this.commodityParams == null ? "" : this.commodityParams.getOrderby(),
                this.commodityParams != null && this.commodityParams.isCityBuy(),
                this.commodityParams == null ? "" : this.commodityParams.getTypeId(),
                this.commodityParams == null ? "" : this.commodityParams.getServiceDiscounts(),
                "",
                this.commodityParams == null ? "" : this.commodityParams.getPrices(),
                this.commodityParams == null ? "" : this.commodityParams.getBrands(),
                this.commodityParams == null ? "" : this.commodityParams.getKeyword(),
                new ResultCallback<PageMallListCommodityResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                clearMainLoadingState();
            }

            @Override
            public void onSuccess(PageMallListCommodityResp data) {
                if (data == null) {
                    clearMainLoadingState();
                    return;
                }
                PageInfoResp page = data.getPageInfo();
                if (page == null || page.getTotalCount() < 0) {
                    clearMainLoadingState();
                    return;
                }
                showingMainList = true;
                appendCommodities(data);
            }
        });
    }

    /**
     * Filtered main-list loader for tab 3. The order is orderby then area, the reverse of the
     * commodity calls. The city flag is false when no store params are set.
     */
    private void loadStores() {
        this.userId = LocationPrefs.getLatitudeText(this.context);
        this.sessionId = LocationPrefs.getLongitudeText(this.context);
        this.apiClient.loadBusinessStorePage(
                this.currentPage,
                this.userId,
                this.sessionId,
                this.storeParams == null ? "" : this.storeParams.getOrderby(),
                this.storeParams == null ? "" : this.storeParams.getAreaId(),
                this.storeParams != null && this.storeParams.isCityBusiness(),
                this.storeParams == null ? "" : this.storeParams.getTypeId(),
                this.storeParams == null ? "" : this.storeParams.getServiceDiscounts(),
                this.storeParams == null ? "" : this.storeParams.getOpenTime(),
                this.storeParams == null ? "" : this.storeParams.getKeyword(),
                new ResultCallback<PageMallListBusinessResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                clearMainLoadingState();
            }

            @Override
            public void onSuccess(PageMallListBusinessResp data) {
                if (data == null) {
                    clearMainLoadingState();
                    return;
                }
                PageInfoResp page = data.getPageInfo();
                if (page == null || page.getTotalCount() < 0) {
                    clearMainLoadingState();
                    return;
                }
                showingMainList = true;
                appendStores(data);
            }
        });
    }

    /**
     * Shows one page of stores in whichever view showingMainList selects. The page number comes
     * from the server when page info is present; otherwise the current value is kept. The
     * first-page flag handed to the view is derived from that number.
     */
    private void appendStores(PageMallListBusinessResp data) {
        if (data == null)
            return;
        PageInfoResp page = data.getPageInfo();
        this.currentPage = page == null ? this.currentPage : page.getCurrentPage();
        // Example: a page of current 2 with totalPage 3 gives hasMore true, so currentPage becomes
        // 3 below. Current 3 of 3 gives false and shows the no-more hint. Missing page info always
        // means no more.
        boolean hasMore = page != null && this.currentPage < page.getTotalPage();
        if (this.showingMainList) {
            // Only a host of type MallSearchListActivity is told to show its city-business option.
            // clearMainLoadingState hides it again on fallback.
            if (this.getActivity() instanceof MallSearchListActivity) {
                ((MallSearchListActivity) this.getActivity()).setCityBusinessVisible(true);
            }
            this.recommendView.setVisibility(View.GONE);
            this.mallListView.setLoadMore(hasMore);
            this.mallListView.setBusinessData(this.currentPage == 1, data.getBusinessList());
            // The view's own flag, set just above, decides the outcome. The increment makes
            // currentPage the next page that loadMore will request.
            if (this.mallListView.isLoadMore()) {
                this.currentPage = this.currentPage + 1;
                if (this.refreshLayout != null) {
                    this.refreshLayout.finishLoadMore(true);
                }
                this.loadNothingHint.setVisibility(View.GONE);
            } else {
                if (this.refreshLayout != null) {
                    this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
                this.loadNothingHint.setVisibility(View.VISIBLE);
            }
        } else {
            this.recommendView.setVisibility(View.VISIBLE);
            this.recommendView.setLoadMore(hasMore);
            this.recommendView.updateRecommendBusinessList(this.currentPage == 1, data.getBusinessList());
            if (this.recommendView.isLoadMore()) {
                this.currentPage = this.currentPage + 1;
                if (this.refreshLayout != null) {
                    this.refreshLayout.finishLoadMore(true);
                }
                this.loadNothingHint.setVisibility(View.GONE);
            } else {
                if (this.refreshLayout != null) {
                    this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
                this.loadNothingHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same paging and view switching as appendStores, but for commodities. Tab 1 feeds the
     * in-store offers list and tab 2 the commodity or home-delivery list. For tab 3 no data is
     * set, but paging and the load-more state still change.
     */
    private void appendCommodities(PageMallListCommodityResp data) {
        if (data == null)
            return;
        PageInfoResp page = data.getPageInfo();
        this.currentPage = page == null ? this.currentPage : page.getCurrentPage();
        boolean hasMore = page != null && this.currentPage < page.getTotalPage();
        if (this.showingMainList) {
            this.recommendView.setVisibility(View.GONE);
            this.mallListView.setLoadMore(hasMore);
            if (this.mallListTabType == 1) {
                this.mallListView.setInStoreOffersData(this.currentPage == 1, data.getCommodityList());
            } else if (this.mallListTabType == 2) {
                this.mallListView.setCommodityData(this.currentPage == 1, data.getCommodityList());
            }
            if (this.mallListView.isLoadMore()) {
                this.currentPage = this.currentPage + 1;
                if (this.refreshLayout != null) {
                    this.refreshLayout.finishLoadMore(true);
                }
                this.loadNothingHint.setVisibility(View.GONE);
            } else {
                if (this.refreshLayout != null) {
                    this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
                this.loadNothingHint.setVisibility(View.VISIBLE);
            }
        } else {
            this.recommendView.setVisibility(View.VISIBLE);
            this.recommendView.setLoadMore(hasMore);
            if (this.mallListTabType == 1) {
                this.recommendView.updateInStoreOffersList(this.currentPage == 1, data.getCommodityList());
            } else if (this.mallListTabType == 2) {
                this.recommendView.updateHomeDeliveryList(this.currentPage == 1, data.getCommodityList());
            }
            if (this.recommendView.isLoadMore()) {
                this.currentPage = this.currentPage + 1;
                if (this.refreshLayout != null) {
                    this.refreshLayout.finishLoadMore(true);
                }
                this.loadNothingHint.setVisibility(View.GONE);
            } else {
                if (this.refreshLayout != null) {
                    this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
                this.loadNothingHint.setVisibility(View.VISIBLE);
            }
        }
    }

    // Switches to the recommendation list and loads its unfiltered default data.
    private void clearMainLoadingState() {
        // The flag flips first so finishMainListLoading and the default loaders' appends all act
        // on the recommendation side. The main list is closed with a null page before the default
        // request goes out.
        this.showingMainList = false;
        this.finishMainListLoading();
        this.recommendView.setVisibility(View.VISIBLE);
        if (this.mallListTabType == 1) {
            this.loadDefaultFeaturedCommodities();
        } else if (this.mallListTabType == 2) {
            this.loadDefaultSortedCommodities();
        } else if (this.mallListTabType == 3) {
            // getActivity can return null while the fragment is detached; instanceof is false for
            // null, so the inner check never fails there.
            if (this.getActivity() instanceof MallSearchListActivity) {
                MallSearchListActivity searchListActivity = (MallSearchListActivity) this.getActivity();
                if (searchListActivity != null) {
                    searchListActivity.setCityBusinessVisible(false);
                }
            }
            this.loadDefaultStores();
        }
    }

    /**
     * Ends the refresh layout's load-more as failed and gives the main view a null list for the
     * current page. That null page is how the view shows the empty or failed state.
     */
    private void finishMainListLoading() {
        if (this.refreshLayout != null)
            this.refreshLayout.finishLoadMore(false);
        if (this.mallListTabType == 1) {
            this.mallListView.setInStoreOffersData(this.currentPage == 1, null);
        } else if (this.mallListTabType == 2) {
            this.mallListView.setCommodityData(this.currentPage == 1, null);
        } else if (this.mallListTabType == 3) {
            this.mallListView.setBusinessData(this.currentPage == 1, null);
        }
    }

    /**
     * The recommendation-side counterpart of finishMainListLoading, used when a default request
     * fails.
     */
    private void finishRecommendListLoading() {
        if (this.refreshLayout != null)
            this.refreshLayout.finishLoadMore(false);
        if (this.mallListTabType == 1) {
            this.recommendView.updateInStoreOffersList(this.currentPage == 1, null);
        } else if (this.mallListTabType == 2) {
            this.recommendView.updateHomeDeliveryList(this.currentPage == 1, null);
        } else if (this.mallListTabType == 3) {
            this.recommendView.updateRecommendBusinessList(this.currentPage == 1, null);
        }
    }

    /**
     * Both views get page 1 and load-more off, so hasMore stays false until the next append sets
     * it again. The null checks allow calls before the views are bound.
     */
    private void resetPaging() {
        this.currentPage = 1;
        if (this.mallListView != null) {
            this.mallListView.setCurrentPage(1);
            this.mallListView.setLoadMore(false);
        }
        if (this.recommendView != null) {
            this.recommendView.setCurrentPage(this.currentPage);
            this.recommendView.setLoadMore(false);
        }
    }

    // Uses a preloaded first page if one was handed in, otherwise queries the server.
    private void reloadList() {
        PageInfoResp pageInfo;
        // Clears any earlier no-more state so the layout will offer load-more again after this
        // reload.
        if (this.refreshLayout != null) {
            this.refreshLayout.setNoMoreData(false);
        }
        if (this.loadNothingHint != null) {
            this.loadNothingHint.setVisibility(View.GONE);
        }
        this.resetPaging();
        // Before onViewReady binds the views, a reload only resets paging and loads nothing.
        if (this.mallListView == null || this.recommendView == null) {
            return;
        }
        if (this.mallListTabType == 1) {
            if (this.commodityCache == null) {
                this.loadFeaturedCommodities();
            } else {
                pageInfo = this.commodityCache.getPageInfo();
                // A cached tab 1 page needs a total above zero to count as data, matching the
                // server path. A cache with zero items falls back to recommendations.
                if (pageInfo != null && pageInfo.getTotalCount() > 0) {
                    this.showingMainList = true;
                    this.appendCommodities(this.commodityCache);
                } else {
                    this.clearMainLoadingState();
                }
                // Nulled whether it was shown or fell back, so the cache is never used twice.
                this.commodityCache = null;
            }
        } else if (this.mallListTabType == 2) {
            if (this.sortedCommodityCache == null) {
                this.loadSortedCommodities();
            } else {
                pageInfo = this.sortedCommodityCache.getPageInfo();
                // Tab 2 accepts a total of zero here, the same as its server path.
                if (pageInfo != null && pageInfo.getTotalCount() >= 0) {
                    this.showingMainList = true;
                    this.appendCommodities(this.sortedCommodityCache);
                } else {
                    this.clearMainLoadingState();
                }
                this.sortedCommodityCache = null;
            }
        } else if (this.mallListTabType == 3) {
            if (this.businessCache == null) {
                this.loadStores();
            } else {
                pageInfo = this.businessCache.getPageInfo();
                // Tab 3 accepts a total of zero here too, as loadStores does.
                if (pageInfo != null && pageInfo.getTotalCount() >= 0) {
                    this.showingMainList = true;
                    this.appendStores(this.businessCache);
                } else {
                    this.clearMainLoadingState();
                }
                this.businessCache = null;
            }
        }
    }

    /**
     * The answer comes from the active view's load-more flag, which the append methods set. It is
     * false when that view is not bound yet.
     */
    public boolean hasMore() {
        if (this.showingMainList) {
            return this.mallListView != null && this.mallListView.isLoadMore();
        }
        return this.recommendView != null && this.recommendView.isLoadMore();
    }

    protected void refresh() {
        this.reloadList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab does not wait for the base class's lazy trigger; loading starts from
        // onViewReady.
        super.setLazyLoad(false);
        this.context = this.getContext();
        this.apiClient = new ShopApiClient(this.context);
        Bundle args = this.getArguments();
        // Missing arguments or a missing key default to tab type 1 and isFirstPage false.
        this.mallListTabType = args == null ? 1 : args.getInt("MallListTabFragment.mallListTabType", 1);
        this.isFirstPage = args != null && args.getBoolean("MallListTabFragment.isFirstPage", false);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the fragment's own context, not the inflater passed in, and does not
        // attach to the container.
        return LayoutInflater.from(this.context).inflate(LayoutRes2.fragment_mall_list_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first tab looks up its list this early so it can show loading at once.
        // bindViews looks it up again later.
        if (this.isFirstPage) {
            this.mallListView = (MallListView) this.findView(view, ViewIds.view_mall_list);
            this.mallListView.setLoadingVisibility(View.VISIBLE);
        }
    }

    /**
     * The host's signal that the view is in place. It binds views, chooses the loading look,
     * applies texts and then loads. The order matters because applyTextSiteConfig and loadData
     * both need bound views.
     */
    public void onViewReady(View view) {
        this.bindViews(view);
        // A preloaded cache will be shown without a network wait, so the spinner is hidden from
        // the start.
        if (this.commodityCache != null || this.sortedCommodityCache != null || this.businessCache != null) {
            this.mallListView.setLoadingVisibility(View.GONE);
        } else {
            this.mallListView.setLoadingVisibility(View.VISIBLE);
        }
        this.applyTextSiteConfig();
        this.loadData();
    }
}
