/*
 * Hosts the second-hand listings home screen: a collapsing header with a city label and search
 * box, then banners, nav shortcuts, cell ads, a statistics row, and a three-tab pager of
 * ResoldTabFragment lists inside one refresh layout. onCreate resolves the current city from
 * stored preferences, device location or the city picker, and onCreateView builds the views and
 * starts every network load. Vertical scrolling drives applyScrollOffset, which moves and resizes
 * the search box and fades the title, city label and background. tabHolders and selectedTabIndex
 * are shared by the pager, refresh and city-change handlers, so any tab that is not showing is
 * marked for refresh and reloaded once the pager settles on it. EventBus events update the unread
 * count, the city, the list style and site texts.
 */
package cn.calsaza.uikit.ui.resold;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.ResoldStaticsResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.base.FragmentRequest;
import cn.calsaza.uikit.common.event.EventOnChangeAssignStyle;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.home.dialog.SearchDialogFragment;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.ResoldNavLayout;
import cn.calsaza.uikit.ui.widget.ResoldStaticsCountView;
import cn.calsaza.uikit.ui.widget.ads.ResoldCellAdsLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.ResoldAutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.LoadingTextFooter;
import cn.calsaza.uikit.ui.widget.pager.TitleFragmentPagerAdapter;

import com.donkingliang.consecutivescroller.ConsecutiveViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * Fragment for the second-hand home page; it needs an attached activity that is a BaseActivity,
 * because initViews casts getActivity() and adds the menu panel to its content view.
 */
public class ResoldHomeFragment extends BaseHomeFragment {

	private final String logTag = ResoldHomeFragment.class.getSimpleName();
	//城市是否是固定的（固定时不允许用户选择城市）
	private boolean cityFixed;

	private Context appContext;
	private ModuleTitleBar titleBar;
	private MenuPanelView menuPanel;
	private ImageView topFoldBg;
	private TextView cityText;
	private TextView searchText;
	private RelativeLayout searchLayout;
	private RelativeLayout.LayoutParams searchLayoutParams;
	private RelativeLayout wholeSearchLayout;
	private RelativeLayout.LayoutParams wholeSearchLayoutParams;
	private ConsecutiveScrollView scrollView;
	private ResoldAutoBannerLayout bannerLayout;
	private ResoldNavLayout navLayout;
	private ResoldCellAdsLayout cellAdsLayout;
	private ResoldStaticsCountView staticsCountView;
	private TabLayout tabLayout;
	private ViewGroup tabContainer;
	private ConsecutiveViewPager resoldPager;
	private SmartRefreshLayout refreshLayout;
	private LoadingTextFooter loadingFooter;
	private CheckBox listStyleCheck;

	//当前显示的模块的title名称
	private String infoModuleTitle;
	//当前显示的模块的介绍
	private String infoModuleDescription;
	//当前显示的模块logo
	private String infoModuleLogo;
	//当前显示的模块名称
	private String infoModuleName;
	//info频道的域名
	private String infoConfigName;
	//视图类型，默认为3
	private int viewType;
	//当前所选城市 null 说明没有选择城市
	private SiteCity currentCity;
	private Paint titlePaint;
	private NativeApiClient apiClient;
	private ResoldInfoClient resoldApiClient;
	//当前选中的tab
	private int selectedTabIndex = 0;
	/**
	 * One holder per tab, in pager order; selectedTabIndex indexes this list, and each holder's
	 * need-refresh flag records whether its tab must reload when next shown.
	 */
	private List<FragmentRequest> tabHolders = new ArrayList<FragmentRequest>();
	/**
	 * Set once the city picker has been launched automatically, so a later city check does not
	 * open it again; a city selection event clears it.
	 */
	private boolean cityPermissionRequested = false;

	//wholeSearch初始的top距离
	private int searchLayoutBaseTop;
	//wholeSearch滑动到顶部时的top距离
	private int searchLayoutMinTop;
	//search距离左侧的基础偏移
	private int searchStartMarginBase;
	//search滑动到顶部时距离左侧的偏移
	private int searchStartMarginTarget;
	//search距离右侧的基础偏移
	private int searchEndMarginBase;
	//search滑动到顶部时距离右侧的偏移
	private int searchEndMarginTarget;
	//上一次滑动时的scrollY
	private int lastScrollY;

	public ResoldHomeFragment() {

	}

