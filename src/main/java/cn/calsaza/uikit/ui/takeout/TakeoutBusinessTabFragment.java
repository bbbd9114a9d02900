/*
 * Shows a paged list of takeout businesses for one navigation tab, filtered by district, city, nav
 * id and optional sort, tag and delivery filters. The host creates it with newInstance and then
 * injects the client, refresh layout, filter params and location ids through setters; none of
 * these are read until a request is made. Only the tab whose navId equals firstSelectNavId builds
 * its view in onViewCreated; other tabs wait until the host calls setupView. Loading runs from
 * reload or loadNextPage into requestList, and the callback ends in handlePageResult or
 * onLoadFail, which update the page counter held by the layout and the refresh layout's load-more
 * state.
 */
package cn.calsaza.uikit.ui.takeout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.TakeoutClient;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageTakeOutBusinessResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.model.TakeoutFilterParams;
import cn.calsaza.uikit.ui.widget.TakeOutBusinessLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TakeoutBusinessTabFragment extends BaseTabFragment {
    private Context context;
    private String navId;
    @Nullable
    private TakeOutBusinessLayout layout;
    @Nullable
    private TakeoutClient apiClient;
    @Nullable
    private String districtId;
    @Nullable
    private String cityId;
    @Nullable
    private SmartRefreshLayout refreshLayout;
    /**
     * May stay null; requestList then sends sort 0 and empty tag and delivery strings.
     */
    private TakeoutFilterParams filterParams;
    /**
     * Empty string when no arguments are present; compared with navId to decide whether the view
     * is set up eagerly.
     */
    private String firstSelectNavId;

    /**
     * Both ids travel in the arguments Bundle so they survive fragment recreation; onCreate reads
     * them back under the same keys.
     */
    public static TakeoutBusinessTabFragment newInstance(String navId, String firstSelectNavId) {
        Bundle args = new Bundle();
        args.putString("TakeoutBusinessTabFragment.navId", navId);
        args.putString("TakeoutBusinessTabFragment.firstSelectNavId", firstSelectNavId);
        TakeoutBusinessTabFragment fragment = new TakeoutBusinessTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setDistrictId(@Nullable String districtId) {
        this.districtId = districtId;
    }

    public void setCityId(@Nullable String cityId) {
        this.cityId = cityId;
    }

    public void setRefreshLayout(@Nullable SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setApiClient(@Nullable TakeoutClient apiClient) {
        this.apiClient = apiClient;
    }

    public void setFilterParams(TakeoutFilterParams params) {
        this.filterParams = params;
    }

    public void hideLoading(){
        if (layout != null){
            layout.hideLoading();
        }
    }

    /**
     * A data refresh always restarts from the first page rather than appending.
     */
    @Override
    protected void onRefreshData() {
        reload();
    }

    @Override
    protected void onRefreshView() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        // If no site config is stored yet, the texts are left as inflated.
        if (siteConfig == null) {
            return;
        }
        layout.applyTexts(siteConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's own refresh is turned off; paging is driven through the refreshLayout
        // handed in by the host.
        super.setRefreshEnabled(false);
        context = getContext();
        Bundle args =getArguments();
        // Missing arguments or keys fall back to empty strings, so the equals check in
        // onViewCreated never meets a null.
        navId = args==null?"":args.getString("TakeoutBusinessTabFragment.navId","");
        firstSelectNavId = args==null?"":args.getString("TakeoutBusinessTabFragment.firstSelectNavId","");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(context)
                .inflate(LayoutRes2.fragment_takeout_business_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the initially selected tab builds its content right away
        if (firstSelectNavId.equals(navId)){
            setupView(view);
        }
    }

    /**
     * Must run before any request, since requestList and handlePageResult read the current page
     * from the layout.
     */
    private void initLayout(View view) {
        layout = (TakeOutBusinessLayout) findView(view, ViewIds.layout_takeout_business);
        layout.setOnClickTakeOutBusinessListener(this::openLoad);
    }

    /**
     * False until setupView has run, and false again once the last page has been loaded.
     */
    public boolean canLoadMore(){
        return layout!=null && layout.isLoadMore();
    }

    /**
     * The order matters: the layout must be found before texts are applied and before
     * onRefreshData resets paging and requests page one.
     */
    public void setupView(View view) {
        initLayout(view);
        onRefreshView();
        onRefreshData();
    }

    /**
     * The page to request was already advanced by handlePageResult after the previous success, so
     * this only checks the flag and asks again.
     */
    public void loadNextPage() {
        if (layout == null){
            return;
        }
        if (layout.isLoadMore()) {
            layout.setNoMoreDataVisible(View.GONE);
            requestList(districtId,cityId);
        } else {
            if (refreshLayout!=null) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            layout.setNoMoreDataVisible(View.VISIBLE);
        }
    }

    /**
     * Does nothing until the view is set up; otherwise it resets paging and reloads, and reload
     * resets paging once more before requesting.
     */
    public void refreshList() {
        if (layout == null){
            return;
        }
        layout.resetPaging();
        onRefreshData();
    }

    /**
     * Clears any earlier no-more-data state so load-more works again after the list restarts.
     */
    private void reload() {
        if (refreshLayout!=null){
            refreshLayout.setNoMoreData(false);
            layout.setNoMoreDataVisible(View.GONE);
        }
        if (layout!=null) {
            layout.resetPaging();
            requestList(districtId,cityId);
        }
    }

    /**
     * A failed first page replaces the list with empty data through the true flag, while a failed
     * later page keeps the items already shown; either way further load-more is stopped.
     */
    private void onLoadFail() {
        if (layout.getCurrentPage() == 1) {
            layout.setData(true, null);
        } else {
            layout.setData(false, null);
        }
        if (refreshLayout!=null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        layout.setNoMoreDataVisible(View.GONE);
    }

    private void requestList(
            @Nullable String districtId,
            @Nullable String cityId
    ) {
        // Without an injected client nothing is requested and the refresh layout is not finished.
        if (apiClient == null) {
            return;
        }
        // The page sent is the layout's current page, which handlePageResult has already moved one
        // past the last loaded page.
        apiClient.getShopList(layout.getCurrentPage(), districtId, cityId, filterParams == null ? 0 : filterParams.getSort(),
                filterParams == null ? "" : filterParams.getSpecialTagIds(),
                filterParams == null ?"": filterParams.getDeliveryStyle(),
                "", navId, new ResultCallback<PageTakeOutBusinessResp, ApiError>() {
                    @Override
                    public void onFail(ApiError err) {
                        onLoadFail();
                    }

                    @Override
                    public void onSuccess(PageTakeOutBusinessResp data) {
                        handlePageResult(data);
                    }
                });
    }

    private void handlePageResult(PageTakeOutBusinessResp response) {
        if (response == null) {
            if (refreshLayout!=null) {
                refreshLayout.finishLoadMore(false);
            }
            return;
        }
        // The server's page number wins when present; otherwise the locally tracked page is kept.
        PageInfoResp pageInfo = response.getPageInfo();
        layout.setCurrentPage(pageInfo == null ? layout.getCurrentPage() : pageInfo.getCurrentPage());
        // Example: page 2 of 5 gives loadMore true; page 5 of 5, or no page info at all, gives
        // false.
        layout.setLoadMore(pageInfo != null && layout.getCurrentPage() < pageInfo.getTotalPage());
        // Page 1 replaces the list and later pages append to it.
        if (layout.getCurrentPage() == 1) {
            layout.setData(true, response.getTakeOutBusinessList());
        } else {
            layout.setData(false, response.getTakeOutBusinessList());
        }

        // Advancing the page here means loadNextPage can request the following page without
        // computing it.
        if (layout.isLoadMore()) {
            layout.setCurrentPage(layout.getCurrentPage() + 1);
            if (refreshLayout!=null) {
                refreshLayout.finishLoadMore(true);
            }
            layout.setNoMoreDataVisible(View.GONE);
        } else if (layout.getCurrentPage() == 1 && (response.getTakeOutBusinessList() == null
                || response.getTakeOutBusinessList().isEmpty())) {
            if (refreshLayout!=null) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            layout.setNoMoreDataVisible(View.GONE);
        } else {
            if (refreshLayout!=null) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            layout.setNoMoreDataVisible(View.VISIBLE);
        }
    }

}
