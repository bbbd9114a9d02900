/*
 * Drives a home screen of stacked content sections, each filled from its own network request for
 * the current city. onCreate picks the city from saved preferences, device location or a
 * city-selection screen, and onCreateView builds the views, applies localized texts and loads the
 * function list and top banners. Most sections load lazily: once the function list first arrives,
 * pollTask waits for window focus and then has TimerHandler call loadVisibleSections. Scrolling
 * calls it again, and the viewShown map makes sure each section is requested only once per city.
 * The same handler also runs the flash-sale countdown, and choosing a new city clears viewShown so
 * every section reloads for that city.
 */
package cn.calsaza.uikit.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.realm.RealmBanner;
import cn.calsaza.nativeui.realm.FuncRealm;
import cn.calsaza.nativeui.server.client.HomeContentClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.NativeDataClient;
import cn.calsaza.nativeui.server.resp.BusinessResp;
import cn.calsaza.nativeui.server.resp.CityActivityResp;
import cn.calsaza.nativeui.server.resp.CityResoldItemResp;
import cn.calsaza.nativeui.server.resp.DatingResp;
import cn.calsaza.nativeui.server.resp.EstateRentResp;
import cn.calsaza.nativeui.server.resp.FlashSaleTimeResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.JobApplyHuntingResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TopNewsResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.BusinessInfo;
import cn.calsaza.uikit.model.CityActivity;
import cn.calsaza.uikit.model.CityResold;
import cn.calsaza.uikit.model.DatingUserAvatar;
import cn.calsaza.uikit.model.EstateRentInfo;
import cn.calsaza.uikit.model.JobApplyHunting;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.model.TopNewsInfo;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.resold.ResoldInfoActivity;
import cn.calsaza.uikit.ui.scan.CaptureActivity;
import cn.calsaza.uikit.ui.widget.CityActivityLayout;
import cn.calsaza.uikit.ui.widget.ClassifiedInfoLayout;
import cn.calsaza.uikit.ui.widget.DatingLayout;
import cn.calsaza.uikit.ui.widget.FuncModuleLayout;
import cn.calsaza.uikit.ui.widget.HomeBJobApplyLayout;
import cn.calsaza.uikit.ui.widget.HomeBRecommendBusinessLayout;
import cn.calsaza.uikit.ui.widget.HomeNestedScrollView;
import cn.calsaza.uikit.ui.widget.JobRecruitLayout;
import cn.calsaza.uikit.ui.widget.RentHouseLayout;
import cn.calsaza.uikit.ui.widget.TopNewsLayout;
import cn.calsaza.uikit.ui.widget.ads.AdsFlashSalesLayout;
import cn.calsaza.uikit.ui.widget.ads.HomeBCellAdsMiddleLayout;
import cn.calsaza.uikit.ui.widget.ads.HomeBCellAdsTopLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.AutoBannerLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

public class HomeBFragment extends BaseHomeFragment {

	/**
	 * Bundle keys for the countdown message, prefixed with the class name so they stay distinct
	 * inside the shared Bundle.
	 */
	private static final String keyHour = "cn.calsaza.uikit.ui.home.HomeBFragment.keyHour";
	private static final String keyMinute = "cn.calsaza.uikit.ui.home.HomeBFragment.keyMinute";
	private static final String keySecond = "cn.calsaza.uikit.ui.home.HomeBFragment.keySecond";

	/**
	 * Handler on the main looper that passes two message codes on to the fragment: 110 carries
	 * hours, minutes and seconds for the flash-sale countdown display, and 111 asks for a
	 * visibility check of the lazy sections.
	 */
	static class TimerHandler extends WeakHandler<HomeBFragment> {
		TimerHandler(Looper looper, HomeBFragment activity) {
			super(looper, activity);
		}

		@Override
		protected void handleMessage(HomeBFragment fragment, Message message) {
			if (fragment == null) {
				return;
			}
			switch (message.what) {
				case 110:
					Bundle bundle = message.getData();
					// Missing keys read as 0, so a message without data shows 00:00:00.
					int hour = bundle.getInt(keyHour, 0);
					int minute = bundle.getInt(keyMinute, 0);
					int second = bundle.getInt(keySecond, 0);
					fragment.flashSalesLayout.setCountdown(hour, minute, second);
					break;
				case 111:
					fragment.loadVisibleSections();
					break;
			}
		}
	}

	private final String tag = HomeBFragment.class.getSimpleName();

	private Context context;

	/**
	 * True when CityPreferences reports a single-site city: the city label is hidden,
	 * city-selection events are ignored and domain verification is skipped.
	 */
	private boolean cityLocked;
	private HomeNestedScrollView nestedScrollView;
	/**
	 * One entry per lazily loaded section layout, false until that section's data has been
	 * requested for the current city; onSelectCity resets every entry to false.
	 */
	private final Map<View, Boolean> viewShown = new HashMap<>();

	private TextView siteCityText;
	private AutoBannerLayout bannerLayout;
	private FuncModuleLayout funcLayout;
	private HomeBCellAdsTopLayout topAdsLayout;
	private DatingLayout datingLayout;
	private AdsFlashSalesLayout flashSalesLayout;
	private TopNewsLayout topNewsLayout;
	private JobRecruitLayout jobRecruitLayout;
	private HomeBCellAdsMiddleLayout middleAdsLayout;
	private CityActivityLayout cityActivityLayout;
	private RentHouseLayout rentHouseLayout;
	private ClassifiedInfoLayout classifiedInfoLayout;
	private HomeBJobApplyLayout jobApplyLayout;
	private HomeBRecommendBusinessLayout recommendBusinessLayout;

	private NativeApiClient homeClient;
	private NativeDataClient nearbyClient;
	private HomeContentClient adClient;

	private SiteCity siteCity;
	/**
	 * -1 until saveSiteCity first runs; loadVisibleSections does nothing while it is -1. The city
	 * ID string must be numeric, because parseInt throws NumberFormatException otherwise.
	 */
	private int cityId = -1;
	/**
	 * Keeps the city-selection screen from being opened again by the automatic prompts in onCreate
	 * and registerHomeListeners; a selection event clears it.
	 */
	private boolean cityPromptShown = false;

	/**
	 * False until the first non-empty function list for the current city arrives. That first
	 * arrival sets section visibility and starts pollTask; onResume reposts pollTask only when
	 * this is true.
	 */
	private boolean funcLoaded = false;
	private boolean flashTimeLoaded;

