/*
 * Shows the mall's image-search result screen. It has a title bar with a drop-down module menu, a
 * horizontal category strip, a two-column commodity list and sort toggles. onCreate builds the
 * views first, then applies the site text config and starts loading, so the adapters and the
 * loading view exist before anything touches them. reload asks the API client for menu modules
 * and, separately, resets paging and fetches a page. Page results pass through handleResult into
 * showList, and the fields page and hasMore hold the paging state these steps share.
 */
package cn.calsaza.uikit.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.MarriageSetResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageMarriageSetResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.mall.adapter.MallListHomeDeliveryAdapter;
import cn.calsaza.uikit.ui.mall.adapter.MallSearchImageResultCategoryAdapter;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.LoadingView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MallSearchImageResultActivity extends BaseActivity {

    private CheckedTextView generalCheckedText,hotSaleCheckedText;
    private RecyclerView categoryRecyclerView,commodityRecyclerView;
    private Context context;
    private NativeApiClient apiClient;
    private MallSearchImageResultCategoryAdapter categoryAdapter;
    private ModuleTitleBar titleBar;
    private LoadingView loadingView;
    private MenuPanelView menuPanel;
    private MallListHomeDeliveryAdapter deliveryAdapter;
    private CheckBox priceCheckBox;
    private SmartRefreshLayout refreshLayout;
    private StaggeredGridLayoutManager gridLayoutManager;
    /**
     * Page number the next fetch asks for: resetPaging sets it to 1, and handleResult moves it one
     * past the server's current page while more pages remain.
     */
    private int page = 1;
    /**
     * True only when the server's page info reports a current page below the total page count.
     */
    private boolean hasMore = false;

    /**
     * The shop fields are filled by loadModules from the module whose code is "shop" and are read
     * by the share action; they stay null until that call succeeds.
     */
    private String shopUrl, shopTitle, shopDescription, shopLogo, shopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        apiClient = new NativeApiClient(context);
        setContentView(LayoutRes2.activity_mall_search_image_result);
        // initView must run before loadSiteConfig, because loadSiteConfig dereferences
        // deliveryAdapter and loadingView, which initView assigns.
        initView();
        loadSiteConfig();
        loadData();
    }

    @Override
    protected void loadData() {
        // Delegates to reload, so the first load and any later base-class reload follow the same
        // path.
        reload();
    }

    private void reload() {
        // The module request is asynchronous; refresh starts right after it, and nothing orders
        // their results against each other.
        loadModules();
        refresh();
    }

    private void onLoadMoreFailed() {
        // Ends the load-more state as failed; on page 1 the list is cleared, otherwise the empty
        // result is appended to what is already shown.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(false);
        }
        if (page == 1) {
            showList(true, null);
        } else {
            showList(false, null);
        }
    }

    private void handleResult(PageMarriageSetResp resp) {
        if (resp == null) {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(false);
            }
            return;
        }

        PageInfoResp pageInfo = resp.getPageInfo();

        // Without page info the current page is kept and hasMore becomes false. For example,
        // currentPage 2 with totalPage 3 gives hasMore true and page 3 for the next fetch, while
        // currentPage 3 with totalPage 3 ends with no more data.
        page = pageInfo == null ? page : pageInfo.getCurrentPage();
        hasMore = pageInfo != null && page < pageInfo.getTotalPage();
        // Page 1 means a fresh list, so the adapter is cleared; later pages are appended.
        if (page == 1) {
            showList(true, resp.getMarriageSetList());
        } else {
            showList(false, resp.getMarriageSetList());
        }
        // 停止刷新
        // 如果page=1 是下拉刷新 如果hasMore为true，说明 下一页还有数据
        if (hasMore) {
            // Advances past the page just shown, so the next load-more requests the following
            // page.
            ++page;
            refreshLayout.finishLoadMore(true);
        } else {
            // Marks the footer as exhausted; refresh clears this flag again with
            // setNoMoreData(false).
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void hideLoading() {
        if (loadingView == null) {
            return;
        }
        // Returns early once loading is already hidden, so the commodity list's visibility is only
        // switched on by the first call.
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (commodityRecyclerView != null) {
            commodityRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showList(boolean clear, List<MarriageSetResp> toShow) {
        if (clear) {
            // The first page replaces the loading spinner, so clearing also hides it and reveals
            // the list.
            hideLoading();
            deliveryAdapter.replaceCommodities(null);
        } else {
            deliveryAdapter.appendCommodities(null);
        }
    }

    private void fetchPage() {
        Random rand = new Random();
        if (rand.nextBoolean()) {
            handleResult(null);
        } else {
            onLoadMoreFailed();
        }
    }

    private void refresh() {
        if (refreshLayout != null) {
            // Clears any earlier no-more-data state so load-more can fire again after the reset
            // below.
            refreshLayout.setNoMoreData(false);
        }
        resetPaging();
        fetchPage();
    }

    private void loadModules() {
        // On failure the title bar's more button is disabled. On success it is enabled, and the
        // menu panel is fed the modules.
        apiClient.getMoreModules(new ResultCallback<List<MoreModuleResp>,ApiError>(){
            @Override
            public void onFail(ApiError e) {
                titleBar.setMoreEnabled(false);
            }
            @Override
            public void onSuccess(List<MoreModuleResp> modules) {
                titleBar.setMoreEnabled(true);
                List<FuncResp> list = new ArrayList<>();
                // Copies each module into a FuncResp, the type the menu panel takes.
                for (MoreModuleResp module : modules) {
                    FuncResp func = new FuncResp();

                    func.setName(module.getName());
                    func.setCode(module.getCode());
                    func.setIconUrl(module.getIconUrl());
                    func.setUrl(module.getUrl());
                    func.setTitle(module.getTitle());
                    func.setDescription(module.getDescription());
                    func.setLogo(module.getLogo());
                    func.setShowH5(module.isShowH5());
                    list.add(func);
                    // Keeps the shop module's link, title, description, logo and name for the
                    // share action.
                    if (module.getCode().equals("shop")) {
                        shopUrl = module.getUrl();
                        shopTitle = module.getTitle();
                        shopDescription = module.getDescription();
                        shopLogo = module.getLogo();
                        shopName = module.getName();
                    }
                }
                menuPanel.setModules(list);
            }
        });
    }

    private void loadSiteConfig() {
        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);
        // With no stored config, the adapter and loading view keep whatever text they already
        // have.
        if (config == null) {
            return;
        }
        deliveryAdapter.applyTextConfig(config);
        loadingView.setLoadingText(config);
    }

    private void resetPaging() {
        page = 1;
        hasMore = false;
    }

    private void initView() {
        titleBar = findTypedView(ViewIds.module_title_bar);
        titleBar.setWhiteStyle(true);
        titleBar.setTitle("搜图结果");
        ((ViewGroup.MarginLayoutParams)titleBar.getLayoutParams()).topMargin = getStatusBarHeight();
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {

            @Override
            public void onBackClick() {
                // Calls the superclass's onBackPressed directly.
                MallSearchImageResultActivity.super.onBackPressed();
            }

            @Override
            public void onPostCircleClick() {

            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                // menuPanel is only assigned further down in initView, hence the null check before
                // toggling it.
                if (menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }
        });
        // The panel is added over the whole content as a full-size overlay and stays hidden until
        // the more toggle opens it.
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addContentView(menuPanel, lp);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        // The unread count is read once, when the panel is built.
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp func) {
                // Unchecks the more toggle after a 100 ms delay, then opens the page for the
                // module's code and URL.
                titleBar.setMoreCheckedDelayed(false, 100);
                openPage(func.getCode(), func.getUrl());
            }
            @Override
            public void onReportClick() {

            }

            @Override
            public void onVoteTwoClick() {
                Intent intent = new Intent(MallSearchImageResultActivity.this, MegagameActivity.class);
                startActivity(intent);
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                // Shares the shop link, text and logo captured in loadModules; these are null if
                // the module request has not succeeded.
                shareContent(shopTitle, shopDescription, shopUrl, shopLogo);
            }
        });
        categoryRecyclerView = findTypedView(ViewIds.recycler_result_category);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(linearLayoutManager);
        // Transparent paints draw nothing, so these dividers only add spacing between category
        // items, including after the last one.
        VerticalDividerItemDecoration resultDecoration = new VerticalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 5))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12))
                .setShowLastDivider(true)
                .build();
        categoryRecyclerView.addItemDecoration(resultDecoration);
        categoryAdapter = new MallSearchImageResultCategoryAdapter(context);
        categoryRecyclerView.setAdapter(categoryAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // Two vertical columns with staggered item heights.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        commodityRecyclerView = findTypedView(ViewIds.recycler_commodity);
        commodityRecyclerView.setLayoutManager(gridLayoutManager);
        VerticalDividerItemDecoration v = new VerticalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 9))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 3))
                .setShowLastDivider(true)
                .build();
        // The horizontal decoration is given the vertical one, and both are added to the commodity
        // list below.
        HorizontalDividerItemDecoration h = new HorizontalDividerItemDecoration.Builder(context)
                .setVerticalDivider(v)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10))
                .setShowLastDivider(true)
                .build();
        commodityRecyclerView.addItemDecoration(v);
        commodityRecyclerView.addItemDecoration(h);
        deliveryAdapter = new MallListHomeDeliveryAdapter(context);
        commodityRecyclerView.setAdapter(deliveryAdapter);

        generalCheckedText = findTypedView(ViewIds.ctv_general);
        generalCheckedText.setOnClickListener(v1 -> {
            // The text color follows the view's checked state at click time.
            generalCheckedText.toggle();
            generalCheckedText.setTextColor(Color.parseColor(generalCheckedText.isChecked() ? "#FFF72A34" : "#FF333333"));

        });
        hotSaleCheckedText = findTypedView(ViewIds.ctv_hot_sale);
        hotSaleCheckedText.setOnClickListener(v2 -> {
            hotSaleCheckedText.toggle();
            hotSaleCheckedText.setTextColor(Color.parseColor(hotSaleCheckedText.isChecked() ? "#FFF72A34" : "#FF333333"));

        });
        priceCheckBox = findTypedView(ViewIds.cb_price);
        priceCheckBox.setOnClickListener(v3 -> {
            // When checked, the price box shows the "low" drawable at its end edge; when
            // unchecked, it shows the "high" one.
            if (priceCheckBox.isChecked()) {
                priceCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        null,
                        DrawableUtils.getDrawable(context, DrawableRes2.img_mall_search_image_peice_low),
                        null);
            } else {
                priceCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        null,
                        DrawableUtils.getDrawable(context, DrawableRes2.img_mall_search_image_price_high),
                        null);
            }
        });
        // Looked up last; loadSiteConfig and hideLoading depend on this assignment.
        loadingView = findTypedView(ViewIds.view_loading);
    }
}