	/**
	 * The argument key must match the one read in initArguments; without arguments viewType falls
	 * back to 3.
	 */
	public static ResoldHomeFragment newInstance(int viewType) {
		ResoldHomeFragment homeFragment = new ResoldHomeFragment();
		Bundle args = new Bundle();
		args.putInt("BaseHomeFragment.viewType", viewType);
		homeFragment.setArguments(args);
		return homeFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getContext();
		// When the site has a single city, the city label is hidden, city events are ignored and
		// the domain check in registerHomeListeners is skipped.
		cityFixed = CityPreferences.isSingleSiteCity(appContext);
		apiClient = new NativeApiClient(appContext);
		resoldApiClient = new ResoldInfoClient(appContext);
		initArguments();

		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setTextSize(DensityUtil.dp2px(appContext, 16));
		titlePaint.setStyle(Paint.Style.FILL);
		titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		titlePaint.setColor(Color.parseColor("#FF080808"));

		// A stored city name counts as a chosen city; a missing id becomes "0" while the stored
		// domain and name are kept.
		if (!TextUtils.isEmpty(CityPreferences.getCityName(appContext))) {
			String cityId = "0";
			if (!TextUtils.isEmpty(CityPreferences.getCityId(appContext))) {
				cityId = CityPreferences.getCityId(appContext);
			}
			setCity(cityId, CityPreferences.getCityDomain(appContext), CityPreferences
					.getCityName(appContext));
		} else {
			//未选中任何城市
			setCity("0", "", "");
			// With no stored city, the location lookup runs only if both location permissions are
			// granted; otherwise the city picker is opened once.
			if (!cityPermissionRequested) {
				if (PermissionUtils.hasSelfPermissions(appContext,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION) && getActivity() != null) {
					//打开了定位权限
					((BaseActivity) getActivity()).locateCity(city -> {
						setCity(TextUtils.isEmpty(city.getCityId()) ? "0" :
								city.getCityId(), city.getDomain(), city.getChineseName());
						if (!cityFixed) {
							if (cityText != null) {
								cityText.setText(city.getChineseName());
							}
						}
					});
				} else {
					// Marked before launching, so registerHomeListeners will not open the picker a
					// second time.
					cityPermissionRequested = true;
					CitySelectActivity.launchFromFragmentWithFlag(ResoldHomeFragment.this, false);
				}
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutRes2.fragment_resold_home,
				container, false);
		// initViews must come first: onRefreshView and the loads write into the views it looks up.
		initViews(rootView);
		onRefreshView();
		onRefreshData();
		// The layout params are kept as fields and edited in place by applyScrollOffset and the
		// city-label layout listeners; those listeners run at the first layout, after this
		// assignment.
		wholeSearchLayoutParams = (RelativeLayout.LayoutParams) wholeSearchLayout
				.getLayoutParams();
		searchLayoutParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
		// The search row starts 50dp below the status bar and can rise to 6dp below it when
		// collapsed.
		searchLayoutBaseTop = getStatusBarHeight() + DensityUtil.dp2px(appContext, 50f);
		searchLayoutMinTop = getStatusBarHeight() + DensityUtil.dp2px(appContext, 6f);
		wholeSearchLayoutParams.topMargin = searchLayoutBaseTop;
		wholeSearchLayout.setLayoutParams(wholeSearchLayoutParams);

		// With no city label, the search box gets a fixed 15dp start margin; otherwise the
		// inflated margin is a placeholder until the label's layout listener sets label width plus
		// 20dp.
		if (cityFixed) {
			searchStartMarginBase = DensityUtil.dp2px(appContext, 15f);
			searchLayoutParams.setMarginStart(searchStartMarginBase);
			searchLayout.setLayoutParams(searchLayoutParams);
		} else {
			searchStartMarginBase = searchLayoutParams.getMarginStart();
		}
		// Both margins move toward 45dp while collapsing, which frees room at the sides of the
		// title bar.
		searchStartMarginTarget = DensityUtil.dp2px(appContext, 45f);
		searchEndMarginBase = searchLayoutParams.getMarginEnd();
		searchEndMarginTarget = DensityUtil.dp2px(appContext, 45f);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// loadHomeData only stops the banner's auto-scroll here; data is not reloaded on destroy.
		loadHomeData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (menuPanel != null && menuPanel.getParent() instanceof ViewGroup) {
			((ViewGroup) menuPanel.getParent()).removeView(menuPanel);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing stops the banner's auto-scroll; onResume starts it again through bindHomeViews.
		loadHomeData();
	}

	@Override
	public void onResume() {
		super.onResume();
		bindHomeViews();
	}

	private void initArguments() {
		Bundle args = getArguments();
		// Reads the key written by newInstance; values other than 1, 2 or 3 leave the title bar as
		// inflated.
		viewType = args != null ? args.getInt("BaseHomeFragment.viewType", 3) : 3;
	}

	private void initViews(View rootView) {
		titleBar = rootView.findViewById(ViewIds.module_title_bar);
		ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams)
				titleBar.getLayoutParams();
		titleLayoutParams.topMargin = getStatusBarHeight();

		// Types 1 and 3 show the bar without a back button, type 2 shows it with one.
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

		titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
			@Override
			public void onBackClick() {
				if (getActivity() != null) {
					getActivity().onBackPressed();
				}
			}

			@Override
			public void onMoreCheckedChange(boolean checked) {
				if (menuPanel != null) {
					menuPanel.togglePanel();
				}
			}

			@Override
			public void onPostCircleClick() {
			}
		});