	/**
	 * Mirrors the window focus of the scroll view (set by its listener in initViews); pollTask
	 * waits for it before checking section visibility.
	 */
	private boolean focused = false;
	/**
	 * While paused, the countdown keeps decrementing but posts no display updates, so the
	 * remaining time is still right on resume.
	 */
	private boolean paused = false;
	/**
	 * Seconds left until the next flash sale, set from the server's next and current times and
	 * decremented once per countdownTask run.
	 */
	private long countdownSeconds;

	private TimerHandler handler = null;

	/**
	 * Self-reposting once-per-second tick. Each run formats the remaining seconds and then
	 * decrements them; at zero it stops and reloads the flash-sale data, which starts a new
	 * countdown when that data arrives.
	 */
	private final Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			// onDestroy sets handler to null, so a tick that is already queued ends here and does
			// not repost.
			if (handler == null) {
				return;
			}
			if (countdownSeconds >= 1) {
				// Example: 3725 seconds gives hour 3725/3600 = 1, minute (3725/60 = 62) % 60 = 2,
				// second 3725 % 60 = 5, so 01:02:05 is shown. Hours are not wrapped at 24.
				int hour = (int) (countdownSeconds / 3600L);
				int minute = (int) ((countdownSeconds / 60L) % 60L);
				int second = (int) (countdownSeconds % 60L);
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt(keyHour, hour);
				bundle.putInt(keyMinute, minute);
				bundle.putInt(keySecond, second);
				message.what = 110;
				message.setData(bundle);

				if (!paused) {
					handler.sendMessage(message);
				}

				// Decrement and repost happen even while paused, so the countdown keeps real time
				// in the background.
				countdownSeconds--;
				handler.postDelayed(this, 1000);
			} else {
				// Remaining time is under one second: clear any queued tick before loadFlashSales
				// fetches a new target time and posts countdownTask again.
				handler.removeCallbacks(this);
				loadFlashSales();
			}
		}
	};

	/**
	 * Waits for window focus by retrying every 100 ms, then sends one visibility-check message
	 * (111) and stops. Later checks come from scroll events.
	 */
	private final Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			if (handler == null) {
				return;
			}
			if (focused) {
				handler.sendEmptyMessage(111);
			} else {
				handler.postDelayed(this, 100);
			}
		}
	};

	public static Fragment newInstance() {
		return new HomeBFragment();
	}

	/**
	 * Gives each section layout the function entry whose code matches it (for example "job" for
	 * both job layouts), used for their "more" or next controls; layouts not yet inflated are
	 * skipped.
	 */
	private void bindFuncLayouts(List<FuncResp> funcList) {
		if (flashSalesLayout != null) {
			flashSalesLayout.setMoreUrl(findFuncUrl(funcList, "shop"));
		}
		if (datingLayout != null) {
			datingLayout.bindFuncResp(findFunc(funcList, "dating"));
		}
		if (jobRecruitLayout != null) {
			jobRecruitLayout.setNextButton(findFunc(funcList, "job"));
		}
		if (cityActivityLayout != null) {
			cityActivityLayout.setMoreButton(findFunc(funcList, "huodong"));
		}
		if (rentHouseLayout != null) {
			rentHouseLayout.bindViewMore(findFunc(funcList, "house"));
		}
		if (classifiedInfoLayout != null) {
			classifiedInfoLayout.setMoreButton(findFunc(funcList, "info"));
		}
		if (jobApplyLayout != null) {
			jobApplyLayout.showViewMore(findFunc(funcList, "job"));
		}
		if (recommendBusinessLayout != null) {
			recommendBusinessLayout.showViewMore(findFunc(funcList, "business"));
		}
	}

	private void loadRecommendBusiness() {
		// Saved coordinates are read as text and default to 0 when empty; non-numeric text would
		// make parseDouble throw.
		double longitude = 0;
		if (!TextUtils.isEmpty(LocationPrefs.getLongitudeText(context))) {
			longitude = Double.parseDouble(LocationPrefs.getLongitudeText(context));
		}
		double latitude = 0;
		if (!TextUtils.isEmpty(LocationPrefs.getLatitudeText(context))) {
			latitude = Double.parseDouble(LocationPrefs.getLatitudeText(context));
		}

		// All section loaders share one rule: both callbacks return early if the layout field is
		// null, and a failure passes null to the layout, leaving the layout to show its empty
		// state.
		nearbyClient.getNearbyBusinesses(cityId, longitude, latitude, new ResultCallback<List<BusinessResp>, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				if (recommendBusinessLayout == null) {
					return;
				}
				recommendBusinessLayout.setBusinessList(null);
			}

			@Override
			public void onSuccess(List<BusinessResp> resultList) {
				if (recommendBusinessLayout == null) {
					return;
				}
				List<BusinessInfo> list = new ArrayList<>();
				// Response entries are copied field by field into BusinessInfo in server order; an
				// empty list gives the layout an empty list rather than null.
				for (BusinessResp businessResp : resultList) {
					list.add(new BusinessInfo(businessResp.getBusinessName(), businessResp.getShowLogoUrl(), businessResp.getAddress(), businessResp.getDistance(), businessResp.getUrl(), businessResp.getPhone(), businessResp.isShowFullView(), businessResp.isShowVideo(), businessResp.isTop(), businessResp.isEnterprise(), businessResp.getSpecials()));
				}
				recommendBusinessLayout.setBusinessList(list);
			}
		});
	}

	private void loadRentHouse() {
		nearbyClient.getEstateRents(cityId, new ResultCallback<List<EstateRentResp>, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				if (rentHouseLayout == null) {
					return;
				}
				rentHouseLayout.setRentInfos(null);
			}

			@Override
			public void onSuccess(List<EstateRentResp> resultList) {
				if (rentHouseLayout == null) {
					return;
				}
				List<EstateRentInfo> list = new ArrayList<>();
				for (EstateRentResp estateRentResp : resultList) {
					list.add(new EstateRentInfo(estateRentResp.getTitle(), estateRentResp.getEstateShowUrl(), estateRentResp.getUnitPrice(), estateRentResp.getArea(), estateRentResp.getRentType(), estateRentResp.getRoom(), estateRentResp.getDistance(), estateRentResp.getCommunity(), estateRentResp.isTop(), estateRentResp.getUrl()));
				}
				rentHouseLayout.setRentInfos(list);
			}
		});
	}

	private void loadTopAds() {
		// Three independent requests fill separate parts of the top ads layout (function ads, cell
		// ads, single banner); they can complete in any order because each binds only its own
		// part.
		adClient.getBannerImageAds(cityId, new ResultCallback<List<ImageAdResp>, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				if (topAdsLayout == null) {
					return;
				}
				topAdsLayout.bindFuncAds(null);
			}

			@Override
			public void onSuccess(List<ImageAdResp> resultList) {
				if (topAdsLayout == null) {
					return;
				}
				List<Banner> list = new ArrayList<>();
				for (ImageAdResp imageAdResp : resultList) {
					list.add(new Banner(imageAdResp.getImgUrl(), imageAdResp.getLink(), imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition()));
				}
				topAdsLayout.bindFuncAds(list);
			}
		});

		adClient.getPromoImageAds(cityId, new ResultCallback<List<ImageAdResp>, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				if (topAdsLayout == null) {
					return;
				}
				topAdsLayout.bindCellAds(null);
			}

			@Override
			public void onSuccess(List<ImageAdResp> resultList) {
				if (topAdsLayout == null) {
					return;
				}
				List<Banner> list = new ArrayList<>();
				for (ImageAdResp imageAdResp : resultList) {
					list.add(new Banner(imageAdResp.getImgUrl(), imageAdResp.getLink(), imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition()));
				}
				topAdsLayout.bindCellAds(list);
			}
		});

		adClient.getSingleBannerAd(cityId, new ResultCallback<ImageAdResp, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				if (topAdsLayout == null) {
					return;
				}
				topAdsLayout.bindBanner(null);
			}

			@Override
			public void onSuccess(ImageAdResp resp) {
				if (topAdsLayout == null) {
					return;
				}
				Banner banner = new Banner(resp.getImgUrl(), resp.getLink(), resp.isShowAdvTag(), resp.getAdvMarkPosition());
				topAdsLayout.bindBanner(banner);
			}
		});
	}

	/**
	 * Updates both the int cityId used by the loaders and the SiteCity object shown in the UI; the
	 * SiteCity is created on first use and then reused.
	 */
	private void saveSiteCity(String cityId, String domain, String chineseName) {
		if (siteCity == null) {
			siteCity = new SiteCity();
		}
		this.cityId = Integer.parseInt(cityId);
		siteCity.setCityId(cityId);
		siteCity.setDomain(domain);
		siteCity.setChineseName(chineseName);
	}

	// Loads each section once, the first time it scrolls into view
	private void loadVisibleSections() {
		// The scroll view's hit rectangle fills rect; each getLocalVisibleRect call below then
		// overwrites it and returns true when any part of that section is on screen.
		Rect rect = new Rect();
		nestedScrollView.getHitRect(rect);
		// No city is known yet, so no section can be requested; a later scroll or poll message
		// checks again.
		if (cityId == -1) {
			return;
		}

		// Every layout read here must have been put into viewShown by initViews first, because
		// unboxing a missing entry would throw NullPointerException.
		boolean topAdsShown = viewShown.get(topAdsLayout);
		if (!topAdsShown) {
			if (topAdsLayout.getLocalVisibleRect(rect)) {
				loadTopAds();
				viewShown.put(topAdsLayout, true);
			}
		}

		boolean datingShown = viewShown.get(datingLayout);
		if (!datingShown) {
			if (datingLayout.getLocalVisibleRect(rect)) {
				loadDatingAvatars();
				viewShown.put(datingLayout, true);
			}
		}

		boolean flashSalesShown = viewShown.get(flashSalesLayout);
		if (!flashSalesShown) {
			if (flashSalesLayout.getLocalVisibleRect(rect)) {
				// Clears any countdown already queued before reloading, so a new countdown does
				// not run alongside an old one and decrement countdownSeconds twice per second.
				handler.removeCallbacks(countdownTask);
				loadFlashSales();
				viewShown.put(flashSalesLayout, true);
			}
		}

		boolean topNewsShown = viewShown.get(topNewsLayout);
		if (!topNewsShown) {
			if (topNewsLayout.getLocalVisibleRect(rect)) {
				loadTopNews();
				viewShown.put(topNewsLayout, true);
			}
		}

		boolean jobRecruitShown = viewShown.get(jobRecruitLayout);
		if (!jobRecruitShown) {
			if (jobRecruitLayout.getLocalVisibleRect(rect)) {
				loadJobRecruit();
				viewShown.put(jobRecruitLayout, true);
			}
		}

		boolean middleAdsShown = viewShown.get(middleAdsLayout);
		if (!middleAdsShown) {
			if (middleAdsLayout.getLocalVisibleRect(rect)) {
				loadMiddleAds();
				viewShown.put(middleAdsLayout, true);
			}
		}

		boolean cityActivityShown = viewShown.get(cityActivityLayout);
		if (!cityActivityShown) {
			if (cityActivityLayout.getLocalVisibleRect(rect)) {
				loadActivities();
				viewShown.put(cityActivityLayout, true);
			}
		}

		boolean rentHouseShown = viewShown.get(rentHouseLayout);
		if (!rentHouseShown) {
			if (rentHouseLayout.getLocalVisibleRect(rect)) {
				loadRentHouse();
				viewShown.put(rentHouseLayout, true);
			}
		}

		boolean classifiedInfoShown = viewShown.get(classifiedInfoLayout);
		if (!classifiedInfoShown) {
			if (classifiedInfoLayout.getLocalVisibleRect(rect)) {
				loadClassifiedInfo();
				viewShown.put(classifiedInfoLayout, true);
			}
		}

		boolean jobApplyShown = viewShown.get(jobApplyLayout);
		if (!jobApplyShown) {
			if (jobApplyLayout.getLocalVisibleRect(rect)) {
				loadJobApply();
				viewShown.put(jobApplyLayout, true);
			}
		}

		boolean recommendBusinessShown = viewShown.get(recommendBusinessLayout);
		if (!recommendBusinessShown) {
			if (recommendBusinessLayout.getLocalVisibleRect(rect)) {
				loadRecommendBusiness();
				viewShown.put(recommendBusinessLayout, true);
			}
		}
	}

	/**
	 * Counts how many entries in the function list have a code equal to each section's module key,
	 * then shows a section only when its count is at least 1. For example, a list with no entry
	 * matching the dating layout's module name sets that layout to GONE.
	 */
	private void updateFuncVisibility(List<FuncResp> funcList) {
		int datingCount = 0;
		int topNewsCount = 0;
		int jobRecruitCount = 0;
		int cityActivityCount = 0;
		int rentHouseCount = 0;
		int classifiedInfoCount = 0;
		int jobApplyCount = 0;
		// Each layout exposes its key through a differently named getter; all of them are compared
		// with equals against the entry's code.
		for (FuncResp funcResp : funcList) {
			datingCount += datingLayout.getModuleType().equals(funcResp.getCode()) ? 1 : 0;
			topNewsCount += topNewsLayout.getModuleType().equals(funcResp.getCode()) ? 1 : 0;
			jobRecruitCount += jobRecruitLayout.getModuleType().equals(funcResp.getCode()) ? 1 : 0;
			cityActivityCount += cityActivityLayout.getModuleType().equals(funcResp.getCode()) ? 1 : 0;
			rentHouseCount += rentHouseLayout.getModuleType().equals(funcResp.getCode()) ? 1 : 0;
			classifiedInfoCount += classifiedInfoLayout.getModuleType().equals(funcResp.getCode()) ? 1 : 0;
			jobApplyCount += jobApplyLayout.getModuleType().equals(funcResp.getCode()) ? 1 : 0;
		}

		if (datingCount < 1) {
			datingLayout.setVisibility(View.GONE);
		} else {
			datingLayout.setVisibility(View.VISIBLE);
		}
		if (topNewsCount < 1) {
			topNewsLayout.setVisibility(View.GONE);
		} else {
			topNewsLayout.setVisibility(View.VISIBLE);
		}
		if (jobRecruitCount < 1) {
			jobRecruitLayout.setVisibility(View.GONE);
		} else {
			jobRecruitLayout.setVisibility(View.VISIBLE);
		}
		if (cityActivityCount < 1) {
			cityActivityLayout.setVisibility(View.GONE);
		} else {
			cityActivityLayout.setVisibility(View.VISIBLE);
		}
		if (rentHouseCount < 1) {
			rentHouseLayout.setVisibility(View.GONE);
		} else {
			rentHouseLayout.setVisibility(View.VISIBLE);
		}
		if (classifiedInfoCount < 1) {
			classifiedInfoLayout.setVisibility(View.GONE);
		} else {
			classifiedInfoLayout.setVisibility(View.VISIBLE);
		}
		if (jobApplyCount < 1) {
			jobApplyLayout.setVisibility(View.GONE);
		} else {
			jobApplyLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initViews(@NonNull View view) {
		nestedScrollView = view.findViewById(ViewIds.nested_scrollview);
		// Every scroll step re-runs the lazy-load check; only onScrolled has a body.
		nestedScrollView.setScrollChangedListener(new HomeNestedScrollView.OnScrollChangedListener() {
			@Override
			public void onScrolledToBottom() {

			}

			@Override
			public void onScrolledToTop() {

			}

			@Override
			public void onScrolled(int dx, int dy, int scrollX, int scrollY) {
				loadVisibleSections();
			}
		});
		// Window focus is tracked here because pollTask waits for it before its first section
		// check.
		nestedScrollView.setOnWindowFocusChangeListener(hasFocus -> focused = hasFocus);

		// 城市
		siteCityText = view.findViewById(ViewIds.tv_site_city);
		// In single-city mode the label is hidden and gets no click listener, so the user cannot
		// change city from here.
		siteCityText.setVisibility(cityLocked ? View.GONE : View.VISIBLE);

		if (!cityLocked) {
			// siteCity is normally set by onCreate before the view is built; an empty name leaves
			// the label text from the layout unchanged.
			String cityName = (siteCity == null ? "" : siteCity.getChineseName());
			if (!TextUtils.isEmpty(cityName)) {
				siteCityText.setText(cityName);
			}

			siteCityText.setOnClickListener(v -> CitySelectActivity.launchFromFragmentWithFlag(HomeBFragment.this, false));
		}

		// 搜索
		ImageView searchImage = view.findViewById(ViewIds.iv_search);
		searchImage.setOnClickListener(v -> SearchActivity.start(getActivity()));

		// 扫一扫
		ImageView scanImage = view.findViewById(ViewIds.iv_scan);
		scanImage.setOnClickListener(v -> CaptureActivity.startFromFragment(HomeBFragment.this));

		bannerLayout = view.findViewById(ViewIds.layout_adv);
		bannerLayout.setOnClickBannerListener(this::openLoad);

		funcLayout = view.findViewById(ViewIds.layout_func);
		funcLayout.setOnClickModuleListener(funcResp -> handleFuncRefresh(funcResp, ""));

		topAdsLayout = view.findViewById(ViewIds.layout_cell_ads_top);
		// Registers the section with false so loadVisibleSections requests it the first time it
		// scrolls into view.
		viewShown.put(topAdsLayout, false);
		topAdsLayout.setOnClickCellAdListener(HomeBFragment.this::openLoad);

		datingLayout = view.findViewById(ViewIds.layout_dating);
		viewShown.put(datingLayout, false);
		datingLayout.setOnClickDatingListener(funcResp -> handleFuncRefresh(funcResp, ""));

		flashSalesLayout = view.findViewById(ViewIds.layout_flash_sales);
		viewShown.put(flashSalesLayout, false);
		flashSalesLayout.setOnClickCellAdListener(HomeBFragment.this::openLoad);

		topNewsLayout = view.findViewById(ViewIds.layout_city_top);
		viewShown.put(topNewsLayout, false);
		topNewsLayout.setOnClickCityTopListener(HomeBFragment.this::openLoad);

		jobRecruitLayout = view.findViewById(ViewIds.layout_job_recruit);
		viewShown.put(jobRecruitLayout, false);
		jobRecruitLayout.setOnClickCellAdListener(new JobRecruitLayout.CellAdListener() {
			@Override
			public void onAdClick(String url) {
				openLoad(url);
			}

			@Override
			public void onNextClick(@NonNull FuncResp funcResp) {
				handleFuncRefresh(funcResp, "");
			}
		});

		middleAdsLayout = view.findViewById(ViewIds.layout_cell_ads_middle);
		viewShown.put(middleAdsLayout, false);
		middleAdsLayout.setOnClickCellAdListener(HomeBFragment.this::openLoad);

		cityActivityLayout = view.findViewById(ViewIds.layout_city_activity);
		viewShown.put(cityActivityLayout, false);
		cityActivityLayout.setOnClickActivityListener(new CityActivityLayout.OnClickActivityListener() {
			@Override
			public void onActivityClick(String url) {
				openLoad(url);
			}

			@Override
			public void onMoreClick(@NonNull FuncResp resp) {
				handleFuncRefresh(resp, "");
			}
		});

		rentHouseLayout = view.findViewById(ViewIds.layout_rent_house);
		viewShown.put(rentHouseLayout, false);
		rentHouseLayout.setOnClickRentHouseListener(new RentHouseLayout.OnClickRentHouseListener() {
			@Override
			public void onRentHouseClick(String url) {
				openLoad(url);
			}

			@Override
			public void onViewMoreClick(@NonNull FuncResp resp) {
				handleFuncRefresh(resp, "");
			}
		});

		classifiedInfoLayout = view.findViewById(ViewIds.layout_classified_info);
		viewShown.put(classifiedInfoLayout, false);
		classifiedInfoLayout.setOnClickInfoListener(new ClassifiedInfoLayout.OnClickInfoListener() {
			@Override
			public void onInfoClick(@NonNull CityResold resold) {
				// Classified items open the native detail screen by ID when the "info" module is
				// native; otherwise their URL is opened with openLoad.
				boolean resoldModuleNative = AppInfoUtils.isModuleNative(context, "info");
				if (resoldModuleNative) {
					ResoldInfoActivity.startWithId(getActivity(), resold.getId(), false);
				} else {
					openLoad(resold.getUrl());
				}
			}

			@Override
			public void onMoreClick(@NonNull FuncResp resp) {
				handleFuncRefresh(resp, "");
			}
		});

		jobApplyLayout = view.findViewById(ViewIds.layout_job_apply);
		viewShown.put(jobApplyLayout, false);
		jobApplyLayout.setOnClickJobInfoListener(new HomeBJobApplyLayout.OnJobInfoListener() {
			@Override
			public void onJobClick(String url) {
				openLoad(url);
			}

			@Override
			public void onMoreClick(@NonNull FuncResp resp) {
				handleFuncRefresh(resp, "");
			}
		});

		recommendBusinessLayout = view.findViewById(ViewIds.layout_recommend_business);
		viewShown.put(recommendBusinessLayout, false);
		recommendBusinessLayout.setOnClickRecommendBusinessListener(new HomeBRecommendBusinessLayout.OnBusinessListener() {
			@Override
			public void onBusinessClick(String url) {
				openLoad(url);
			}

			@Override
			public void onBusinessAction(String phone) {
				CommonUtil.callPhone(HomeBFragment.this.getActivity(), phone);
			}

			@Override
			public void onMoreClick(@NonNull FuncResp resp) {
				handleFuncRefresh(resp, "");
			}
		});
	}

	/**
	 * Shows cached banners when any are stored; an empty cache triggers a network load. The cityId
	 * parameter shadows the field.
	 */
	private void loadBannerCache(int cityId) {
		realm.executeTransaction(realm -> {
			RealmResults<RealmBanner> list = realm.where(RealmBanner.class).findAll();
			if (list.isEmpty()) {
				loadBannerList(cityId);
			} else {
				bannerLayout.setBannersFromResults(list);
			}
		});
	}

	private void loadBannerList(int cityId) {
		// Failure only logs, so cached banners stay visible; an empty or null result hides the
		// banner area altogether.
		homeClient.getImageAds(cityId, new ResultCallback<List<ImageAdResp>, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				Logger.i(tag + ", getHomeTopBannerList failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
			}

			@Override
			public void onSuccess(List<ImageAdResp> bannerList) {
				if (bannerList == null || bannerList.isEmpty()) {
					bannerLayout.setVisibility(View.GONE);
					return;
				}

				List<Banner> list = new ArrayList<>();
				for (ImageAdResp imageAdResp : bannerList) {
					list.add(new Banner(imageAdResp.getImgUrl(), imageAdResp.getLink(), imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition()));
				}

				// The realm instance is passed along with the new banners, together with the true
				// flag.
				bannerLayout.updateBanners(list, true, realm);
			}
		});
	}

	private void loadActivities() {
		adClient.getCityActivities(cityId, new ResultCallback<List<CityActivityResp>, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				if (cityActivityLayout == null) {
					return;
				}
				cityActivityLayout.updateList(null);
			}

			@Override
			public void onSuccess(List<CityActivityResp> resultList) {
				if (cityActivityLayout == null) {
					return;
				}
				List<CityActivity> list = new ArrayList<>();
				for (CityActivityResp activityResp : resultList) {
					list.add(new CityActivity(activityResp.getActivityImgUrl(), activityResp.getUserAvatarUrl(), activityResp.getTitle(), activityResp.getSignNum(), activityResp.getPrice(), activityResp.getFeetype(), activityResp.getActivityDate(), activityResp.getLink()));
				}
				cityActivityLayout.updateList(list);
			}
		});
	}

	private void loadTopNews() {
		nearbyClient.getTopNews(cityId, new ResultCallback<List<TopNewsResp>, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				if (getActivity() == null || topNewsLayout == null) {
					return;
				}
				topNewsLayout.setNews(getActivity(), null);
			}

			@Override
			public void onSuccess(List<TopNewsResp> resultList) {
				if (getActivity() == null || topNewsLayout == null) {
					return;
				}
				List<TopNewsInfo> list = new ArrayList<>();
				for (TopNewsResp topNewsResp : resultList) {
					list.add(new TopNewsInfo(topNewsResp.getTitle(), topNewsResp.getType(), topNewsResp.getTopShowUrl(), topNewsResp.getUrl()));
				}
				topNewsLayout.setNews(getActivity(), list);
			}
		});
	}

	private void loadClassifiedInfo() {
		nearbyClient.getCityResoldItems(cityId, new ResultCallback<List<CityResoldItemResp>, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				if (classifiedInfoLayout == null) {
					return;
				}
				classifiedInfoLayout.updateList(null);
			}

			@Override
			public void onSuccess(List<CityResoldItemResp> resultList) {
				if (classifiedInfoLayout == null) {
					return;
				}
				List<CityResold> list = new ArrayList<>();
				for (CityResoldItemResp cityResoldItemResp : resultList) {
					CityResold cityResold = new CityResold(cityResoldItemResp.getTitle(), cityResoldItemResp.getResoldItemShowUrl(), cityResoldItemResp.getPicCount(), cityResoldItemResp.getPrice(), cityResoldItemResp.getPriceType(), cityResoldItemResp.getPublishDate(), cityResoldItemResp.getAddress(), cityResoldItemResp.getUrl(), cityResoldItemResp.getColor());
					cityResold.setId(cityResoldItemResp.getId());
					list.add(cityResold);
				}
				classifiedInfoLayout.updateList(list);
			}
		});
	}

	private void loadDatingAvatars() {
		adClient.getDatingList(cityId, new ResultCallback<List<DatingResp>, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				if (datingLayout == null) {
					return;
				}
				datingLayout.setAvatars(null);
			}

			@Override
			public void onSuccess(List<DatingResp> resultList) {
				if (datingLayout == null) {
					return;
				}
				List<DatingUserAvatar> list = new ArrayList<>();
				for (DatingResp datingResp : resultList) {
					list.add(new DatingUserAvatar(datingResp.getUserAvatarUrl(), datingResp.getLink()));
				}
				// At most the first three avatars are shown; shorter lists are passed through
				// whole.
				if (list.size() >= 3) {
					datingLayout.setAvatars(list.subList(0, 3));
				} else {
					datingLayout.setAvatars(list);
				}
			}
		});
	}

	/**
	 * Two independent requests: the sale time starts the countdown and sets the sale count, and
	 * the image ads fill the cells.
	 */
	private void loadFlashSales() {
		adClient.getFlashSaleTime(new ResultCallback<FlashSaleTimeResp, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				if (flashSalesLayout == null) {
					return;
				}
				flashSalesLayout.setSaleCount(0);
			}

			@Override
			public void onSuccess(FlashSaleTimeResp flashSaleTime) {
				if (flashSalesLayout == null || handler == null) {
					return;
				}
				// Both times are in seconds (the current time is multiplied by 1000 for Date
				// below). Example: next 1700003600 minus current 1700000000 gives 3600 seconds,
				// shown as 01:00:00.
				countdownSeconds = flashSaleTime.getNextFlashTime() - flashSaleTime.getCurrentTime();

				// Calendar.getInstance(Locale) still uses the device's default time zone; the
				// locale does not set it, so the hour is local device time.
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				calendar.setTime(new Date(flashSaleTime.getCurrentTime() * 1000L));
				int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
				// The hour of day of the server's current time is passed as the sale count; for
				// example 14 at 14:30. On failure 0 is passed instead.
				flashSalesLayout.setSaleCount(hourOfDay);

				flashTimeLoaded = true;
				// Starts the per-second loop; loadVisibleSections clears it before reloading, so
				// only one loop runs at a time.
				handler.post(countdownTask);
			}
		});

		adClient.getImageAds(cityId, new ResultCallback<List<ImageAdResp>, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				if (flashSalesLayout == null) {
					return;
				}
				flashSalesLayout.setAds(null);
			}

			@Override
			public void onSuccess(List<ImageAdResp> resultList) {
				if (flashSalesLayout == null) {
					return;
				}
				flashSalesLayout.setAds(resultList);
			}
		});
	}

	/**
	 * Like loadBannerCache: cached function entries are shown inside a Realm transaction and the
	 * network list is requested only when the cache is empty.
	 */
	private void loadFuncCache() {
		realm.executeTransaction(realm -> {
			RealmResults<FuncRealm> list = realm.where(FuncRealm.class).findAll();
			if (list.isEmpty()) {
				loadFuncList();
			} else {
				funcLayout.setFuncsFromRealm(list);
			}
		});
	}

	private void loadFuncList() {
		homeClient.getFuncNavigation(new ResultCallback<List<FuncResp>, ApiError>() {

			@Override
			public void onFail(ApiError error) {
				Logger.i(tag + ", getAllFunInfoList failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
			}

			@Override
			public void onSuccess(List<FuncResp> funcRespList) {
				// An empty or null list hides the function grid and leaves section visibility and
				// polling untouched.
				if (funcRespList == null || funcRespList.isEmpty()) {
					funcLayout.setVisibility(View.GONE);
					return;
				}

				// The grid is refreshed and saved on every successful load; the steps below that
				// depend on funcLoaded run only once per city.
				funcLayout.saveAndSetFuncs(funcRespList, true, realm);

				bindFuncLayouts(funcRespList);
				// Section visibility is decided only on the first list for the current city, and
				// the first visibility check is scheduled from here, so no section loads before
				// the function list is known.
				if (!funcLoaded) {
					updateFuncVisibility(funcRespList);
					funcLoaded = true;
					// The poll is not posted once onDestroy has cleared the handler.
					if (handler != null) {
						handler.post(pollTask);
					}
				}
			}
		});
	}

	private void loadJobApply() {
		adClient.getJobApplyHuntingList(cityId, new ResultCallback<List<JobApplyHuntingResp>, ApiError>() {

			@Override
			public void onFail(ApiError error) {
				if (jobApplyLayout == null) {
					return;
				}
				jobApplyLayout.setJobs(null);
			}

			@Override
			public void onSuccess(List<JobApplyHuntingResp> respList) {
				if (jobApplyLayout == null) {
					return;
				}
				List<JobApplyHunting> jobs = new ArrayList<>();
				for (JobApplyHuntingResp resp : respList) {
					JobApplyHunting jobApplyHunting = new JobApplyHunting(resp.getCompanyInfo(), resp.getCompanyUrl(), resp.getJobPosition(), resp.getSalary(), resp.getCity(), resp.getWorkingYears(), resp.getEducation(), resp.getJobType(), resp.getUpdateDate(), resp.isTop(), resp.isDelivery(), resp.getLink());
					jobs.add(jobApplyHunting);
				}
				jobApplyLayout.setJobs(jobs);
			}
		});
	}

	private void loadJobRecruit() {
		adClient.getTopImageAds(cityId, new ResultCallback<List<ImageAdResp>, ApiError>() {

			@Override
			public void onFail(ApiError error) {
				if (jobRecruitLayout == null) {
					return;
				}
				jobRecruitLayout.setAdCells(null);
			}

			@Override
			public void onSuccess(List<ImageAdResp> resultList) {
				if (jobRecruitLayout == null) {
					return;
				}
				jobRecruitLayout.setAdCells(resultList);
			}
		});
	}

	private void loadMiddleAds() {
		adClient.getBannerAd(cityId, new ResultCallback<ImageAdResp, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				if (middleAdsLayout == null) {
					return;
				}
				middleAdsLayout.bindBanner(null);
			}

			@Override
			public void onSuccess(ImageAdResp banner) {
				if (middleAdsLayout == null) {
					return;
				}
				middleAdsLayout.bindBanner(banner);
			}
		});

		adClient.getMiddleImageAds(cityId, new ResultCallback<List<ImageAdResp>, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				if (middleAdsLayout == null) {
					return;
				}
				middleAdsLayout.bindCellAds(null);
			}

			@Override
			public void onSuccess(List<ImageAdResp> resultList) {
				if (middleAdsLayout == null) {
					return;
				}
				middleAdsLayout.bindCellAds(resultList);
			}
		});
	}

	/**
	 * Shows cached function entries and banners first, then always requests fresh copies from the
	 * network; the banner city falls back to 0 when no city is set.
	 */
	@Override
	protected void onRefreshData() {
		loadFuncCache();
		loadFuncList();

		int cityId = (siteCity == null ? 0 : Integer.parseInt(siteCity.getCityId()));
		loadBannerCache(cityId);
		loadBannerList(cityId);
	}

	/**
	 * Applies localized section titles and labels from the language JSON held by LanguageStore.
	 * The layout fields must already be set by initViews, so this runs after it in onCreateView
	 * and again on a forced page reload.
	 */
	@Override
	protected void onRefreshView() {
		if (getActivity() == null) {
			return;
		}
		String languageJson = LanguageStore.getLanguageJson(getActivity().getApplicationContext());
		MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(languageJson, MultiLanguageTextResp.class);
		TextSiteConfigResp siteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
		// With no parsable language data or no site config the texts are left as they are.
		if (siteConfigResp == null) {
			return;
		}
		// 同城动态/首页约会
		datingLayout.setTexts(siteConfigResp.getTextDating(), siteConfigResp.getTextNearbyDynamic(), siteConfigResp.getTextDatingAds());
		// 团购秒杀
		flashSalesLayout.setTitle(siteConfigResp.getTextFlashSale(), siteConfigResp.getTextFlashSaleHourField());
		// 城市头条
		topNewsLayout.bindSiteConfig(siteConfigResp);
		// 兼职招聘
		jobRecruitLayout.setTitles(siteConfigResp.getTextJobRecruit(), siteConfigResp.getTextLookForJob());
		// 同城活动
		cityActivityLayout.setTexts(siteConfigResp.getTextCityAtivity(), siteConfigResp.getTextMore(), siteConfigResp.getTextNoData(), siteConfigResp.getTextSignNum(), siteConfigResp.getTextForFree());
		// 租房信息
		rentHouseLayout.setHeaderTexts(siteConfigResp.getTextRentHouseRes(), siteConfigResp.getTextRentHouseResAds(), siteConfigResp.getTextViewMoreHouseRes(), siteConfigResp.getTextNoData(), siteConfigResp.getTextRentSize(), siteConfigResp.getTextMonthRental());
		// 分类信息
		classifiedInfoLayout.setTexts(siteConfigResp.getTextClassifiedInfo(), siteConfigResp.getTextClassifiedInfoAds(), siteConfigResp.getTextViewMoreInfo(), siteConfigResp.getTextNoData(), siteConfigResp.getTextImgNum(), siteConfigResp.getTextPriceNegotiate());
		// 招聘信息
		jobApplyLayout.setTitles(siteConfigResp.getTextJobApplyRecruit(), siteConfigResp.getTextJobApplyRecruitAds(), siteConfigResp.getTextFullTimeJob(), siteConfigResp.getTextPartTimeJob(), siteConfigResp.getTextTemporaryJob(), siteConfigResp.getTextPractiseJob(), siteConfigResp.getTextViewMoreJobs(), siteConfigResp.getTextNoData());
		// 商家推荐
		recommendBusinessLayout.setTitles(siteConfigResp.getTextRecommendBusiness(), siteConfigResp.getTextRecommendBusinessAds(), siteConfigResp.getTextViewMoreBusiness(), siteConfigResp.getTextNoData(), siteConfigResp.getTextFullView(), siteConfigResp.getTextVideo());
	}

	/**
	 * Despite its name, this stops the banner auto-play and news flipping; onPause calls it.
	 */
	@Override
	public void loadHomeData() {
		if (bannerLayout != null) {
			bannerLayout.stopAutoPlay();
		}
		if (topNewsLayout != null) {
			topNewsLayout.stopFlipping();
		}
	}

	/**
	 * Restarts the banner auto-play and news flipping; onResume calls it, pairing with
	 * loadHomeData.
	 */
	@Override
	public void bindHomeViews() {
		if (bannerLayout != null) {
			bannerLayout.startAutoPlay();
		}
		if (topNewsLayout != null) {
			topNewsLayout.startFlipping();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 997, the "result" extra holds scanned text and "isBarCode" marks a
		// barcode; an absent or empty result does nothing.
		if (requestCode == 997) {
			if (data == null || data.getExtras() == null) {
				return;
			}

			String scanResult = data.getStringExtra("result");
			if (TextUtils.isEmpty(scanResult)) {
				return;
			}

			boolean isBarCode = data.getBooleanExtra("isBarCode", false);
			if (isBarCode) {
				// A barcode is sent to the site's barcode search endpoint with the scanned code
				// appended as the code parameter.
				String barCodeUrl = UrlConfig.getInstance().getBaseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + scanResult;
				openLoad(barCodeUrl);
			} else {
				// A non-barcode scan is opened only when its text contains "http"; any other text
				// is ignored.
				if (scanResult.contains("http")) {
					openLoad(scanResult);
				}
			}
		}
	}

	/**
	 * Sets up the context, the single-city flag, the handler and the three API clients, then
	 * decides the starting city: saved preferences, otherwise device location, otherwise the
	 * city-selection screen.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		cityLocked = CityPreferences.isSingleSiteCity(context);

		handler = new TimerHandler(Looper.getMainLooper(), HomeBFragment.this);
		homeClient = new NativeApiClient(context);
		nearbyClient = new NativeDataClient(context);
		adClient = new HomeContentClient(context);

		if (!TextUtils.isEmpty(CityPreferences.getCityName(context))) {
			// A saved city name with no saved ID is treated as city 0.
			String cityId = TextUtils.isEmpty(CityPreferences.getCityId(context)) ? "0" : CityPreferences.getCityId(context);
			String cityDomain = CityPreferences.getCityDomain(context);
			String cityName = CityPreferences.getCityName(context);
			saveSiteCity(cityId, cityDomain, cityName);
		} else {
			// Without a saved city the fragment starts on city 0 with empty domain and name, so
			// loaders have a numeric ID while location or selection is pending.
			saveSiteCity("0", "", "");

			if (!cityPromptShown) {
				// With both location permissions granted, the city comes from
				// BaseActivity.locateCity; its callback saves the city and updates the label when
				// the label exists and the city is not locked.
				if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) && getActivity() != null) {
					((BaseActivity) getActivity()).locateCity(city -> {
						String cityId = TextUtils.isEmpty(city.getCityId()) ? "0" : city.getCityId();
						saveSiteCity(cityId, city.getDomain(), city.getChineseName());

						if (!cityLocked && siteCityText != null) {
							siteCityText.setText(city.getChineseName());
						}
					});
				} else {
					// Without location permission the user is sent to city selection once; the
					// flag stops the domain check from opening it a second time.
					cityPromptShown = true;
					CitySelectActivity.launchFromFragmentWithFlag(HomeBFragment.this, false);
				}
			}
		}
	}

	/**
	 * Order matters: initViews must set every layout field before onRefreshView and onRefreshData
	 * dereference them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes2.fragment_home_b, container, false);
		initViews(view);
		onRefreshView();
		onRefreshData();
		return view;
	}

	/**
	 * Removing the callbacks and then setting handler to null ends both runnables, since each
	 * checks for a null handler before reposting.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bannerLayout != null) {
			bannerLayout.stopAutoPlay();
		}
		if (handler != null) {
			handler.removeCallbacks(pollTask);
			handler.removeCallbacks(countdownTask);
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPageReload(EventOnForcePageReload event) {
		onRefreshView();
	}

	/**
	 * Stops the poll and marks the fragment paused, so countdown ticks keep counting without
	 * updating the display, then stops banner and news animation.
	 */
	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		if (handler != null) {
			handler.removeCallbacks(pollTask);
		}
		loadHomeData();
	}

	/**
	 * The poll is reposted only once the function list has loaded; before that, loadFuncList posts
	 * it itself.
	 */
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		if (handler != null) {
			if (funcLoaded) {
				handler.post(pollTask);
			}
		}
		bindHomeViews();
	}

	/**
	 * Switches the whole screen to a newly chosen city. It is ignored in single-city mode, for
	 * separate selections, or when the chosen ID equals the current one.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectCity(EventOnSelectCity event) {
		if (cityLocked) {
			return;
		}

		if (event.isSeparateCitySelect()) {
			return;
		}

		cityPromptShown = false;

		SiteCityResp cityResp = event.getSiteCity();
		// Proceeds only when the city actually changes, comparing ID strings; re-selecting the
		// current city reloads nothing.
		if (cityResp != null && siteCity != null && !siteCity.getCityId().equals(cityResp.getCityId())) {
			saveSiteCity(cityResp.getCityId(), cityResp.getDomain(), cityResp.getChineseName());
			// The new city is persisted so the next onCreate starts with it.
			CityPreferences.setCityName(context, cityResp.getChineseName());
			CityPreferences.setCityId(context, cityResp.getCityId());
			CityPreferences.setCityDomain(context, cityResp.getDomain());
			if (siteCityText != null) {
				siteCityText.setText(cityResp.getChineseName());
			}
			loadBannerList(Integer.parseInt(cityResp.getCityId()));

			// Clearing every flag makes each section reload for the new city as soon as it is
			// visible.
			for (Map.Entry<View, Boolean> entry : viewShown.entrySet()) {
				entry.setValue(false);
			}
			// New clients are built for the new city, replacing the old ones, before any further
			// request.
			homeClient = new NativeApiClient(context);
			nearbyClient = new NativeDataClient(context);
			adClient = new HomeContentClient(context);

			// Resetting funcLoaded makes the next function list recompute section visibility and
			// start the poll again.
			funcLoaded = false;
			loadFuncList();

			// siteCity now holds the new city, so this requests banners for the same ID as the
			// earlier call, and loadVisibleSections then loads the sections already on screen.
			loadBannerList(siteCity == null ? 0 : Integer.parseInt(siteCity.getCityId()));
			loadVisibleSections();
		}
	}

	/**
	 * Checks that the saved city domain is still valid on the server and clears the saved city
	 * when it is not; skipped in single-city mode or when no domain is saved.
	 */
	@Override
	public void registerHomeListeners() {
		if (cityLocked) {
			return;
		}

		String domain = siteCity == null ? "" : siteCity.getDomain();
		if (TextUtils.isEmpty(domain)) {
			return;
		}

		homeClient.getRawData(domain, new ResultCallback<JsonObject, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				Logger.i(tag + ", verify current city domain failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
			}

			@Override
			public void onSuccess(JsonObject jsonObject) {
				// A response whose "state" is 100 counts as valid and changes nothing; any other
				// state resets the city.
				boolean verifyFail = (jsonObject.get("state").getAsInt() != 100);
				if (!verifyFail) {
					return;
				}

				// The city resets to 0 in memory and to empty strings in preferences, so the next
				// onCreate takes the no-city path.
				saveSiteCity("0", "", "");

				CityPreferences.setCityName(context, "");
				CityPreferences.setCityId(context, "");
				CityPreferences.setCityDomain(context, "");
				if (siteCityText != null) {
					siteCityText.setText("");
				}

				// The selection screen opens only if no automatic prompt has been shown yet, and
				// only while attached to an activity.
				if (!cityPromptShown) {
					cityPromptShown = true;
					if (getActivity() != null) {
						CitySelectActivity.launchFromFragmentWithFlag(HomeBFragment.this, false);
					}
				}
			}
		});
	}
}
