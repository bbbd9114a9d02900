/*
 * Shows one address on a Baidu map in its own activity. start parses the coordinates and packs
 * them, together with the title and detail, into an AddressInfo extra, which initData reads back.
 * onCreate builds the title bar and the hint text, then initialises the map SDK either at once or
 * through the privacy dialog callback. setupMap adds a map view centred on the address, with an
 * info window on it. Tapping the window shows a hint when none of four map apps is installed;
 * otherwise it opens MapDialogFragment with flags telling which apps are present. The lifecycle
 * callbacks reach the map view only once it exists.
 */
package cn.calsaza.uikit.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.map.model.AddressInfo;
import cn.calsaza.uikit.ui.map.model.NavMapInfo;
import cn.calsaza.uikit.ui.map.widget.LocationInfoView;
import cn.calsaza.uikit.ui.map.widget.MapDialogFragment;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

public class BaiduMapActivity extends BaseActivity {
	/**
	 * Intent extra key shared by start, which writes it, and initData, which reads it.
	 */
	private static final String LOCATION_DATA = "cn.calsaza.nativeui.map.BaiduMapActivity.locationData";

	private AddressInfo addressInfo;
	private TextureMapView mapView;
	/**
	 * Set from the string resource in onCreate and replaced by site-config text when loadMapHint
	 * finds a config.
	 */
	private String mapHintText;

	private void initMapSdk(){
		// 方法参数 boolean isAgree 为true表示设置为合规 否则不合规
		LocationClient.setAgreePrivacy(true);
		// 地图SDK 在使用地图SDK各组功能前 都必须调用 如果不同意则设置为 false
		SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
		SDKInitializer.initialize(getApplicationContext());

		setupMap();
	}

	private void setupMap(){
		ViewGroup layout_map = findTypedView(ViewIds.layout_map);
		// The map view is created in code and added to the container; until this line mapView
		// stays null, which the lifecycle methods check for.
		layout_map.addView(mapView = new TextureMapView(this));
		BaiduMap baiduMap = mapView.getMap();
		// Without address data the map centres on latitude 0, longitude 0, and both info labels
		// are empty.
		double lat = addressInfo == null ? 0d : addressInfo.getLat();
		double lng = addressInfo == null ? 0d : addressInfo.getLng();
		LatLng latLng = new LatLng(lat, lng);
		// 设置缩放级别
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).target(latLng).build()));
		// 中心标注
		LocationInfoView infoView = new LocationInfoView(this);
		// 显示位置信息
		baiduMap.showInfoWindow(new InfoWindow(infoView, latLng, 0));
		// 绑定数据
		String addrDetail = addressInfo == null ? "" : addressInfo.getAddrDetail();
		String addrTitle = addressInfo == null ? "" : addressInfo.getAddrTitle();
		infoView.setInfo(addrDetail, addrTitle);
		infoView.setOnClickListener(v -> {
			// The hint shows only when all four package checks fail. If at least one app is
			// installed, the four flags passed to NavMapInfo say which ones.
			if (!CommonUtil.isPackageInstalled(getApplicationContext(), "com.baidu.BaiduMap") &&
					!CommonUtil.isPackageInstalled(getApplicationContext(), "com.autonavi.minimap") &&
					!CommonUtil.isPackageInstalled(getApplicationContext(), "com.google.android.apps.maps") &&
					!CommonUtil.isPackageInstalled(getApplicationContext(), "ru.yandex.yandexmaps")) {
				CommonUtil.showMessage(getApplicationContext(), mapHintText);
			} else {
				MapDialogFragment mapDialogFragment = MapDialogFragment.newInstance(
						new NavMapInfo(addressInfo == null ? "" : addressInfo.getAddrTitle(), lat, lng,
								CommonUtil.isPackageInstalled(getApplicationContext(), "com.baidu.BaiduMap"),
								CommonUtil.isPackageInstalled(getApplicationContext(), "com.autonavi.minimap"),
								CommonUtil.isPackageInstalled(getApplicationContext(), "com.google.android.apps.maps"),
								CommonUtil.isPackageInstalled(getApplicationContext(), "ru.yandex.yandexmaps"))
				);

				// Added with an empty tag and commitAllowingStateLoss, so a tap that comes after
				// state has been saved does not throw.
				getSupportFragmentManager().beginTransaction().add(mapDialogFragment, "").commitAllowingStateLoss();
			}
		});
	}

	/**
	 * Returns without starting anything if the activity is null or destroyed. locLat and locLng
	 * must parse as doubles: for example, "31.2" becomes 31.2, while a null or non-numeric string
	 * makes parseDouble throw.
	 */
	public static void start(Activity activity, String locLat, String locLng, String addrTitle, String addrDetail) {
		if (activity == null || activity.isDestroyed()) {
			return;
		}

		Intent intent = new Intent(activity, BaiduMapActivity.class);
		AddressInfo addressInfo = new AddressInfo();
		addressInfo.setLat(Double.parseDouble(locLat));
		addressInfo.setLng(Double.parseDouble(locLng));
		addressInfo.setAddrTitle(addrTitle);
		addressInfo.setAddrDetail(addrDetail);
		intent.putExtra(LOCATION_DATA, addressInfo);
		activity.startActivity(intent);
	}

	private void loadMapHint(){
		TextSiteConfigResp textSiteConfig = LanguageStore.getSiteConfig(getApplicationContext());
		// With no site config, the resource default set in onCreate is kept.
		if (textSiteConfig == null){
			return;
		}

		String textDataException = textSiteConfig.getTextDataException();
		String textDownloadMapHint = textSiteConfig.getTextDownloadMapHint();
		mapHintText = textDownloadMapHint;
	}

	private void initView(){
		LinearLayout layout_root = findViewById(ViewIds.layout_root);
		// Top padding equals the status bar height, so the content starts below the bar.
		layout_root.setPadding(0, super.getStatusBarHeight(), 0, 0);

		ModuleTitleBar module_title_bar = findTypedView(ViewIds.module_title_bar);
		module_title_bar.setMoreEnabled(false);
		module_title_bar.setTitle(addressInfo == null ? "" : addressInfo.getAddrTitle());
		module_title_bar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
			@Override
			public void onBackClick() {
				onBackPressed();
			}

			@Override
			public void onMoreCheckedChange(boolean isChecked) {}

			@Override
			public void onPostCircleClick() {}
		});
	}

	@Override
	protected void initData() {
		// Null when there is no intent or no extra; later code treats null as an empty address at
		// 0, 0.
		addressInfo = getIntent() == null ? null : getIntent().getParcelableExtra(LOCATION_DATA);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes2.activity_map_baidu);

		String dataError = getString(StringResources.alert_data_error);
		mapHintText = getString(StringResources.download_map_hint);

		// initData must run before initView and setupMap, because both read addressInfo.
		initData();
		initView();
		loadMapHint();
		// 地图sdk初始化
		if (AppInfoUtils.isPrivacyShown(getApplicationContext())){
			initMapSdk();
		}else {
			showPrivacyDialog(this::initMapSdk);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mapView is still null if the SDK was never initialised, for example when the privacy
		// callback never ran.
		if (mapView != null){
			mapView.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mapView != null){
			mapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null){
			mapView.onResume();
		}
	}
}