		// The menu panel is added to the activity's content view with match-parent size, so it can
		// cover the whole screen; it stays hidden until the title bar's more button toggles it.
		menuPanel = new MenuPanelView(appContext);
		menuPanel.setVisibility(View.GONE);
		RelativeLayout.LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup
				.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// getActivity() is not null-checked here, so initViews needs an attached activity.
		getActivity().addContentView(menuPanel, panelLayoutParams);
		menuPanel.setStatusBarHeight(getStatusBarHeight());
		menuPanel.setUnreadCount(RealmHelper.getMessageCount(appContext));
		menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
			@Override
			public void onModuleClick(@NonNull FuncResp funcResp) {
				// The more button is unchecked with a delay before the chosen module is handled
				// under the "info" channel code.
				titleBar.setMoreCheckedDelayed(false, 100);
				handleFunc(appContext, funcResp, "info");
			}

			@Override
			public void onVoteTwoClick() {
				Intent voteTwoIntent = new Intent(getActivity(), MegagameActivity.class);
				startActivity(voteTwoIntent);
			}

			@Override
			public void onShareClick() {
				titleBar.setMoreChecked(false);

				// Sharing uses the info module's title, description, logo and channel domain from
				// loadModules; they stay null until those requests succeed.
				BaseActivity activity = (BaseActivity) getActivity();
				if (activity != null && !activity.isDestroyed()) {
					activity.shareContent(infoModuleTitle, infoModuleDescription, infoConfigName,
							infoModuleLogo);
				}
			}

