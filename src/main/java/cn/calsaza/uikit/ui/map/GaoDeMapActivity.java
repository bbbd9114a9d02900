/*
 * Shows one address on an AMap map with a marker and a custom info window. start parses the
 * coordinates into an AddressInfo extra. initData unpacks it into the address fields and the
 * cached latitude and longitude, and onCreate builds the title bar and hint text. The map is then
 * set up either at once or through the privacy dialog callback, with the saved instance state
 * passed along. setupMap hands that state to the map view, moves the camera and adds a marker
 * whose info window opens at once. Tapping the window shows a hint or opens MapDialogFragment,
 * depending on which of four map apps are installed. The lifecycle and state-saving callbacks are
 * forwarded to the map view once it exists.
 */
package cn.calsaza.uikit.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.map.model.AddressInfo;
import cn.calsaza.uikit.ui.map.model.NavMapInfo;
import cn.calsaza.uikit.ui.map.widget.MapDialogFragment;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class GaoDeMapActivity extends BaseActivity {
	private static final String LOCATION_DATA = "cn.calsaza.nativeui.map.GaoDeMapActivity.locationData";

	/**
	 * Set to this in onCreate; the info window adapter and the marker icon decode use it as their
	 * context.
	 */
	private Activity activity;
	private AddressInfo addressInfo;
	private TextureMapView mapView;
	private AMap map;
	/**
	 * Cached from addressInfo in initData, or 0 when there is none; used for the camera, the
	 * marker and the navigation info.
	 */
	private double latitude;
	private double longitude;
	private String mapHintText;

	private void initMapSdk(Bundle savedInstanceState) {
		// Privacy agreement must be set before the map view is used, so setupMap runs only after
		// it.
		MapsInitializer.updatePrivacyAgree(getApplicationContext(), true);
		setupMap(savedInstanceState);
	}

	private void setupMap(Bundle savedInstanceState) {
		mapView = (TextureMapView) findViewById(ViewIds.mapView);
		// The map view's onCreate gets the saved state before getMap is called, which lets state
		// stored by onSaveInstanceState be restored.
		mapView.onCreate(savedInstanceState);
		// The map is fetched only once; if the field is already set, it is reused.
		if (map == null) {
			map = mapView.getMap();
		}
		LatLng latLng = new LatLng(latitude, longitude);
		// Moves the camera at once, without animation, to the address at zoom level 14.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
		map.setInfoWindowAdapter(new AMap.InfoWindowAdapter(){
			@Override
			public View getInfoWindow(Marker marker) {
				// A fresh view is inflated with no parent each time the window is requested.
				// Because this method supplies the whole window, getInfoContents returns null.
				View info = LayoutInflater.from(activity).inflate(LayoutRes2.view_gd_location, null);
				bindInfoWindow(info);
				return info;
			}

			@Override
			public View getInfoContents(Marker marker) {
				return null;
			}
		});
		// The marker icon is decoded from a drawable resource, using the activity's resources.
		MarkerOptions markerOption = new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), DrawableRes2.icon_location)))
				.position(latLng);
		Marker marker = map.addMarker(markerOption);
		// Opens the info window right away instead of waiting for a tap on the marker.
		marker.showInfoWindow();
	}

	private void initTitleBar(Bundle savedInstanceState) {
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

	/**
	 * Only a null activity stops the launch. locLat and locLng must parse as doubles, and a null
	 * or non-numeric string makes parseDouble throw.
	 */
	public static void start(Activity activity, String locLat, String locLng, String addrTitle, String addrDetail) {
		if (activity == null) {
			return;
		}

		Intent intent = new Intent(activity, GaoDeMapActivity.class);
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

	private void bindInfoWindow(View info){
		TextView tv_address = info.findViewById(ViewIds.tv_address);
		TextView tv_title = info.findViewById(ViewIds.tv_title);
		String addrDetail = addressInfo == null ? "" : addressInfo.getAddrDetail();
		String addrTitle = addressInfo == null ? "" : addressInfo.getAddrTitle();
		tv_address.setText(addrDetail);
		tv_title.setText(addrTitle);
		info.setOnClickListener(v -> {
			// The hint shows only when none of the four packages is installed; otherwise the flags
			// passed to NavMapInfo say which apps can navigate to the cached latitude and
			// longitude.
			if (!CommonUtil.isPackageInstalled(getApplicationContext(), "com.baidu.BaiduMap") &&
					!CommonUtil.isPackageInstalled(getApplicationContext(), "com.autonavi.minimap") &&
					!CommonUtil.isPackageInstalled(getApplicationContext(), "com.google.android.apps.maps") &&
					!CommonUtil.isPackageInstalled(getApplicationContext(), "ru.yandex.yandexmaps")) {
				CommonUtil.showMessage(getApplicationContext(), mapHintText);
			} else {
				MapDialogFragment mapDialogFragment = MapDialogFragment.newInstance(
						new NavMapInfo(addressInfo == null ? "" : addressInfo.getAddrTitle(), latitude, longitude,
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

	@Override
	protected void initData() {
		addressInfo = getIntent() == null ? null : getIntent().getParcelableExtra(LOCATION_DATA);
		// For example, an AddressInfo with lat 31.2 caches latitude 31.2; with no extra, both
		// coordinates are 0.
		latitude = addressInfo == null ? 0d : addressInfo.getLat();
		longitude = addressInfo == null ? 0d : addressInfo.getLng();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes2.activity_map_gaode);
		// Must be set before setupMap, because the marker icon and the info window inflation read
		// it.
		this.activity = this;

		String dataError = getString(StringResources.alert_data_error);
		mapHintText = getString(StringResources.download_map_hint);
		// initData runs first, because the title bar and the map read addressInfo and the cached
		// coordinates.
		initData();
		initTitleBar(savedInstanceState);
		loadMapHint();
		// The lambda captures savedInstanceState, so a delayed init still passes that state on to
		// the map view.
		if (AppInfoUtils.isPrivacyShown(getApplicationContext())){
			initMapSdk(savedInstanceState);
		}else {
			showPrivacyDialog(() -> {
				initMapSdk(savedInstanceState);
				if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
					mapView.onResume();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mapView is still null if the map was never set up.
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

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		// Forwarding this stores the map state in the bundle that setupMap later passes to
		// mapView.onCreate.
		if (mapView != null){
			mapView.onSaveInstanceState(outState);
		}
	}
}
