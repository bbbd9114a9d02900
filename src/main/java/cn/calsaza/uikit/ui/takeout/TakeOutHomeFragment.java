/*
 * Drives a takeout home screen that stacks search, banners, navigation, ads, special offers,
 * featured brands and a paged, sortable, filterable business list inside one consecutive scroll
 * view. Setup runs in two steps: onCreate prepares clients, the handler, filter state and tag
 * params, then onCreateView builds views, applies texts and starts data and location work.
 * Coordinates come from the device location when privacy consent and permission allow, otherwise
 * from the current site city, with "0" as the last fallback. Every source of coordinates ends in
 * reloadAfterLocation or a handler message that reloads brands and the list. The shared sort value
 * in filterParams, the latitude and longitude fields and the business layout's page counter tie
 * the sort bar, filter panel, refresh layout and list requests together.
 */
package cn.calsaza.uikit.ui.takeout;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.TakeoutClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.ModuleInfoResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageTakeOutBusinessResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TakeoutCouponResp;
import cn.calsaza.nativeui.server.resp.TakeoutSelectionBrandInfoResp;
import cn.calsaza.nativeui.server.resp.TakeoutSpecialOfferInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.AnimatorRes;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.common.event.EventOnSelectTakeoutAddress;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.SelectionParam;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.model.TakeoutFilterParams;
import cn.calsaza.uikit.ui.home.dialog.SearchDialogFragment;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.post.location.Location;
import cn.calsaza.uikit.ui.takeout.adapter.TakeoutSpecialTagsAdapter;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.HotSearchFlipper;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.TakeOutBusinessLayout;
import cn.calsaza.uikit.ui.widget.TakeOutSelectionBrandsLayout;
import cn.calsaza.uikit.ui.widget.TakeOutSortCategoryExpandView;
import cn.calsaza.uikit.ui.widget.TakeOutSpecialOfferLayout;
import cn.calsaza.uikit.ui.widget.TakeoutLocFailedHintView;
import cn.calsaza.uikit.ui.widget.TakeoutNavLayout;
import cn.calsaza.uikit.ui.widget.TakeoutParamSelectionExpandView;
import cn.calsaza.uikit.ui.widget.TakeoutSortSelectionView;
import cn.calsaza.uikit.ui.widget.TakeoutTurnOnLocatePermissionHintView;
import cn.calsaza.uikit.ui.widget.ads.TakeOutSpecialAdsLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.TakeoutAutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.TakeoutTitleBar;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.footer.MarriageFooter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates TakeOutHomeFragmentPermissionsDispatcher from this annotation.
 * It routes the location request to locateWithPermission, onLocationPermissionDenied or
 * onLocationNeverAskAgain.
 */
@RuntimePermissions
public class TakeOutHomeFragment extends BaseHomeFragment {

    //scroll target
    private ViewGroup stickyLayout;
    /**
     * Target of scrollToRecommend, which brings the recommended business section near the top
     * before a sort or filter change.
     */
    private ViewGroup recommendBusinessLayout;
    /**
     * Set to the sort checkbox that opened the category dropdown. That box is highlighted only
     * once a category is actually chosen, so closing the dropdown without a choice keeps the old
     * highlight.
     */
    private CheckBox lastSortBox;

    /**
     * These backdrops are opaque only while the page is scrolled and the search layout is stuck at
     * the top.
     */
    private View refreshTopMarginView, searchBgView;

    /**
     * The refresh header stays transparent until the pull passes 44dp.
     */
    private ClassicsHeader header;

    /**
     * Last offset handled by updateHeaderByScroll; a repeated offset is skipped.
     */
    private int lastScrollY ;
    /**
     * Plays the bottom-in animator on the given view; animateTopOut ends by calling it.
     */
    private void animateBottomIn(View view) {
        Animator animator = AnimatorInflater.loadAnimator(view.getContext(), AnimatorRes.animator_bottom_in);
        animator.setTarget(view);
        animator.start();
    }

