/*
 * Shows one address on an embedded Google MapView and offers to hand navigation to an installed
 * map app. A caller packs the coordinates and texts into an AddressInfo through start, and
 * initData reads it back from the intent. onCreate then sets up the title bar and the map. Later,
 * onMapReady centres the camera, draws a marker whose icon is a rendered LocationInfoView, and
 * wires up marker taps. The MapView depends on the activity's lifecycle, so every lifecycle
 * callback is forwarded to it, and its saved state is kept in a nested bundle. Tapping the marker
 * opens MapDialogFragment when at least one known map app is installed; otherwise it shows a
 * download hint.
 */
package cn.calsaza.uikit.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Description:谷歌地图页面
 */
public class GoogleMapActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Read from the launch intent in initData. It is null when the intent or the extra is missing,
     * and every use then falls back to coordinates 0,0 and empty texts.
     */
    private AddressInfo addressInfo;

    /**
     * Assigned in initMap; each lifecycle forward checks it for null before using it.
     */
    private MapView mapView;

    /**
     * Starts as the string resource and may be replaced in loadDownloadMapHint. It is read only
     * when the marker is tapped, so the last value set wins.
     */
    private String downloadMapHint;


    /**
     * Renders a view that was never attached to a window into a bitmap for the marker icon. The
     * raw pixel counts passed to measure carry no mode bits, so they act as UNSPECIFIED specs and
     * the view takes its wrapped content size. The bitmap is sized from that measured size, not
     * from the screen.
     */
    private Bitmap toBitmap(View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(metrics.widthPixels, metrics.heightPixels);
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888); // 利用bitmap生成画布
        Canvas canvas = new Canvas(bitmap); // 把view中的内容绘制在画布上
        view.draw(canvas);
        return bitmap;
    }

    /**
     * MapView.onCreate must run before getMapAsync. The restored state comes from the nested
     * bundle written in onSaveInstanceState and is null on a first launch; onMapReady is called
     * later with the GoogleMap.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = findViewById(ViewIds.google_mapView);
        Bundle mapViewSaveState = savedInstanceState != null ? savedInstanceState.getBundle("bundle google mapview") : null;
        mapView.onCreate(mapViewSaveState);
        mapView.getMapAsync(this);
    }

    private void initTitleBar(Bundle savedInstanceState) {
        LinearLayout layoutRoot = findViewById(ViewIds.layout_root);
        // Top padding equal to the status bar height keeps the title bar from sitting under the
        // status bar.
        layoutRoot.setPadding(0, super.getStatusBarHeight(), 0, 0);
        ModuleTitleBar mTitleBar = findTypedView(ViewIds.module_title_bar);
        mTitleBar.setMoreEnabled(false);
        mTitleBar.setTitle(addressInfo == null ? "" : addressInfo.getAddrTitle());
        mTitleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onMoreCheckedChange(boolean isChecked) {

            }

            @Override
            public void onPostCircleClick() {

            }

            @Override
            public void onBackClick() {
                // The title bar's back button behaves like the system back key.
                GoogleMapActivity.this.onBackPressed();
            }
        });

        initMap(savedInstanceState);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The extra key must match the one written in start.
        addressInfo = intent == null ? null : intent.getParcelableExtra("cn.calsaza.nativeui.map.GoogleMapActivity.locationData");
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initTitleBar looks up the title bar and the map view.
        setContentView(LayoutRes2.activity_map_google);
        String dataError = getString(StringResources.alert_data_error);
        downloadMapHint = getString(StringResources.download_map_hint);//下载地图提示
        // initData must come before initTitleBar because the title, and later the marker, read
        // addressInfo.
        initData();
        initTitleBar(bundle);
        // Runs after the resource hint is loaded, so a site-configured hint overrides it.
        loadDownloadMapHint();
    }

    @Override
    protected void onDestroy() {
        // MapView needs each host lifecycle event forwarded in step: onStart, onResume, onPause, onStop,
        // onSaveInstanceState, onLowMemory and onDestroy are all passed through here.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Without address data, both the camera and the marker fall back to latitude 0, longitude
        // 0.
        double lat = addressInfo == null ? 0 : addressInfo.getLat();
        double lng = addressInfo == null ? 0 : addressInfo.getLng();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14f));//移动地图
        LocationInfoView locationInfoView = new LocationInfoView(this);
        String addrDetail = addressInfo == null ? "" : addressInfo.getAddrDetail();
        String addrTitle = addressInfo == null ? "" : addressInfo.getAddrTitle();
        // The detail goes in as setInfo's first argument and the title as its second; setInfo
        // writes them to the address and name text views in that order.
        locationInfoView.setInfo(addrDetail, addrTitle);//设置信息

        Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)));//给地图设置标记信息
        // The icon is a snapshot of the info view, so later changes to locationInfoView do not
        // reach the map.
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(toBitmap(locationInfoView)));//设置标记的图标
        // Installed packages are checked again on every tap, so an app installed while this page
        // is open is picked up.
        googleMap.setOnMarkerClickListener(marker1 -> {

            //判断用户手机是否有已安装的地图软件
            if (CommonUtil.isPackageInstalled(getApplicationContext(), "com.baidu.BaiduMap")
                    || CommonUtil.isPackageInstalled(getApplicationContext(), "com.autonavi.minimap")
                    || CommonUtil.isPackageInstalled(getApplicationContext(), "com.google.android.apps.maps")
                    || CommonUtil.isPackageInstalled(getApplicationContext(), "ru.yandex.yandexmaps")) {
                // The four installed flags decide which entries the dialog shows. lat and lng are
                // the same values used for the marker.
                NavMapInfo info = new NavMapInfo(addressInfo == null ? "" : addressInfo.getAddrTitle(), lat, lng, CommonUtil.isPackageInstalled(getApplicationContext(), "com.baidu.BaiduMap")
                        , CommonUtil.isPackageInstalled(getApplicationContext(), "com.autonavi.minimap")
                        , CommonUtil.isPackageInstalled(getApplicationContext(), "com.google.android.apps.maps")
                        , CommonUtil.isPackageInstalled(getApplicationContext(), "ru.yandex.yandexmaps"));
                MapDialogFragment mapDialogFragment = MapDialogFragment.newInstance(info);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // Added with no container, as a dialog. commitAllowingStateLoss avoids an
                // exception when the tap lands after state was saved, but the transaction may then
                // be lost on restore.
                transaction.add(mapDialogFragment, "");
                transaction.commitAllowingStateLoss();
            } else {
                CommonUtil.showMessage(getApplicationContext(), downloadMapHint);//下载地图提示
            }
            // Returning false keeps the map's default marker behaviour of centring on it and
            // showing any info window.
            return false;
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reuses a nested bundle if one is already present; otherwise it creates and attaches one
        // first. Either way, MapView writes straight into the bundle that initMap reads back under
        // the same key.
        Bundle mapViewSaveState = outState.getBundle("bundle google mapview");
        if (mapViewSaveState == null) {
            mapViewSaveState = new Bundle();
            outState.putBundle("bundle google mapview", mapViewSaveState);
        }
        if (mapView != null) {
            mapView.onSaveInstanceState(mapViewSaveState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * 启动谷歌地图activity
     *
     * @param ctx
     * @param latitude  纬度
     * @param longitude 经度
     * @param addrName  地址名称
     * @param addrInfo  地址信息
     */
    public static void start(Activity ctx, String latitude, String longitude, String addrName, String addrInfo) {
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so callers must pass numeric strings. For example, "39.9"
        // and "116.4" become 39.9 and 116.4 in AddressInfo.
        if (ctx == null) return;
        Intent intent = new Intent(ctx, GoogleMapActivity.class);
        AddressInfo info = new AddressInfo();
        info.setLat(Double.parseDouble(latitude));
        info.setLng(Double.parseDouble(longitude));
        info.setAddrTitle(addrName);
        info.setAddrDetail(addrInfo);
        // initData reads the same key.
        intent.putExtra("cn.calsaza.nativeui.map.GoogleMapActivity.locationData", info);
        ctx.startActivity(intent);
    }

    //从站点配置读取下载地图提示
    private void loadDownloadMapHint() {
        // With no site config, the resource hint set in onCreate stays.
        TextSiteConfigResp config = LanguageStore.getSiteConfig(getApplicationContext());
        if (config == null) return;
        String textDataException = config.getTextDataException();
        // A null or empty text from the config keeps the resource hint.
        String configHint = config.getTextDownloadMapHint();
        if (configHint != null && !configHint.isEmpty()) {
            downloadMapHint = configHint;
        }

    }

}