			@Override
			public void onReportClick() {

			}
		});

		topFoldBg = rootView.findViewById(ViewIds.iv_top_fold_bg);
		cityText = rootView.findViewById(ViewIds.tv_city);
		// The city label and its click handler exist only when the city can be changed.
		cityText.setVisibility(cityFixed ? View.GONE : View.VISIBLE);
		if (!cityFixed) {
			// The label's width is known only after layout, so the search start margin is computed
			// once in a one-shot global-layout listener, which removes itself on its first call.
			cityText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
					.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					cityText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					searchStartMarginBase = cityText.getWidth() + DensityUtil.dp2px
							(appContext, 20f);
					searchLayoutParams.setMarginStart(searchStartMarginBase);
				}
			});
			String cityName = currentCity == null ? "" : currentCity.getChineseName();
			if (!TextUtils.isEmpty(cityName)) {
				cityText.setText(cityName);
			}
			cityText.setOnClickListener(view -> {
				CitySelectActivity.launchFromFragmentWithFlag(this, false);
			});
		}
		searchText = rootView.findViewById(ViewIds.et_search);
		searchLayout = rootView.findViewById(ViewIds.layout_search);
		// The search dialog is added as a child fragment; commitAllowingStateLoss lets the click
		// work even after state has been saved.
		searchLayout.setOnClickListener((view) -> {
			getChildFragmentManager()
					.beginTransaction()
					.add(SearchDialogFragment.newInstance("info", ""), "")
					.commitAllowingStateLoss();
		});
		wholeSearchLayout = rootView.findViewById(ViewIds.layout_whole_search);

		bannerLayout = rootView.findViewById(ViewIds.layout_banner);
		bannerLayout.setPossessFragment(this);

		navLayout = rootView.findViewById(ViewIds.layout_resold_nav);
		navLayout.setPossessFragment(this);

		cellAdsLayout = rootView.findViewById(ViewIds.layout_resold_cell_ads);
		cellAdsLayout.setPossessFragment(this);

		staticsCountView = rootView.findViewById(ViewIds.view_statics_count);
		tabContainer = rootView.findViewById(ViewIds.layout_whole_tab);

		//设置上拉加载下拉刷新监听
		refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
		// Pull-up loads more for the selected tab only; pull-down reloads the selected tab and
		// every header section.
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// selectedTabIndex is kept up to date by the pager's onPageSelected.
				FragmentRequest holder = tabHolders.get(selectedTabIndex);
				if (holder != null && holder.getFragment() != null) {
					ResoldTabFragment tabFragment = (ResoldTabFragment) holder.getFragment();
					tabFragment.loadMore();
				}
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// Only the visible tab reloads now; the others are emptied and flagged, and they
				// reload when the pager settles on them.
				for (int i = 0; i < tabHolders.size(); i++) {
					FragmentRequest holder = tabHolders.get(i);
					if (holder != null && holder.getFragment() != null) {
						holder.setNeedRefresh(i != selectedTabIndex ? true : false);
						ResoldTabFragment tabFragment = (ResoldTabFragment) holder.getFragment();
						if (i == selectedTabIndex) {
							//refresh data in selected tab fragment
							tabFragment.reload();
						} else {
							tabFragment.showEmptyState();
						}
					}
				}
				// Banners, statistics, nav and cell ads are requested again; finishRefresh is
				// called right away instead of waiting for these async results.
				loadAllHomeData();
				refreshLayout.setNoMoreData(false);
				refreshLayout.finishRefresh();
			}
		});
		// While the footer is dragged, its offset is passed to the scroll view as the sticky
		// offset so the sticky content moves with it.
		refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
			@Override
			public void onFooterMoving(RefreshFooter footer, boolean isDragging,
									   float percent, int offset, int height, int maxDragHeight) {
				scrollView.setStickyOffset(offset);
			}
		});
		loadingFooter = rootView.findViewById(ViewIds.footer);

		scrollView = rootView.findViewById(ViewIds.consecutive_scroll_view);
		// The listener can report the same scrollY again; repeats are ignored so the header is
		// laid out only when the offset changes.
		scrollView.setOnVerticalScrollChangeListener((scrollView, scrollY, oldScrollY, snapPxDelta)
				-> {
			if (scrollY == lastScrollY) {
				return;
			}
			applyScrollOffset(scrollY);
			lastScrollY = scrollY;
		});

		resoldPager = rootView.findViewById(ViewIds.pager_resold);
		// A limit of 3 keeps pages three positions away alive, so with three tabs no tab fragment
		// is destroyed while switching.
		resoldPager.setOffscreenPageLimit(3);
		// Tab work is deferred to the idle state, so a flagged tab rebuilds only after the swipe
		// finishes rather than during it.
		resoldPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
					case ViewPager.SCROLL_STATE_IDLE:
						// selectedTabIndex has already been updated by onPageSelected when the
						// scroll state turns idle.
						FragmentRequest holder = tabHolders.get(selectedTabIndex);
						if (holder != null && holder.getFragment() != null) {
							ResoldTabFragment tabFragment = (ResoldTabFragment) holder.getFragment();
							// The flag is cleared before setupView so that a later idle event does
							// not rebuild the tab again.
							if (holder.isNeedRefresh()) {
								//去刷新
								tabHolders.get(selectedTabIndex).setNeedRefresh(false);
								tabFragment.setupView(tabFragment.getView());
							} else {
								// An unflagged tab has kept its data, so the footer's no-more
								// state is restored from that tab's own hasMore value.
								if (tabFragment.isHasMore()) {
									loadingFooter.setNoMoreData(false);
									refreshLayout.setNoMoreData(false);
								} else {
									refreshLayout.finishLoadMoreWithNoMoreData();
								}
							}
						}
						break;
				}
			}

			@Override
			public void onPageSelected(int position) {
				// The only place the selected index changes; the refresh, load-more, idle and
				// list-style handlers all read it.
				selectedTabIndex = position;
			}
		});
		TitleFragmentPagerAdapter pagerAdapter = new TitleFragmentPagerAdapter
				(getChildFragmentManager());
		resoldPager.setAdapter(pagerAdapter);

		TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(appContext);

		String[] tabTitles;
		// Tab titles come from the site config when present, otherwise from string resources; the
		// order must match RESOLD_TYPES.
		tabTitles = new String[]{siteConfig == null ? appContext.getString(StringResources
				.recommend) : siteConfig.getTextRecommend(),
				siteConfig == null ? appContext.getString(StringResources
						.nearby) : siteConfig.getTextNearby(),
				siteConfig == null ? appContext.getString(StringResources
						.newest) : siteConfig.getTextNewest()};

		// One tab per entry of RESOLD_TYPES; titles are read by the same index from a three-entry
		// array, so RESOLD_TYPES can have at most three entries.
		tabHolders.clear();
		selectedTabIndex = 0;
		for (int i = 0; i < ResoldTabFragment.RESOLD_TYPES.length; i++) {
			int resoldType = ResoldTabFragment.RESOLD_TYPES[i];
			ResoldTabFragment tabFragment = ResoldTabFragment.newInstance(resoldType, null);
			tabFragment.setActivity((BaseActivity) getActivity());
			tabFragment.setRefreshLayout(refreshLayout);
			// Every tab shares the single refresh layout, so load-more and no-more state always
			// apply to whichever tab is visible.
			FragmentRequest tabHolder = new FragmentRequest(tabFragment, resoldType != 0, tabTitles[i]);
			tabHolders.add(tabHolder);
		}
		pagerAdapter.setItems(tabHolders);

		tabLayout = rootView.findViewById(ViewIds.tab_resold);
		// setupWithViewPager creates the tabs from the adapter, so setupTabHolders must run after
		// it to find tabs by index.
		tabLayout.setupWithViewPager(resoldPager);
		setupTabHolders(tabLayout, pagerAdapter);
		//按tabLayout的高度调整pager
		tabLayout.post(() -> resoldPager.setAdjustHeight(tabLayout.getHeight()));

		listStyleCheck = rootView.findViewById(ViewIds.check_resold_list_style);
		// The choice is saved, the pager, tab strip and footer backgrounds switch, and only the
		// visible tab switches layout; the other tabs are not switched here.
		listStyleCheck.setOnCheckedChangeListener((buttonView, isStaggeredGrid) -> {
			AppInfoUtils.setResoldStaggeredGrid(appContext, isStaggeredGrid);

			resoldPager.setBackgroundResource(
					isStaggeredGrid ?
							DrawableRes2.shape_resold_pager_staggered_grid_bg
							: DrawableRes2.shape_resold_pager_line_bg);
			tabContainer.setBackgroundResource(isStaggeredGrid ?
					DrawableRes2.shape_resold_tab_gradient_staggered_grid_bg
					: DrawableRes2.shape_resold_tab_gradient_line_bg);
			if (isStaggeredGrid) {
				loadingFooter.setBackgroundColor(DrawableUtils.getColor
						(appContext, ColorRes2.color_ffffff));
			} else {
				loadingFooter.setBackgroundColor(DrawableUtils.getColor(appContext,
						ColorRes2.color_f5f5f7));
			}
			// The list is built just above, so this return only covers a call with no tabs.
			if (tabHolders == null || tabHolders.isEmpty()) {
				return;
			}
			ResoldTabFragment selectTabFragment = (ResoldTabFragment) tabHolders.get(selectedTabIndex).getFragment();
			if (selectTabFragment != null) {
				selectTabFragment.switchLayout(isStaggeredGrid);
			}
		});
		// A CheckBox fires its listener only when the state changes; if the stored value is false
		// the listener does not run and the inflated backgrounds stay.
		listStyleCheck.setChecked(AppInfoUtils.isResoldStaggeredGrid(appContext));
	}

	/**
	 * Moves the search row up and slides its margins toward their targets at half the scroll
	 * speed, then fades the title, city label and folded background by how far the header has
	 * collapsed.
	 */
	private void applyScrollOffset(int scrollY) {

		// Example with base top 200px and min top 80px: scrollY 100 gives 150; scrollY 300 gives
		// 50, which is raised to 80.
		float moveY = ((float) searchLayoutBaseTop) - (float) scrollY * 0.5f;
		final float minTop = searchLayoutMinTop;
		if (moveY < minTop) {
			moveY = minTop;
		}
		float startMargin;
		// The start margin moves toward its target from either side: base 120 with target 90 gives
		// 100 at scrollY 40 and stops at 90 from scrollY 60; base 30 grows toward 90 instead.
		if (searchStartMarginBase > searchStartMarginTarget) {
			startMargin = ((float) searchStartMarginBase) - (float) scrollY * 0.5f;
			if (startMargin < searchStartMarginTarget) {
				startMargin = searchStartMarginTarget;
			}
		} else {
			startMargin = ((float) searchStartMarginBase) + (float) scrollY * 0.5f;
			if (startMargin > searchStartMarginTarget) {
				startMargin = searchStartMarginTarget;
			}
		}
		// The end margin only grows, so it stops at the target; if the base already exceeds the
		// target, it jumps to the target on the first scroll.
		float endMargin = ((float) searchEndMarginBase) + (float) scrollY * 0.5f;
		if (endMargin > searchEndMarginTarget) {
			endMargin = searchEndMarginTarget;
		}

		// With base top 200 and min top 80: scrollY 100 gives 100/150 ≈ 0.67; scrollY 200 gives 0,
		// and later offsets go negative, so the header is folded from scrollY equal to the base
		// top onward.
		float percent = ((float) searchLayoutBaseTop - scrollY) / moveY;
		titleBar.getTitleText().setAlpha(percent);
		if (!cityFixed) {
			cityText.setAlpha(percent);
		}
		topFoldBg.setAlpha(percent);
		// Once folded, the title and city label are hidden and the search box uses its collapsed
		// background; scrolling back restores both views, the background and the search icon.
		if (percent <= 0) {
			//完全折叠时隐藏标题和城市，并切换搜索框背景
			titleBar.getTitleText().setVisibility(View.GONE);
			if (!cityFixed) {
				cityText.setVisibility(View.GONE);
			}
			searchLayout.setBackgroundResource(DrawableRes2.shape_resold_level2_search_bg);
		} else {
			titleBar.getTitleText().setVisibility(View.VISIBLE);
			if (!cityFixed) {
				cityText.setVisibility(View.VISIBLE);
			}
			searchLayout.setBackgroundResource(DrawableRes2.shape_resold_info_search_bg);
			searchText.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getDrawable
							(appContext,
									DrawableRes2.img_resold_search), null,
					null, null);
			searchText.setCompoundDrawablePadding(DensityUtil.dp2px(appContext, 2f));
		}

		// The float positions are truncated to whole pixels when written back to the layout
		// params.
		wholeSearchLayoutParams.topMargin = (int) moveY;
		wholeSearchLayout.setLayoutParams(wholeSearchLayoutParams);
		searchLayoutParams.setMarginStart((int) startMargin);
		searchLayoutParams.setMarginEnd((int) endMargin);
		searchLayout.setLayoutParams(searchLayoutParams);
	}

	/**
	 * Reuses one SiteCity object, so every holder of currentCity sees the change; the stored
	 * preferences are not written here.
	 */
	private void setCity(String cityId, String domain, String chineseName) {
		if (currentCity == null) {
			currentCity = new SiteCity();
		}
		currentCity.setCityId(cityId);
		currentCity.setDomain(domain);
		currentCity.setChineseName(chineseName);
	}

	@Override
	public void loadHomeData() {
		if (bannerLayout != null) {
			bannerLayout.stopAutoScroll();
		}
	}

	@Override
	public void bindHomeViews() {
		if (bannerLayout != null) {
			bannerLayout.startAutoScroll();
		}
	}

	@Override
	protected void onRefreshData() {
		loadModules();
		loadAllHomeData();
	}

	/**
	 * The four requests run independently; each one shows or hides its own section, so a failure
	 * affects only that section.
	 */
	private void loadAllHomeData() {
		loadBanners();
		loadStatics();
		loadNavFuncs();
		loadCellAds();
	}

	private void loadModules() {
		// On failure the more button is disabled; on success each module becomes a FuncResp for
		// the menu panel.
		apiClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
			@Override
			public void onFail(ApiError apiError) {
				titleBar.setMoreEnabled(false);
			}

			@Override
			public void onSuccess(List<MoreModuleResp> resp) {
				titleBar.setMoreEnabled(true);

				List<FuncResp> funcResps = new ArrayList<>();
				for (MoreModuleResp moreModuleResp : resp) {
					FuncResp funcResp = new FuncResp();
					funcResp.setName(moreModuleResp.getName());
					funcResp.setCode(moreModuleResp.getCode());
					funcResp.setIconUrl(moreModuleResp.getIconUrl());
					funcResp.setUrl(moreModuleResp.getUrl());
					funcResp.setTitle(moreModuleResp.getTitle());
					funcResp.setDescription(moreModuleResp.getDescription());
					funcResp.setLogo(moreModuleResp.getLogo());
					funcResp.setShowH5(moreModuleResp.isShowH5());
					funcResps.add(funcResp);

					// The entry with code "info" provides the share texts and logo, and its name
					// becomes the title bar text.
					if (moreModuleResp.getCode().equals("info")) {
						infoModuleTitle = moreModuleResp.getTitle();
						infoModuleDescription = moreModuleResp.getDescription();
						infoModuleLogo = moreModuleResp.getLogo();
						infoModuleName = moreModuleResp.getName();
					}
				}
				menuPanel.setModules(funcResps);
				titleBar.setTitle(infoModuleName);
			}
		});

		// The info channel domain is kept for sharing; on failure it stays as before.
		apiClient.getChannelDomain("info", new ResultCallback<String, ApiError>() {
			@Override
			public void onSuccess(String domain) {
				infoConfigName = domain;
			}

			@Override
			public void onFail(ApiError apiError) {
			}
		});
	}

	@Override
	protected void onRefreshView() {
		TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(appContext);
		if (siteConfig == null) {
			return;
		}
		searchText.setText(siteConfig.getTextSearchHint());
		staticsCountView.bindSiteConfig(siteConfig);
		loadingFooter.setSiteConfig(siteConfig);
	}

	@Override
	public void registerHomeListeners() {
		if (cityFixed) {
			return;
		}
		String domain = currentCity == null ? "" : currentCity.getDomain();
		if (TextUtils.isEmpty(domain)) {
			return;
		}
		// The response field "state" decides the outcome; only the value 100 keeps the current
		// city.
		apiClient.getRawData(domain, new ResultCallback<JsonObject, ApiError>() {
			@Override
			public void onSuccess(JsonObject jsonObject) {
				// The state is read with no null check, so the response must contain a "state"
				// field.
				if (jsonObject.get("state").getAsInt() == 100 ) {
					return;
				}
				// Any other state clears the city in memory and in preferences and leaves a blank
				// label, whose new width resets the search start margin after the next layout.
				setCity("0", "", "");
				CityPreferences.setCityName(appContext, "");
				CityPreferences.setCityId(appContext, "");
				CityPreferences.setCityDomain(appContext, "");
				if (cityText != null) {
					cityText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
							.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							cityText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							searchStartMarginBase = cityText.getWidth() + DensityUtil.dp2px
									(appContext, 20f);
							searchLayoutParams.setMarginStart(searchStartMarginBase);
						}
					});
					cityText.setText(" ");
				}
				// The city picker opens at most once until a city selection resets the flag.
				if (cityPermissionRequested) {
					return;
				}
				cityPermissionRequested = true;
				if (getActivity() != null) {
					CitySelectActivity.launchFromFragmentWithFlag(ResoldHomeFragment.this, false);
				}
			}

			@Override
			public void onFail(ApiError apiError) {
				Logger.i(logTag + ", verify current city domain failed, errCode:" + apiError.getErrCode()
						+ "  errMsg:" + apiError.getErrMsg());
			}
		});
	}

	private void loadStatics() {
		// A null response is shown the same way as a failure: all three counts are passed as null.
		resoldApiClient.getResoldStatics(new ResultCallback<ResoldStaticsResp, ApiError>() {
			@Override
			public void onSuccess(ResoldStaticsResp resp) {
				if (staticsCountView != null) {
					staticsCountView.setCounts(resp == null ? null : resp.getHistoryCount(),
							resp == null ? null : resp.getInfoCount(), resp == null ? null : resp
									.getStoreCount());
				}
			}

			@Override
			public void onFail(ApiError apiError) {
				if (staticsCountView != null) {
					staticsCountView.setCounts(null, null, null);
				}
			}
		});
	}

	private void loadBanners() {
		// An empty or failed banner response hides the banner; otherwise every ad becomes a Banner
		// with its link and ad-tag settings.
		resoldApiClient.getHomeAdOne(new ResultCallback<List<ImageAdResp>, ApiError>() {
			@Override
			public void onSuccess(List<ImageAdResp> resp) {
				if (resp == null || resp.isEmpty()) {
					bannerLayout.setVisibility(View.GONE);
					return;
				}
				List<Banner> banners = new ArrayList<>();
				// Each ad becomes one Banner, in response order.
				for (ImageAdResp imageAdResp : resp) {
					Banner banner = new Banner(imageAdResp.getImgUrl(), imageAdResp.getLink(),
							imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition());
					banners.add(banner);
				}
				bannerLayout.setVisibility(View.VISIBLE);
				bannerLayout.setBanners(banners);
			}

			@Override
			public void onFail(ApiError apiError) {
				bannerLayout.setVisibility(View.GONE);
			}
		});
	}

	private void loadNavFuncs() {
		resoldApiClient.getNavFuncs(new ResultCallback<List<NavFuncResp>, ApiError>() {
			@Override
			public void onSuccess(List<NavFuncResp> resps) {
				if (navLayout == null) {
					return;
				}
				// An empty or failed response hides the nav row; a non-empty one is bound without
				// making it visible again here.
				if (resps == null || resps.isEmpty()) {
					navLayout.setVisibility(View.GONE);
					return;
				}
				List<FuncResp> funcs = new ArrayList<>();
				for (NavFuncResp resp : resps) {
					FuncResp funcResp = new FuncResp(resp.getId(), resp.getName(),
							resp.getIconUrl(), resp.getLink());
					// A missing redirect becomes an empty string, so each FuncResp always has a
					// non-null redirect URL.
					funcResp.setRedirectUrl(TextUtils.isEmpty(resp.getRedirect()) ? "" : resp
							.getRedirect());
					funcs.add(funcResp);
				}
				navLayout.bindFuncs(funcs);
			}

			@Override
			public void onFail(ApiError apiError) {
				navLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Gives each tab a custom label view and styles the first as selected, matching the pager's
	 * first page; the listener restyles labels as the selection changes.
	 */
	private void setupTabHolders(TabLayout tabLayout, PagerAdapter pagerAdapter) {
		for (int i = 0, count = pagerAdapter.getCount(); i < count; i++) {
			View holderView = View.inflate(appContext, LayoutRes2
					.view_resold_tab_holder, null);
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.setCustomView(holderView);
				ResoldTabLabelHolder labelHolder = new ResoldTabLabelHolder(holderView);
				// The label takes the title that setupWithViewPager copied from the adapter.
				labelHolder.setName(tab.getText());
				labelHolder.applySelectedStyle(i == 0);
			}
		}

		// Each callback wraps the tab's existing custom view in a new holder, so the holder keeps
		// no state between calls.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (tab == null) {
					return;
				}
				View view = tab.getCustomView();
				if (view == null) {
					return;
				}
				// Tabs without a custom view are skipped by the checks above.
				ResoldTabLabelHolder labelHolder = new ResoldTabLabelHolder(view);
				labelHolder.applySelectedStyle(true);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				if (tab == null) {
					return;
				}
				View view = tab.getCustomView();
				if (view == null) {
					return;
				}
				ResoldTabLabelHolder labelHolder = new ResoldTabLabelHolder(view);
				labelHolder.applySelectedStyle(false);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	private void loadCellAds() {
		// Empty or failed cell-ad responses hide the section; a non-empty one is bound without
		// changing visibility here.
		resoldApiClient.getHomeAdTwo(new ResultCallback<List<ImageAdResp>, ApiError>() {
			@Override
			public void onSuccess(List<ImageAdResp> resps) {
				if (resps == null || resps.isEmpty()) {
					cellAdsLayout.setVisibility(View.GONE);
					return;
				}
				// The local variable refers to the same field; it does not make a copy.
				ResoldCellAdsLayout cellAdsLayout = ResoldHomeFragment.this.cellAdsLayout;
				cellAdsLayout.bindAds(resps);
			}

			@Override
			public void onFail(ApiError apiError) {
				cellAdsLayout.setVisibility(View.GONE);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void showMsgCount(EventOnRefreshMsgCount msgCount) {
		if (menuPanel != null) {
			menuPanel.setUnreadCount(msgCount == null ? 0 : msgCount.getMsgCount());
		}
		if (titleBar != null) {
			titleBar.setMsgTagVisible(msgCount != null && msgCount.getMsgCount() > 0 ? true :
					false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectCity(EventOnSelectCity selectCity) {
		if (cityFixed) {
			return;
		}
		if (selectCity.isSeparateCitySelect()) {
			//单独的城市选择不修改当前页面的城市
			return;
		}
		// Any city selection allows the automatic picker again, even when the selection is then
		// ignored as unchanged.
		cityPermissionRequested = false;
		SiteCityResp siteCity = selectCity.getSiteCity();
		// Nothing happens when the chosen city id equals the current one.
		if (siteCity == null || currentCity == null || currentCity.getCityId().equals(siteCity.getCityId())) {
			return;
		}

		setCity(siteCity.getCityId(), siteCity.getDomain(), siteCity.getChineseName());
		CityPreferences.setCityName(appContext, siteCity.getChineseName());
		CityPreferences.setCityId(appContext, siteCity.getCityId());
		CityPreferences.setCityDomain(appContext, siteCity.getDomain());

		// cityFixed was already checked at the top, so only the cityText null check matters here.
		if (!cityFixed) {
			if (cityText != null) {
				cityText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
						.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						cityText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						searchStartMarginBase = cityText.getWidth() + DensityUtil.dp2px
								(appContext, 20f);
						searchLayoutParams.setMarginStart(searchStartMarginBase);
					}
				});
				cityText.setText(siteCity.getChineseName());
			}
		}

		// New API clients are built after the new city has been stored, before the reloads below.
		apiClient = new NativeApiClient(appContext);
		resoldApiClient = new ResoldInfoClient(appContext);
		if (refreshLayout != null) {
			refreshLayout.setNoMoreData(false);
		}
		loadAllHomeData();

		// Same per-tab rule as pull-to-refresh: only the visible tab reloads now, and the others
		// reload when next shown.
		for (int i = 0; i < tabHolders.size(); i++) {
			FragmentRequest holder = tabHolders.get(i);
			if (holder != null && holder.getFragment() != null) {
				holder.setNeedRefresh(i != selectedTabIndex);
				ResoldTabFragment tabFragment = (ResoldTabFragment) holder.getFragment();
				if (i == selectedTabIndex) {
					//refresh data in selected tab fragment
					tabFragment.reload();
				} else {
					tabFragment.showEmptyState();
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangeAssign(EventOnChangeAssignStyle styleEvent) {
		if (listStyleCheck != null) {
			listStyleCheck.setChecked(styleEvent.isStaggeredGridAssign());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPageReload(EventOnForcePageReload reloadPageEvent) {
		onRefreshView();
	}

}