    /**
     * Slides a hint view out at the top. When that finishes, it re-anchors the view to the bottom
     * of its RelativeLayout with a 12dp margin and slides it back in, so after the first scroll
     * both location hints sit at the bottom. The view's layout params must be RelativeLayout
     * params for the cast to work.
     */
    private void animateTopOut(View view) {
        Animator animator = AnimatorInflater.loadAnimator(view.getContext(), AnimatorRes.animator_top_out);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // The view is moved only after the exit animation ends. The failure hint also shows
            // its go-select button in the bottom position.
            @Override
            public void onAnimationEnd(Animator animation) {
                ((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                //为了美观起见，给一个底部距离
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                marginLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 12.0F);
                view.setLayoutParams(marginLayoutParams);
                if (view instanceof TakeoutLocFailedHintView) {
                    locateFailedHintView.setGoSelectVisible(true);
                }
                animateBottomIn(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setTarget(view);
        animator.start();
    }

    /**
     * Stops banner auto-scroll and hot-search flipping; onPause calls it, and bindHomeViews starts
     * both again.
     */
    @Override
    public void loadHomeData() {
        if (bannerLayout != null) {
            bannerLayout.stopAutoScroll();
        }
        if (hotSearchFlipper != null) {
            hotSearchFlipper.stopFlipping();
        }
    }

    /**
     * Restarts the banner and the flipper; onResume calls it. The null checks cover calls made
     * before the views exist.
     */
    @Override
    public void bindHomeViews() {
        if (bannerLayout != null) {
            bannerLayout.startAutoScroll();
        }
        if (hotSearchFlipper != null) {
            hotSearchFlipper.startFlipping();
        }
    }

    /**
     * Banner auto-scroll is also stopped once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerLayout != null) {
            bannerLayout.stopAutoScroll();
        }
    }

    /**
     * True while the scroll offset is above the 300dp threshold. Together with location permission
     * and a located address, it gates the back-to-top button.
     */
    private boolean headerScrolledPastThreshold = false;
    /**
     * Updated from the module info response.
     */
    private boolean specialOfferEnabled = false;
    /**
     * Makes the coupon request run only on the first locate result, whether it succeeded or
     * failed.
     */
    private boolean firstLoad = true; //首次加载

    /**
     * Share data for the menu's share action. moduleUrl comes from module info and the rest from
     * the "waimai" entry of the module list; all stay null until those responses arrive.
     */
    private String moduleUrl, moduleName, moduleTitle, moduleDescription, moduleLogo; //外卖模块信息

    /**
     * Pixel margins of the hot-search bar, captured in onCreateView. updateHeaderByScroll moves
     * the start and end margins from their initial values toward the 45dp targets as the page
     * scrolls.
     */
    private int initialMarginStart, targetMarginStart, initialMarginEnd, targetMarginEnd; //搜索栏的边距
    /**
     * Read from the arguments in onCreate, defaulting to 3, before initViews uses it to set up the
     * title bar.
     */
    private int viewType;

    //地址选择
    private TakeoutTurnOnLocatePermissionHintView locatePermissionHintView;
    /**
     * Shown when locating fails; its position depends on firstScroll.
     */
    private TakeoutLocFailedHintView locateFailedHintView;
    
    //切换城市模式需要重建
    private TakeoutClient takeoutApi;
    /**
     * Both clients are rebuilt whenever a city is selected or a locate result arrives, so later
     * requests carry the new city id.
     */
    private NativeApiClient siteApi;
    //定位成功才会初始化
    private SiteCity siteCity;
    /**
     * The chosen address, passed to the address picker and the list screen. It is null until a
     * locate or an address selection succeeds.
     */
    private Location location;
    /**
     * The raw nav entries, kept so TakeoutListActivity gets the same list the nav row shows.
     */
    private List<NavFuncResp> navFuncs;

    /**
     * Refreshed in onResume, onRefreshData and the permission callbacks. It gates the distance
     * sort and the back-to-top button.
     */
    private boolean hasLocationPermission = false;
    /**
     * Coordinates as text, sent with every business and brand request. They are null until the
     * first locate or site-city answer, and "0" when the fallback call fails.
     */
    private String latitude, longitude;

    /**
     * Cleared on the first scroll event, which is when both hints move from the top position to
     * the bottom.
     */
    private boolean firstScroll = true; //第一次滑动
    /**
     * Stays true while the current location could not be resolved; it keeps the back-to-top button
     * hidden.
     */
    private boolean locationFailed = false; //地址解析失败
    /**
     * Placeholder shown in the title bar until a location name arrives.
     */
    private String locatingText; //定位中

    /**
     * Receives locate results on the main looper. what 1 follows a successful locate and reloads
     * brands and the list from page 1. what 2 follows a failure: it shows the failure hint and
     * falls back to the site city's coordinates. Any other value is ignored.
     */
    static class FragmentHandler extends WeakHandler<TakeOutHomeFragment> {

        FragmentHandler(Looper looper, TakeOutHomeFragment fragment) {
            super(looper, fragment);
        }

        @Override
        protected void handleMessage(TakeOutHomeFragment fragment, Message msg) {
            switch (msg.what) {
                case 1:
                    //地址解析成功
                    fragment.locationFailed = false;
                    fragment.locateFailedHintView.setVisibility(View.GONE);
                    if (fragment.titleBar != null) {
                        fragment.titleBar.setLocAddress(LocationPrefs.getName(fragment.context));
                    }
                    if (fragment.businessLayout != null) {
                        fragment.businessLayout.setCurrentPage(1);
                    }

                    // The list is reloaded from page 1 with the current sort and filters, which
                    // also clears the refresh layout's no-more-data flag.
                    fragment.loadSelectionBrands(fragment.latitude, fragment.longitude);
                    fragment.reloadBusinessList(fragment.latitude, fragment.longitude, fragment.filterParams.getSort());
                    break;
                case 2:
                    //地址解析失败
                    fragment.locationFailed = true;

                    //悬浮按钮隐藏
                    fragment.setFabVisible(false);
                    //定位失败提示,需要判断是否是第一次滑动
                    if (fragment.firstScroll) {
                        //调整顶部布局和三角的可见性
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.locateFailedHintView.getLayoutParams();
                        // Before the first scroll, the hint sits below the title area at status
                        // bar height plus 35dp. For example, a 72px status bar at density 3 gives
                        // 72 + 105 = 177px.
                        layoutParams.topMargin = fragment.getStatusBarHeight() + DensityUtil.dpToPx(fragment.context, 35.0F);
                        fragment.locateFailedHintView.setLayoutParams(layoutParams);

                        fragment.locateFailedHintView.setTriangleVisible(true);
                        fragment.locateFailedHintView.setGoSelectVisible(false);
                        fragment.locateFailedHintView.setVisibility(View.VISIBLE);
                    } else {
                        ((RelativeLayout.LayoutParams)fragment.locateFailedHintView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        //为了美观起见，给一个底部距离
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)fragment.locateFailedHintView.getLayoutParams();
                        marginLayoutParams.bottomMargin = DensityUtil.dpToPx(fragment.context, 12.0F);
                        fragment.locateFailedHintView.setLayoutParams(marginLayoutParams);

                        // After the first scroll, the hint goes straight to the bottom position
                        // that animateTopOut uses. It slides in with the go-select button instead
                        // of the triangle.
                        fragment.locateFailedHintView.setTriangleVisible(false);
                        fragment.locateFailedHintView.setGoSelectVisible(true);
                        fragment.locateFailedHintView.setVisibility(View.VISIBLE);
                        fragment.animateBottomIn(fragment.locateFailedHintView);
                    }
                    // Falls back to the current site city so the list still loads. A null response
                    // gives "0" and an empty address; a failed call gives "0" and the failure
                    // text.
                    fragment.siteApi.getSiteCity(new ResultCallback<SiteCityResp, ApiError>() {
                        @Override
                        public void onSuccess(SiteCityResp siteCityResp) {
                            fragment.latitude = siteCityResp == null ? "0" : siteCityResp.getLat();
                            fragment.longitude = siteCityResp == null ? "0" : siteCityResp.getLng();
                            fragment.titleBar.setLocAddress(siteCityResp == null ? "" : siteCityResp.getChineseName());
                            fragment.reloadAfterLocation();
                        }

                        @Override
                        public void onFail(ApiError error) {
                            fragment.latitude = "0";
                            fragment.longitude = "0";
                            fragment.titleBar.setLocAddress(fragment.locateFailedText);
                            fragment.reloadAfterLocation();
                        }

                    });
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes2.fragment_takeout_home, container, false);

        // Order matters: initViews creates every view and overlay, onRefreshView needs them to
        // apply texts, and onRefreshData starts the network and location work. The search bar's
        // margins are read last.
        initViews(view);
        onRefreshView();
        onRefreshData();
        // This params object is changed and re-applied on every scroll. At density 3 both target
        // margins come to 135px.
        searchMarginParams = (ViewGroup.MarginLayoutParams) hotSearchFlipper.getLayoutParams();
        initialMarginStart = searchMarginParams.getMarginStart();
        targetMarginStart = DensityUtil.dpToPx(context, 45.0F);
        initialMarginEnd = searchMarginParams.getMarginEnd();
        targetMarginEnd = DensityUtil.dpToPx(context, 45.0F);
        return view;
    }

    /**
     * Overlay hint shown while the system permission dialog is up.
     */
    private PermissionRequestHintView permissionHintView;
    private TakeoutTitleBar titleBar;

    /**
     * Finds and wires every view. Three overlays are built in code and attached to the activity's
     * content view rather than the fragment layout, so they cover the whole screen: the menu
     * panel, the sort category dropdown and the filter panel. The two dropdowns start 85dp below
     * the status bar.
     */
    private void initViews(View view) {
        permissionHintView = PermissionHelper.createPermissionHint((BaseActivity) getActivity(),
                getString(StringResources.location_request_permission_title),
                getString(StringResources.location_request_permission_desc));
        topFoldBgImage = (ImageView)findView(view, ViewIds.iv_top_fold_bg);
        topFoldMarginParams = (ViewGroup.MarginLayoutParams)topFoldBgImage.getLayoutParams();

        refreshTopMarginView = findView(view, ViewIds.view_refresh_top_margin);
        // For example, a 72px status bar plus 5dp at density 3 gives 72 + 15 = 87px.
        refreshTopMarginView.getLayoutParams().height = getStatusBarHeight() + DensityUtil.dpToPx(context, 5.0F); //状态栏高度加5
        searchBgView = findView(view, ViewIds.view_search_bg);
        titleBar = (TakeoutTitleBar)findView(view, ViewIds.takeout_title_bar);
        titleBar.setLocAddress(locatingText);
        // Top padding equal to the status bar height pushes the title bar's content below the
        // status bar.
        titleBar.setPaddingRelative(0, getStatusBarHeight(), 0, 0);
        // viewType 1 and 3 show the bar without a back button, and 2 shows it with one. Any other
        // value leaves the layout's default visibility.
        switch (viewType) {
            case 1:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.hideBack();
                break;
            case 2:
                titleBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.hideBack();
                break;
        }

        titleBar.setOnClickTitleBarListener(new TakeoutTitleBar.TakeoutTitleBarListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            // Any change to the more box toggles the panel, whatever its new checked state.
            @Override
            public void onMoreCheckedChange(boolean checked) {
                if (menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }

            @Override
            public void onLocClick() {
                //需要传递定位信息
                SelectTakeoutAddressActivity.startFromFragment(TakeOutHomeFragment.this, siteCity, location);
            }
        });

        // The unread count is seeded from RealmHelper here and later updated by showMsgCount.
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        //menuPanel不在fragment的布局中,需要独立添加
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(menuPanel, menuParams);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            // The more box is unchecked with a delay argument of 100. handleFunc then opens the
            // chosen module, with "waimai" as the source code.
            @Override
            public void onModuleClick(@NonNull FuncResp moduleResp) {
                //选中框返回
                titleBar.setMoreCheckedDelayed(false, 100);
                //跳转至模块详情
                handleFunc(context, moduleResp, "waimai");
            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                //选中框返回
                titleBar.setMoreChecked(false);

                // Sharing uses the module fields that loadModules fills, and is skipped when the
                // activity is gone or destroyed.
                BaseActivity activity = (BaseActivity)getActivity();
                if (activity == null || activity.isDestroyed()) { //activity 不可用时直接取消显示分享
                    return;
                }
                activity.shareContent(moduleTitle, moduleDescription, moduleUrl, moduleLogo);
            }

            @Override
            public void onReportClick() {
            }
        });

        // Pull-down resets every sort and filter control to the default sort 0, reloads the header
        // data and restarts the list at page 1. Pull-up fetches the next page only while the
        // business layout reports more pages.
        refreshLayout = view.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //上拉加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // handleBusinessPage set isLoadMore, and it has already advanced the page counter
                // to the next page to fetch.
                if (businessLayout.isLoadMore()) {
                    businessLayout.setNoMoreDataVisible(View.GONE);
                    loadBusinessList(latitude, longitude);
                } else {
                    // With no further page, the footer stops and the end-of-list marker appears.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    businessLayout.setNoMoreDataVisible(View.VISIBLE);
                }
            }


            //下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshAllData();

                // The filter panel, category dropdown and sort bar are all reset before the sort
                // returns to 0, so the controls match the request.
                paramSelectionView.reset();
                sortCategoryView.hide();
                sortCategoryView.resetSelection();
                sortSelectionView.resetSelection();
                // With no highlighted box, the next selectSortBox has nothing to uncheck.
                sortCategoryBox = null;//置空选中box
                filterParams.setSort(0);

                //属于无筛选的状态
                reloadBusinessList(latitude, longitude, 0);

                // finishRefresh runs right away, not when the responses arrive.
                // setNoMoreData(false) allows loading more again after an earlier end of list.
                refreshLayout.setNoMoreData(false);
                refreshLayout.finishRefresh();
            }
        });
        // Pulling the header removes the banner tint, and scrolling the content puts it back.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);

                if (bannerLayout.tinted) {
                    bannerLayout.setTinted(false);
                }

                // At density 3, an offset above 132px shows the header; at or below it, the header
                // is hidden.
                TakeOutHomeFragment.this.header.setAlpha(offset > DensityUtil.dpToPx(context, 44.0F) ? 1 : 0);
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                // The footer's drag offset is passed on as the scroll view's sticky offset.
                scrollLayout.setStickyOffset(offset);
            }
        });
        header = (ClassicsHeader) findView(view, ViewIds.header);

        // 300dp, for example 900px at density 3. Beyond this offset the back-to-top button may
        // appear.
        int scrollThreshold = DensityUtil.dpToPx(context, 300.0F);
        scrollLayout = view.findViewById(ViewIds.consecutive_scroll_view);
        // The first-scroll branch runs once: both hints lose their triangle and run animateTopOut,
        // which moves them to the bottom.
        scrollLayout.setScrollChangedListener(((l, t, oldl, oldt) -> {
            if (firstScroll) {
                firstScroll = false;
                locatePermissionHintView.setTriangleVisible(false);
                locateFailedHintView.setTriangleVisible(false);

                animateTopOut(locatePermissionHintView);
                animateTopOut(locateFailedHintView);
            }

            if (!bannerLayout.tinted) {
                bannerLayout.setTinted(true);
            }

            // Below the threshold, without permission or after a failed locate, the button is
            // hidden while scrolling. This listener only ever hides it; the state listener below
            // shows it.
            if (hasLocationPermission) {
                if (t > scrollThreshold) {
                    headerScrolledPastThreshold = true;
                } else {
                    headerScrolledPastThreshold = false;
                }

                if (!headerScrolledPastThreshold || locationFailed) {
                    setFabVisible(false);
                }
            } else {
                setFabVisible(false);
            }
        }));
        //停止滑动时才展示悬浮button
        scrollLayout.setOnScrollStateChangeListener(newState -> {
            // Checks the same three conditions as the scroll listener. When all pass, state 0
            // shows the button, state 1 hides it, and other states leave it as is. For example,
            // with permission, a resolved location and offset 1000px past a 900px threshold, state
            // 0 shows it.
            if (!hasLocationPermission || locationFailed || !headerScrolledPastThreshold) {
                setFabVisible(false);
                return;
            }

            if (newState == 0) {
                setFabVisible(true);
            } else if (1 == newState){
                setFabVisible(false);
            }
        });

        // At scrollY 0 the backdrops stay transparent even if the search layout reports itself
        // stuck.
        scrollLayout.setOnVerticalScrollChangeListener((scrollView, scrollY, oldScrollX, oldScrollY) -> {
            //refreshTopMarginView根据顶部的搜索栏来决定显示隐藏
            if (scrollY > 0 && scrollLayout.theChildIsStick(wholeSearchLayout)) {
                refreshTopMarginView.setAlpha(1);
                searchBgView.setAlpha(1);
            } else {
                refreshTopMarginView.setAlpha(0);
                searchBgView.setAlpha(0);
            }

            // An unchanged offset returns early, so neither updateHeaderByScroll nor lastScrollY
            // is touched.
            if (scrollY == lastScrollY) {
                return;
            }

            updateHeaderByScroll(scrollY);

            lastScrollY = scrollY;
        });

        //悬浮按钮
        fabTop = view.findViewById(ViewIds.fab_top);
        // Back-to-top jumps straight to offset 0.
        fabTop.setOnClickListener(v -> {
            if (scrollLayout != null) {
                scrollLayout.scrollTo(0, 0);
            }
        });

        hotSearchFlipper = (HotSearchFlipper) findView(view, ViewIds.view_hot_search_flipper);

        wholeSearchLayout = view.findViewById(ViewIds.layout_whole_search);
        // Opens a search dialog prefilled with the flipper's current keyword, or with an empty
        // keyword if there is none. commitAllowingStateLoss avoids the exception a plain commit
        // throws after state has been saved.
        wholeSearchLayout.setOnClickListener(v -> {
            HotSearchResp hotSearch = hotSearchFlipper.getCurrentHotSearch();
            SearchDialogFragment searchDialogFragment = SearchDialogFragment.newInstance("waimai",
                    hotSearch == null ? "" : hotSearch.getKeyword());
            getChildFragmentManager().beginTransaction().add(searchDialogFragment, "").commitAllowingStateLoss();
        });

        bannerLayout = view.findViewById(ViewIds.layout_banner);
        bannerLayout.setPossessFragment(this);

        navLayout = (TakeoutNavLayout) findView(view, ViewIds.layout_nav);
        // Null entries are ignored. Entries with the paotui flag open their URL; all others open
        // the list screen at the tapped index, with the stored navFuncs, city and location.
        navLayout.setOnClickNavListener((idx, nav) -> {
            if (nav == null) {
                return;
            }

            //跑腿
            if (nav.isPaotui()) {
                openLoad(nav.getUrl());
                return;
            }

            //列表页面
            TakeoutListActivity.launch(this, idx, navFuncs, siteCity, location);
        });

        specialAdsLayout = (TakeOutSpecialAdsLayout) view.findViewById(ViewIds.layout_special_ads);
        specialAdsLayout.setOnClickSpecialAdsListener(this::openLoad);

        businessLayout = view.findViewById(ViewIds.layout_takeout_business);
        businessLayout.setOnClickTakeOutBusinessListener(this::openLoad);

        specialOfferBgImage = (ImageView) view.findViewById(ViewIds.iv_special_offer_bg);
        specialOfferLayout = view.findViewById(ViewIds.layout_special_offer);
        specialOfferLayout.setOnClickLinkListener(this::openLoad);
        // Each time the offer layout changes size, the rounded white background image is resized
        // to match and reloaded.
        specialOfferLayout.setOnSizeChangeListener((w, h, oldw, oldh) -> {
            ViewGroup.LayoutParams layoutParams = specialOfferBgImage.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            specialOfferBgImage.setLayoutParams(layoutParams);
            GlideLoader.loadResId(context, DrawableRes2.img_takeout_special_offer_bg,
                    (float) 10, RoundedCornersTransformation.CornerType.ALL, 22, Color.WHITE, specialOfferBgImage);
        });

        //精选品牌
        selectionBrandsLayout = view.findViewById(ViewIds.layout_selection_brands);
        selectionBrandsLayout.setOnClickLinkListener(this::openLoad);

        recommendBusinessLayout = (ViewGroup) findView(view, ViewIds.layout_recommend_business);
        recommendTitleText = view.findViewById(ViewIds.tv_title_recommend_business);

        stickyLayout = (ViewGroup) findView(view, ViewIds.layout_sticky);
        // The sort bar's category checkbox starts as the highlighted box.
        sortSelectionView = (TakeoutSortSelectionView) findView(view, ViewIds.view_takeout_sort_selection);
        //初始化一个默认的box
        sortCategoryBox = sortSelectionView.getSortCategoryCB();

        // Sales sets sort 2, distance sets sort 1, and the category dropdown sets whatever type it
        // reports. Switching tabs closes the other panels and scrolls to the recommended section.
        // It also restores the filter panel's selection before hiding that panel.
        sortSelectionView.setOnClickSortSelectionBarListener(new TakeoutSortSelectionView.OnSortSelectionListener() {
            @Override
            public void onSalesClick(CheckBox cb) {
                //当前选中态
                if (2 == filterParams.getSort()) {
                    // Tapping the sales tab while it is already the sort only closes an open
                    // dropdown; the list is not reloaded.
                    if (sortCategoryView.getVisibility() == View.VISIBLE) {
                        sortSelectionView.resetSortCategory();
                        sortCategoryView.hide();
                    }
                    return;
                }

                scrollToRecommend();
                // The box is flipped, then selectSortBox unchecks the previous box and leaves this
                // one checked.
                cb.setChecked(!cb.isChecked());
                selectSortBox(cb);
                sortSelectionView.resetSortCategory();
                sortCategoryView.hide();
                paramSelectionView.restoreSelection();
                paramSelectionView.hideWithAnimation();

                reloadBusinessList(latitude, longitude, 2);
            }

            @Override
            public void onSortCategoryClick(CheckBox cb) {
                int sort = filterParams.getSort();

                // A second tap on the category tab closes the dropdown. The arrow is collapsed
                // only when sales or distance is the active sort.
                if (sortCategoryView.getVisibility() == View.VISIBLE) {
                    if (1 == sort || 2 == sort) {
                        sortSelectionView.resetSortCategory();
                    }

                    sortCategoryView.hide();
                    return;
                }

                //其他框都回去
                lastSortBox = cb;
                scrollToRecommend();

                paramSelectionView.restoreSelection();
                paramSelectionView.hideWithAnimation();

                // When sales or distance is active, the dropdown's earlier selection is reset
                // before it opens. The sort itself changes only in onSortCategorySelected.
                if (1 == sort || 2 == sort) {
                    sortCategoryView.resetSelection();
                }
                sortCategoryView.show();
            }

            @Override
            public void onDistanceClick(CheckBox cb) {
                int sort = filterParams.getSort();
                if (1 == sort) {//当前已是距离排序,不需要有动作
                    if (sortCategoryView.getVisibility() == View.VISIBLE) {
                        sortSelectionView.resetSortCategory();
                        sortCategoryView.hide();
                    }
                    return;
                }

                // Without permission, the hint shakes and the sort stays unchanged.
                if (!hasLocationPermission) {
                    //没有定位权限时抖动提示
                    Animation shake = AnimationUtils.loadAnimation(context,
                            AnimRes.anim_takout_hint_shake_overshoot);
                    locatePermissionHintView.startAnimation(shake);
                    return;
                }

                scrollToRecommend();
                //高亮框
                cb.setChecked(!cb.isChecked());
                selectSortBox(cb);
                sortSelectionView.resetSortCategory();
                sortCategoryView.hide();
                paramSelectionView.restoreSelection();
                paramSelectionView.hideWithAnimation();

                //根据距离排序
                reloadBusinessList(latitude, longitude, 1);
            }

            @Override
            public void onSelectionClick(CheckBox cb) {
                // The filter tab toggles its panel. Closing it this way calls restoreSelection,
                // while confirming goes through onFilterChanged.
                scrollToRecommend();

                int sort = filterParams.getSort();
                if (1 == sort || 2 == sort) {
                    sortSelectionView.resetSortCategory();
                }
                sortCategoryView.hide();

                if (paramSelectionView.getVisibility() == View.VISIBLE) {
                    paramSelectionView.restoreSelection();
                    paramSelectionView.hideWithAnimation();
                } else {
                    paramSelectionView.showWithAnimation();
                }
            }
        });

        // Category dropdown overlay: choosing a type highlights lastSortBox and sets that sort.
        sortCategoryView = new TakeOutSortCategoryExpandView(context);
        sortCategoryView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams sortCategoryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        sortCategoryParams.topMargin = getStatusBarHeight() + DensityUtil.dpToPx(context, 85.0F);
        getActivity().addContentView(sortCategoryView, sortCategoryParams);
        sortCategoryView.setOnClickSortCategoryListener(new TakeOutSortCategoryExpandView.OnSortCategoryClickListener() {
            @Override
            public void onSortCategorySelected(int type, String content) {
                // lastSortBox is the box that opened the dropdown; it is highlighted only now.
                if (lastSortBox != null) {
                    selectSortBox(lastSortBox);
                }
                // The label and highlight update even when the chosen type equals the current
                // sort, but the list reloads only for a new type.
                sortSelectionView.setSortCategoryText(content);
                sortCategoryView.hide();

                //排序未变化时不刷新
                if (filterParams.getSort() == type) {
                    return;
                }
                reloadBusinessList(latitude, longitude, type);
            }

            @Override
            public void onDismiss() {
                // Closing without a choice hides the dropdown; the arrow is collapsed only for the
                // sales or distance sorts.
                int sort = filterParams.getSort();
                if (1 == sort || 2 == sort) {
                    sortSelectionView.resetSortCategory();
                }
                sortCategoryView.hide();
            }
        });

        // Filter panel overlay. Its confirmed choices go into filterParams and the sort value is
        // kept.
        paramSelectionView = new TakeoutParamSelectionExpandView(context);
        paramSelectionView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams paramsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsParams.topMargin = getStatusBarHeight() + DensityUtil.dpToPx(context, 85.0F);
        getActivity().addContentView(paramSelectionView, paramsParams);
        paramSelectionView.setOnConfigParamListener(new TakeoutParamSelectionExpandView.OnConfigParamListener() {
            @Override
            public void onSelectionChanged(List<SelectionParam> selectionParams) {
                // Panel params are copied to the outer tag row by position: the panel sends its
                // tags 0, 1, 2 and 4, the outer row's four in the same order, so the i-th param's
                // selected state goes to adapter tag i. Null params are skipped.
                if (specialTagsAdapter == null) {
                    return;
                }
                //同步外部标签的选中状态
                for (int i = 0; i < selectionParams.size(); i++) {
                    SelectionParam param = selectionParams.get(i);
                    if (param != null) {
                        specialTagsAdapter.setTagSelected(i, param.isSelected());
                    }
                }
            }

            @Override
            public void onFilterChanged(TakeoutFilterParams filterParams, int filterCount) {
                // Only tags and delivery styles are copied. The fragment keeps its own sort, so a
                // filter change reloads with the current sort.
                TakeOutHomeFragment.this.filterParams.setSpecialTagList(filterParams.getSpecialTagList());
                TakeOutHomeFragment.this.filterParams.setDeliveryStyleList(filterParams.getDeliveryStyleList());
                // For example, two chosen tags give filterCount 2 and mark the filter tab active;
                // 0 clears the mark.
                sortSelectionView.setSelectionStatus(filterCount > 0);
                paramSelectionView.hideWithAnimation();

                reloadBusinessList(latitude, longitude, TakeOutHomeFragment.this.filterParams.getSort());
            }

            @Override
            public void onReset() {
                // Null lists clear the tag and delivery style filters; the sort is unchanged.
                filterParams.setSpecialTagList(null);
                filterParams.setDeliveryStyleList(null);
                sortSelectionView.setSelectionStatus(false);
                paramSelectionView.hideWithAnimation();

                reloadBusinessList(latitude, longitude, filterParams.getSort());
            }
        });

        specialTagsRecycler = (RecyclerView) findView(view, ViewIds.recycler_out_special_tags);
        // Outer tags are laid out four per row.
        specialTagsRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        specialTagsRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 6.0F))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 3.0F))
                .setShowLastDivider(true)
                .build());

        specialTagsAdapter = new TakeoutSpecialTagsAdapter(context);
        specialTagsRecycler.setAdapter(specialTagsAdapter);
        // A tapped outer tag is forwarded to the filter panel, then the page scrolls to the
        // recommended section.
        specialTagsAdapter.setItemClickListener((pos, model, param) -> {
            paramSelectionView.setOutSpecialTagSelectStatus(param);
            this.scrollToRecommend();
        });
        // selectedParams holds the same SelectionParam objects as selectionParams entries 0, 1, 2
        // and 4, so those entries share their selected flags.
        specialTagsAdapter.replaceTags(selectedParams);

        footer = (MarriageFooter) view.findViewById(ViewIds.footer);

        locatePermissionHintView = (TakeoutTurnOnLocatePermissionHintView) findView(view, ViewIds.view_turn_on_locate_permission_hint);
        // Privacy consent comes first. Without it, the activity's privacy dialog runs and asks for
        // permission from its callback.
        locatePermissionHintView.setOnClickTurnOnLocateListener(() -> {
            if (AppInfoUtils.isPrivacyShown(context)) {
                requestLocationPermission();
            } else {
                if (getActivity() == null) {
                    return;
                }
                BaseActivity activity = (BaseActivity)getActivity();
                activity.showPrivacyDialog(() -> requestLocationPermission());
            }
        });
        locateFailedHintView = (TakeoutLocFailedHintView) findView(view, ViewIds.view_loc_failed_hint);
        // The failure hint opens the address picker with no city and no location.
        locateFailedHintView.setOnClickGoSelectLocListener(() -> {
            SelectTakeoutAddressActivity.startFromFragment(TakeOutHomeFragment.this, null, null);
        });

        // Posted so that the sticky layout has been measured. For example, at density 3 with a
        // 150px sticky bar, the adjust height is 123 + 150 = 273px.
        stickyLayout.post(() -> {
            businessLayout.setAdjustHeight(DensityUtil.dpToPx(context, 41.0F) + stickyLayout.getHeight());
        });
    }

    private TakeOutSpecialAdsLayout specialAdsLayout;
    private TakeOutBusinessLayout businessLayout;
    private TakeoutFilterParams filterParams;
    private HotSearchFlipper hotSearchFlipper;
    private TakeoutAutoBannerLayout bannerLayout;
    private TakeoutNavLayout navLayout;
    private TakeOutSpecialOfferLayout specialOfferLayout;
    private TextView recommendTitleText;
    private TakeOutSelectionBrandsLayout selectionBrandsLayout;
    private SmartRefreshLayout refreshLayout;
    private MarriageFooter footer;
    /**
     * Runs only once permission is granted. The map type falls back to "baidu" when the config has
     * none. Both callbacks rebuild the clients first, with the located city id on success and none
     * on failure. They then load special offers and, on the very first result only, coupons; a
     * handler message carries on from there on the main looper.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void locateWithPermission() {
        PermissionHelper.hidePermissionHint(permissionHintView);
        hasLocationPermission = true;
        locatePermissionHintView.setVisibility(View.GONE);
        final AppConfigModel model = AppInfoUtils.getAppConfig(context);
        String mapType = model == null || TextUtils.isEmpty(model.getCurrentMapType()) ? "baidu" : model.getCurrentMapType();
        final PlaceLocator placeLocator = new PlaceLocator(context);
        placeLocator.locateOnly(mapType, new ResultCallback<SiteCity, ApiError>() {
            @Override
            public void onSuccess(SiteCity siteCity) {
                TakeOutHomeFragment.this.siteCity = siteCity;
                TakeOutHomeFragment.this.siteApi = new NativeApiClient(context);
                TakeOutHomeFragment.this.takeoutApi = new TakeoutClient(context, siteCity == null ? null : siteCity.getCityId());
                if (specialOfferEnabled) {
                    TakeOutHomeFragment.this.loadSpecialOffer();
                }
                //首次加载发请求
                if (firstLoad) {
                    firstLoad = false;
                    showCouponDialog(siteCity == null ? null : siteCity.getCityId());
                }

                //记录定位得到的地址点
                TakeOutHomeFragment.this.location = new Location();
                // The location is built from LocationPrefs rather than from the SiteCity argument,
                // so the stored latitude and longitude text must parse as doubles.
                TakeOutHomeFragment.this.location.setLatitude(Double.parseDouble(LocationPrefs.getLatitudeText(context)));
                TakeOutHomeFragment.this.location.setLongitude(Double.parseDouble(LocationPrefs.getLongitudeText(context)));
                TakeOutHomeFragment.this.location.setLocationName(LocationPrefs.getName(context));
                TakeOutHomeFragment.this.location.setAddress(LocationPrefs.getAddress(context));

                //在这里更新经纬度
                latitude = LocationPrefs.getLatitudeText(context);
                longitude = LocationPrefs.getLongitudeText(context);

                // what 1 sends the handler down the success path, which loads brands and the list
                // with the coordinates just stored.
                handler.sendMessage(Message.obtain(handler, 1, null));
            }

            @Override
            public void onFail(ApiError error) {
                TakeOutHomeFragment.this.siteCity = null;
                TakeOutHomeFragment.this.siteApi = new NativeApiClient(context);
                TakeOutHomeFragment.this.takeoutApi = new TakeoutClient(context, null);
                if (specialOfferEnabled) {
                    TakeOutHomeFragment.this.loadSpecialOffer();
                }
                //首次加载发请求
                if (firstLoad) {
                    firstLoad = false;
                    showCouponDialog(null);
                }

                // what 2 sends the handler down the failure path, which shows the failure hint and
                // falls back to site-city coordinates.
                handler.sendMessage(Message.obtain(handler, 2));
            }
        });
    }

    /**
     * Created in onCreate on the main looper.
     */
    private FragmentHandler handler;

    /**
     * Fetches coupons with the current takeoutApi. A dialog is added only if at least one coupon
     * came back and the fragment is still attached; failures are ignored.
     */
    private void showCouponDialog(String siteCityId) {
        takeoutApi.getCoupons(new ResultCallback<List<TakeoutCouponResp>, ApiError>() {
            @Override
            public void onSuccess(List<TakeoutCouponResp> takeoutCouponResps) {
                if (takeoutCouponResps == null || takeoutCouponResps.isEmpty()) {
                    return;
                }

                //fragment已脱离时不能再添加弹窗
                if (!isAdded()) {
                    return;
                }
                getChildFragmentManager().beginTransaction().add(TakeoutCouponsDialogFragment.newInstance(siteCityId, takeoutCouponResps), "")
                        .commitAllowingStateLoss();
            }

            @Override
            public void onFail(ApiError error) {
            }
        });
    }

    private ViewGroup.MarginLayoutParams searchMarginParams;

    private ImageView fabTop;

    /**
     * Visibility changes only when it actually differs. Hiding uses GONE, so a button that is
     * INVISIBLE is switched to GONE.
     */
    private void setFabVisible(boolean visible) {
        if (fabTop == null) {
            return;
        }

        //1.如果要显示，但是已经显示的情况,直接return
        if (visible && fabTop.getVisibility() == View.VISIBLE) {
            return;
        }
        //2.如果已经隐藏，直接return
        if (!visible && View.GONE == fabTop.getVisibility()) {
            return;
        }

        //以上特殊情况都不符合时
        fabTop.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests the page stored in businessLayout with the current sort, tag ids and delivery
     * style, falling back to 0 and empty strings without filterParams. Callers pick the page:
     * reloadBusinessList resets it, while load-more uses the counter handleBusinessPage already
     * advanced.
     */
    private void loadBusinessList(String lat, String lng) {
        ResultCallback<PageTakeOutBusinessResp, ApiError> callback = new ResultCallback<PageTakeOutBusinessResp, ApiError>() {
            @Override
            public void onSuccess(PageTakeOutBusinessResp data) {
                handleBusinessPage(data);
            }

            @Override
            public void onFail(ApiError error) {
                onBusinessLoadFailed();
            }
        };
        takeoutApi.getShopList(businessLayout.getCurrentPage(), lat, lng, filterParams == null ? 0 : filterParams.getSort(), filterParams == null ? "" :
                filterParams.getSpecialTagIds(), filterParams == null ? "" : filterParams.getDeliveryStyle(), null, null,
                callback);
    }

    /**
     * Syncs the page counter with the server's page info and sets loadMore when the current page
     * is below the total. It passes true to setData for page 1, then advances the counter.
     * Example: page 1 of 3 gives loadMore true and counter 2. Page 3 of 3 gives loadMore false,
     * the counter stays 3, the footer ends, and the end marker shows if the page had items.
     */
    private void handleBusinessPage(PageTakeOutBusinessResp data) {
        if (data == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }

        PageInfoResp pageInfo = data.getPageInfo();
        // Without page info the local counter is kept, and loadMore becomes false.
        businessLayout.setCurrentPage(pageInfo == null ? businessLayout.getCurrentPage() : pageInfo.getCurrentPage());

        businessLayout.setLoadMore(pageInfo != null && businessLayout.getCurrentPage() < pageInfo.getTotalPage());
        if (businessLayout.getCurrentPage() == 1) {
            businessLayout.setData(true, data.getTakeOutBusinessList());
        } else {
            businessLayout.setData(false, data.getTakeOutBusinessList());
        }
        if (businessLayout.isLoadMore()) {
            businessLayout.setCurrentPage(businessLayout.getCurrentPage() + 1);
            //上拉加载
            refreshLayout.finishLoadMore(true);
            businessLayout.setNoMoreDataVisible(View.GONE);
        } else {
            // When the page comes back empty, the footer ends but the end marker stays hidden.
            if (data.getTakeOutBusinessList() == null || data.getTakeOutBusinessList().isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                businessLayout.setNoMoreDataVisible(View.GONE);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
                businessLayout.setNoMoreDataVisible(View.VISIBLE);
            }
        }
    }

    /**
     * A failed request still calls setData with null for the current page kind, then ends
     * load-more. Pulling up stays disabled until a reload clears the no-more-data flag.
     */
    private void onBusinessLoadFailed() {
        if (businessLayout.getCurrentPage() == 1) {
            businessLayout.setData(true, null);
        } else {
            businessLayout.setData(false, null);
        }
        refreshLayout.finishLoadMoreWithNoMoreData();
        businessLayout.setNoMoreDataVisible(View.GONE);
    }

    private ConsecutiveScrollView scrollLayout;
    private ViewGroup.MarginLayoutParams topFoldMarginParams;
    private TakeoutSortSelectionView sortSelectionView;
    private TakeOutSortCategoryExpandView sortCategoryView;

    private MenuPanelView menuPanel;
    private TakeoutParamSelectionExpandView paramSelectionView;
    private RecyclerView specialTagsRecycler;
    private TakeoutSpecialTagsAdapter specialTagsAdapter;
    /**
     * Full list of eight filter tags, filled in onCreate and handed to the panel in
     * refreshAllData.
     */
    private List<SelectionParam> selectionParams = new ArrayList<>(); //弹窗列表数据
    private List<SelectionParam> selectedParams = new ArrayList<>(); //外部展示的标签
    private ImageView specialOfferBgImage;

    /**
     * Never-ask-again shows the stored hint text and keeps the in-page permission hint visible, so
     * it can be tapped again.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationNeverAskAgain() {
        PermissionHelper.showNeverAskHint((BaseActivity) getActivity(), locationNeverAskHint, permissionHintView);
        hasLocationPermission = false;
        locatePermissionHintView.setVisibility(View.VISIBLE);
    }

    /**
     * Both strings are resolved from resources in onCreate.
     */
    private String locationNeverAskHint, locateFailedText;

    /**
     * On denial, the overlay hint is hidden and the in-page permission hint is shown.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationPermissionDenied() {
        PermissionHelper.hidePermissionHint(permissionHintView);
        hasLocationPermission = false;
        locatePermissionHintView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the raw list even when it is null or empty, then converts each entry to a FuncResp
     * that keeps its paotui flag. The nav row is hidden on an empty list or a failure.
     */
    private void loadNavFuncs() {
        takeoutApi.getNavFuncs(new ResultCallback<List<NavFuncResp>, ApiError>() {
            @Override
            public void onSuccess(List<NavFuncResp> navFuncResps) {
                navFuncs = navFuncResps;

                if (navFuncResps == null || navFuncResps.isEmpty()) {
                    navLayout.setVisibility(View.GONE);
                    return;
                }

                List<FuncResp> list = new ArrayList<>();
                for (NavFuncResp resp : navFuncResps) {
                    FuncResp funcResp = new FuncResp(resp.getTitle(), resp.getIconUrl(), resp.getLink());
                    funcResp.setPaotui(resp.getPaotui());
                    list.add(funcResp);
                }
                navLayout.setVisibility(View.VISIBLE);
                navLayout.setFuncList(list);
            }

            @Override
            public void onFail(ApiError error) {
                navLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hot searches are requested for the "waimai" module. A failure passes null so the flipper
     * resets.
     */
    private void loadHotSearch() {
        siteApi.getHotSearch("waimai", new ResultCallback<List<HotSearchResp>, ApiError>() {
            @Override
            public void onSuccess(List<HotSearchResp> hotSearchResps) {
                if (hotSearchFlipper != null) {
                    hotSearchFlipper.setHotSearches(getActivity(), hotSearchResps);
                }
            }

            @Override
            public void onFail(ApiError error) {
                //为了复位
                if (hotSearchFlipper != null) {
                    hotSearchFlipper.setHotSearches(getActivity(), null);
                }
            }
        });
    }

    /**
     * Reloads header-area data and filter options. It does not touch the business list or the
     * brands; callers reload those separately.
     */
    private void refreshAllData() {
        loadHotSearch();
        loadModules();
        loadBannerAds();
        loadNavFuncs();
        loadAdBanners();

        sortCategoryView.loadDefaultCategories();
        paramSelectionView.loadDeliveryStyles();
        // The panel receives all eight tags, not only the four shown outside.
        paramSelectionView.setSpecialTags(selectionParams);
    }

    /**
     * 按指定排序从第一页重新加载商家列表
     */
    private void reloadBusinessList(String lat, String lng, int sort) {
        // Clears the no-more-data state and resets paging before storing the sort, so this page
        // and later ones use the new sort. Tag and delivery filters are kept.
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        if (businessLayout != null) {
            businessLayout.resetPaging();
            businessLayout.setNoMoreDataVisible(View.GONE);
        }

        filterParams.setSort(sort);
        loadBusinessList(lat, lng);
    }

    /**
     * Sends two requests whose results arrive independently: the module list fills the menu and
     * the title, and module info decides the special offer section.
     */
    private void loadModules() {
        ResultCallback<List<MoreModuleResp>, ApiError> moduleCallback = new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> moreModuleResps) {
                titleBar.setMoreEnabled(true);
                List<FuncResp> list = new ArrayList<>();
                for (MoreModuleResp moduleResp : moreModuleResps) {
                    FuncResp oldResp = new FuncResp();
                    oldResp.setName(moduleResp.getName());
                    oldResp.setCode(moduleResp.getCode());
                    oldResp.setIconUrl(moduleResp.getIconUrl());
                    oldResp.setUrl(moduleResp.getUrl());
                    oldResp.setTitle(moduleResp.getTitle());
                    oldResp.setDescription(moduleResp.getDescription());
                    oldResp.setLogo(moduleResp.getLogo());
                    oldResp.setShowH5(moduleResp.isShowH5());
                    list.add(oldResp);

                    // The "waimai" entry supplies the title, share data and name; the name becomes
                    // the title bar title after the loop.
                    if (moduleResp.getCode().equals("waimai")) {
                        moduleTitle = moduleResp.getTitle();
                        moduleDescription = moduleResp.getDescription();
                        moduleLogo = moduleResp.getLogo();
                        moduleName = moduleResp.getName();
                    }
                }
                menuPanel.setModules(list);
                titleBar.setTitle(moduleName);
            }
            @Override
            public void onFail(ApiError error) {
                titleBar.setMoreEnabled(false);
            }
        };

        siteApi.getMoreModules(moduleCallback);
        ResultCallback<ModuleInfoResp, ApiError> infoCallback = new ResultCallback<ModuleInfoResp, ApiError>() {
            @Override
            public void onSuccess(ModuleInfoResp moduleInfoResp) {
                // The module info decides whether the special offer section shows. When it does,
                // the header is bound and the offers are fetched.
                specialOfferEnabled = moduleInfoResp.isShowSpecialOffer();
                moduleUrl = moduleInfoResp.getModuleUrl();

                if (specialOfferLayout == null || !specialOfferEnabled) {
                    specialOfferBgImage.setVisibility(View.GONE);
                    specialOfferLayout.setVisibility(View.GONE);
                    return;
                }
                specialOfferLayout.bindHeader(moduleUrl, moduleInfoResp.getSaleTitle(), moduleInfoResp.getSaleSubTitle());
                loadSpecialOffer();
            }

            @Override
            public void onFail(ApiError error) {
            }
        };
        takeoutApi.getModuleInfo(infoCallback);
    }

    /**
     * Featured brands near the given coordinates; the section is hidden when the list is empty or
     * the request fails.
     */
    private void loadSelectionBrands(String lat, String lng) {
        takeoutApi.getBrandInfos(lat, lng, new ResultCallback<List<TakeoutSelectionBrandInfoResp>, ApiError>() {
            @Override
            public void onSuccess(List<TakeoutSelectionBrandInfoResp> brandInfoResps) {
                //没有内容就不展示这个精选品牌
                if (brandInfoResps == null || brandInfoResps.isEmpty()) {
                    selectionBrandsLayout.setVisibility(View.GONE);
                    return;
                }
                selectionBrandsLayout.setVisibility(View.VISIBLE);
                selectionBrandsLayout.setBrands(brandInfoResps);
            }

            @Override
            public void onFail(ApiError error) {
                selectionBrandsLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each ad becomes a Banner with its image, link, ad-tag flag and mark position. An empty list
     * or a failure hides the banner.
     */
    private void loadBannerAds() {
        takeoutApi.getHomeAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdResps) {
                if (imageAdResps == null || imageAdResps.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                    return;
                }

                List<Banner> banners = new ArrayList<>();

                for (ImageAdResp resp : imageAdResps) {
                    banners.add(new Banner(resp.getImgUrl(), resp.getLink(), resp.isShowAdvTag(), resp.getAdvMarkPosition()));
                }
                bannerLayout.setVisibility(View.VISIBLE);
                bannerLayout.showBanners(banners);
            }

            @Override
            public void onFail(ApiError error) {
                bannerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same conversion as the banners, but for the special ads block.
     */
    private void loadAdBanners() {
        takeoutApi.getImageAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdResps) {
                if (imageAdResps == null || imageAdResps.isEmpty()) {
                    specialAdsLayout.setVisibility(View.GONE);
                    return;
                }

                List<Banner> banners = new ArrayList<>();

                for (ImageAdResp resp : imageAdResps) {
                    banners.add(new Banner(resp.getImgUrl(), resp.getLink(), resp.isShowAdvTag(), resp.getAdvMarkPosition()));
                }

                specialAdsLayout.setVisibility(View.VISIBLE);
                specialAdsLayout.bindBanners(banners);
            }

            @Override
            public void onFail(ApiError error) {
                specialAdsLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the background and the offer layout together when there are offers, and hides both
     * otherwise.
     */
    private void loadSpecialOffer() {
        takeoutApi.getSpecialOffers(new ResultCallback<List<TakeoutSpecialOfferInfoResp>, ApiError>() {
            @Override
            public void onSuccess(List<TakeoutSpecialOfferInfoResp> specialOfferInfoResps) {
                if (specialOfferInfoResps == null || specialOfferInfoResps.isEmpty()) {
                    specialOfferBgImage.setVisibility(View.GONE);
                    specialOfferLayout.setVisibility(View.GONE);
                    return;
                }

                specialOfferBgImage.setVisibility(View.VISIBLE);
                specialOfferLayout.setVisibility(View.VISIBLE);
                specialOfferLayout.setOffers(specialOfferInfoResps);
            }

            @Override
            public void onFail(ApiError error) {
                specialOfferBgImage.setVisibility(View.GONE);
                specialOfferLayout.setVisibility(View.GONE);
            }
        });
    }

    private ImageView topFoldBgImage;
    //滑动改变
    private void updateHeaderByScroll(int scrollY) {
        // Moves the fold background up by the scroll distance, e.g. scrollY 120 gives a top margin
        // of -120. Start-margin example with initial 40px and target 135px: scrollY 50 gives 90,
        // and scrollY 200 gives 240, clamped to 135.
        topFoldMarginParams.topMargin = -scrollY;

        //搜索栏起始边距逐渐靠近目标值
        float marginStart;
        // The start margin can move either way: it shrinks when the initial value is above the
        // target and grows otherwise, stopping at the target. The end margin only grows toward its
        // target.
        if (initialMarginStart > targetMarginStart) {
            marginStart = (initialMarginStart - scrollY * 1f);
            if (marginStart < targetMarginStart) {
                marginStart = targetMarginStart;
            }
        } else {
            marginStart = initialMarginStart + scrollY * 1f;
            if (marginStart > targetMarginStart) {
                marginStart = targetMarginStart;
            }
        }

        float marginEnd = initialMarginEnd + scrollY * 1f;
        if (marginEnd > targetMarginEnd) {
            marginEnd = targetMarginEnd;
        }

        //文字逐渐消失
        float alpha = (initialMarginStart - scrollY) / marginStart;
        // The title and location alpha is (initialMarginStart - scrollY) divided by the current
        // start margin.
        titleBar.setTitleAndLocAlpha(alpha);
        searchMarginParams.setMarginStart((int) marginStart);
        searchMarginParams.setMarginEnd((int) marginEnd);
        hotSearchFlipper.setLayoutParams(searchMarginParams);
    }

    private void scrollToRecommend() {
        // The recommended section is scrolled to with a -19dp offset.
        scrollLayout.smoothScrollToChildWithOffset(recommendBusinessLayout, DensityUtil.dpToPx(context, -19.0F));
    }

    private ViewGroup wholeSearchLayout;
    /**
     * Key shared by newInstance and onCreate.
     */
    private static final String KEY_VIEW_TYPE = "BaseHomeFragment.viewType";

    public static TakeOutHomeFragment newInstance(int viewType) {
        TakeOutHomeFragment fragment = new TakeOutHomeFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_VIEW_TYPE, viewType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The currently highlighted sort checkbox; pull-to-refresh sets it to null.
     */
    private CheckBox sortCategoryBox = null;

    /**
     * Keeps only one box highlighted: the previous one is unchecked, this one checked and
     * remembered.
     */
    private void selectSortBox(CheckBox cb) {
        if (sortCategoryBox != null) {
            sortCategoryBox.setChecked(false);
        }
        cb.setChecked(true);
        sortCategoryBox = cb;
    }

    /**
     * Runs before onCreateView, so context, clients, handler, filterParams and tag lists are ready
     * for initViews. The clients start with no city id, and the sort starts at 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        siteApi = new NativeApiClient(context);
        takeoutApi = new TakeoutClient(context, null);

        handler = new FragmentHandler(Looper.getMainLooper(), this);
        filterParams = new TakeoutFilterParams();
        filterParams.setSort(0);
        //显示用的
        locationNeverAskHint = getString(StringResources.location_permission_never_ask_hint);
        locateFailedText = getString(StringResources.loc_failed);
        locatingText = getString(StringResources.in_locate);

        // Eight filter tags with fixed codes, all unselected.
        selectionParams.add(new SelectionParam("sdlj", "首单立减", false));
        selectionParams.add(new SelectionParam("mpsf", "免配送费", false));
        selectionParams.add(new SelectionParam("zkyh", "折扣优惠", false));
        selectionParams.add(new SelectionParam("zsd", "准时达", false));
        selectionParams.add(new SelectionParam("ppsj", "品牌商家", false));
        selectionParams.add(new SelectionParam("hdfk", "货到付款", false));
        selectionParams.add(new SelectionParam("lyqs", "0元起送", false));
        selectionParams.add(new SelectionParam("xdfq", "下单返券", false));
        selectedParams.addAll(Arrays.asList(selectionParams.get(0), selectionParams.get(1), selectionParams.get(2),
                selectionParams.get(4)));

        // Missing arguments or a missing key give 3.
        viewType = getArguments() != null ? getArguments().getInt(KEY_VIEW_TYPE, 3) : 3;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择外卖地址页面返回
        if (9 != requestCode) {
            return;
        }
        // The picked location and city arrive as parcelable extras; without an intent both are
        // null.
        Location location = data == null ? null : (Location) data.getParcelableExtra("SelectTakeoutAddressActivity.selectLocation");
        SiteCity siteCity = data == null ? null : (SiteCity) data.getParcelableExtra("SelectTakeoutAddressActivity.selectCity");

        // Without a picked location, the site city is used only if no coordinates exist yet.
        // Otherwise the current list is left alone.
        if (location == null) {
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                siteApi.getSiteCity(new ResultCallback<SiteCityResp, ApiError>() {
                    @Override
                    public void onSuccess(SiteCityResp siteCityResp) {
                        latitude = siteCityResp == null ? "0" : siteCityResp.getLat();
                        longitude = siteCityResp == null ? "0" : siteCityResp.getLng();
                        titleBar.setLocAddress(siteCityResp == null ? "" : siteCityResp.getChineseName());
                        reloadAfterLocation();
                    }

                    @Override
                    public void onFail(ApiError error) {
                        latitude = "0";
                        longitude = "0";
                        reloadAfterLocation();
                    }
                });
            }
            return;
        }

        // A picked location clears the failure state, stores the city and location, and reloads
        // with its coordinates.
        locateFailedHintView.setVisibility(View.GONE);
        locationFailed = false;
        this.siteCity = siteCity;
        this.location = location;

        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        titleBar.setLocAddress(location.getLocationName());
        reloadAfterLocation();
    }

    /**
     * A forced page reload refreshes only the configured texts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        onRefreshView();
    }

    /**
     * Handles a selection delivered through the event bus on the main thread, in the same way as
     * onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTakeoutAddress(EventOnSelectTakeoutAddress event) {
        Location location = event.getLocation();
        SiteCity siteCity = event.getSiteCity();

        if (location == null) {
            //还没有经纬度时,使用当前城市的经纬度刷新列表
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                siteApi.getSiteCity(new ResultCallback<SiteCityResp, ApiError>() {
                    @Override
                    public void onSuccess(SiteCityResp siteCityResp) {
                        latitude = siteCityResp == null ? "0" : siteCityResp.getLat();
                        longitude = siteCityResp == null ? "0" : siteCityResp.getLng();
                        titleBar.setLocAddress(siteCityResp == null ? "" : siteCityResp.getChineseName());
                        reloadAfterLocation();
                    }
                    @Override
                    public void onFail(ApiError error) {
                        latitude = "0";
                        longitude = "0";
                        reloadAfterLocation();
                    }
                });
            }
            return;
        }

        //成功时
        locateFailedHintView.setVisibility(View.GONE);
        locationFailed = false;
        this.siteCity = siteCity;
        this.location = location;

        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        titleBar.setLocAddress(location.getLocationName());
        reloadAfterLocation();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is refreshed on every resume. The hint is hidden when permission is granted,
        // but it is not shown again here when permission is missing.
        final boolean nextHasPermission = hasLocationPermission = PermissionUtils.hasSelfPermissions(context,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (locatePermissionHintView != null && nextHasPermission) {
            locatePermissionHintView.setVisibility(View.GONE);
        }
        bindHomeViews();
    }

    /**
     * Common tail for every change of coordinates: reloads brands and restarts the list at page 1
     * with the current sort and filters. reloadBusinessList repeats the paging reset.
     */
    void reloadAfterLocation() {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        if (businessLayout != null) {
            businessLayout.resetPaging();
            businessLayout.setNoMoreDataVisible(View.GONE);
        }

        loadSelectionBrands(latitude, longitude);

        reloadBusinessList(latitude, longitude, filterParams.getSort());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the generated dispatcher, which calls locateWithPermission or the denied
        // and never-ask handlers.
        TakeOutHomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Both state callbacks end in the dispatcher's permission check; onStart also shows the
     * overlay hint first.
     */
    private void requestLocationPermission() {
        String[] locatePermissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        hasLocationPermission = PermissionUtils.hasSelfPermissions(context, locatePermissions);

        PermissionHelper.requestPermissions((BaseActivity) getActivity(), locatePermissions, new OnStateListener() {
            @Override
            public void onStart() {
                PermissionHelper.showPermissionHint((BaseActivity) getActivity(), permissionHintView);
                TakeOutHomeFragmentPermissionsDispatcher.locateWithPermissionWithPermissionCheck(TakeOutHomeFragment.this);
            }

            @Override
            public void onStop() {
                TakeOutHomeFragmentPermissionsDispatcher.locateWithPermissionWithPermissionCheck(TakeOutHomeFragment.this);
            }
        });
    }

    private Context context;

    /**
     * Called from onCreateView. Header data always loads, while location work waits for privacy
     * consent.
     */
    @Override
    protected void onRefreshData() {
        refreshAllData();

        //已同意隐私协议时检查定位权限,否则先展示定位提示
        if (AppInfoUtils.isPrivacyShown(context)) {
            checkLocationPermission();
        } else {
            showLocateHint();
        }
    }

    /**
     * With permission, locating starts at once; without it, the hint appears and the site city's
     * coordinates are used.
     */
    private void checkLocationPermission() {
        hasLocationPermission = PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        if (!hasLocationPermission) {
            showLocateHint();
        } else {
            //已经具有权限时自动关闭警告
            locatePermissionHintView.setVisibility(View.GONE);
            TakeOutHomeFragmentPermissionsDispatcher.locateWithPermissionWithPermissionCheck(TakeOutHomeFragment.this);
        }
    }

    /**
     * Puts the permission hint at the top with its triangle, then loads brands and the list with
     * the site city's coordinates, or "0" if that call fails.
     */
    private void showLocateHint() {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)locatePermissionHintView.getLayoutParams();
        marginLayoutParams.topMargin = getStatusBarHeight() + DensityUtil.dpToPx(context, 35.0F);
        locatePermissionHintView.setTriangleVisible(true);
        locatePermissionHintView.setVisibility(View.VISIBLE);
        //没有定位时使用当前城市的经纬度加载列表
        siteApi.getSiteCity(new ResultCallback<SiteCityResp, ApiError>() {
            @Override
            public void onSuccess(SiteCityResp siteCityResp) {
                latitude = siteCityResp == null ? "0" : siteCityResp.getLat();
                longitude = siteCityResp == null ? "0" : siteCityResp.getLng();
                titleBar.setLocAddress(siteCityResp == null ? "" : siteCityResp.getChineseName());
                reloadAfterLocation();
            }

            @Override
            public void onFail(ApiError error) {
                latitude = "0";
                longitude = "0";
                reloadAfterLocation();
            }
        });
    }

    /**
     * Without a site config, no text is applied.
     */
    @Override
    protected void onRefreshView() {
        TextSiteConfigResp configResp = LanguageStore.getSiteConfig(context);
        if (configResp == null) {
            return;
        }
        specialAdsLayout.setTitle(configResp.getTextSpecialArea());
        recommendTitleText.setText(configResp.getTextRecommendBusiness());

        businessLayout.applyTexts(configResp);

        paramSelectionView.applyTextConfig(configResp);
    }

    @Override
    public void registerHomeListeners() {

    }

    /**
     * A city picked from the shared picker rebuilds both clients with its id and reloads
     * everything. The current latitude and longitude are kept for the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        if (event.isSeparateCitySelect()) { //外卖独立选城市，这里不需要处理
            return;
        }

        SiteCityResp siteCity = event.getSiteCity();
        siteApi = new NativeApiClient(context);
        takeoutApi = new TakeoutClient(context, siteCity == null ? null : siteCity.getCityId());

        refreshAllData();
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        if (businessLayout != null) {
            businessLayout.resetPaging();
            businessLayout.setNoMoreDataVisible(View.GONE);
        }
        loadSelectionBrands(latitude, longitude);
        reloadBusinessList(latitude, longitude, filterParams.getSort());
    }

    /**
     * 刷新消息数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount event) {
        // A null event counts as zero unread messages and hides the title bar's message tag.
        if (menuPanel != null) {
            menuPanel.setUnreadCount(event == null ? 0 : event.getMsgCount());
        }
        if (titleBar != null) {
            titleBar.setMsgTagVisible(event != null && event.getMsgCount() > 0);
        }
    }

    /**
     * Stops the banner and the flipper through loadHomeData; onResume restarts them.
     */
    @Override
    public void onPause() {
        super.onPause();
        loadHomeData();
    }
}
