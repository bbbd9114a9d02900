/*
 * Shows a store map on exactly one of three map SDKs (Baidu, AMap or Google), picked from the app
 * config's current map type, with Baidu used when there is no config or the type is unrecognised.
 * loadMapType must have set mapType before initMap, addStoreMarkers or moveToLocation run, because
 * each switches on it and a null string throws. The host then forwards lifecycle calls
 * (startGoogleMap, resumeMaps, pauseMaps, saveMapState, handleLowMemory, destroyMaps), which act
 * only on the view that was created. Store pins, camera fitting and camera moves go through
 * per-SDK helpers. A shared userTouching flag separates user-driven map moves from code-driven
 * ones before the listener is told.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.nativeui.server.resp.MallMapStoreResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.model.LocationInfo;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * initMap sets up only the map view and map pair matching mapType, so the other pairs stay null;
 * that is why every lifecycle, bounds and marker method null-checks its own SDK objects before
 * use.
 */
public class MallMapToStoreMapView extends BaseView {

    /**
     * Used only to open a store's page when a marker is tapped; while it is null, every marker
     * click listener below does nothing.
     */
    public BaseActivity activity;

    private View rootView;

    /**
     * Recognised values are "google", "amap" and "baidu"; every switch sends any other value to
     * the Baidu branch.
     */
    private String mapType;

    private MapView googleMapView;
    /**
     * Filled in asynchronously by the getMapAsync callback, so it can still be null right after
     * initMap returns even though googleMapView is set.
     */
    private GoogleMap googleMap;
    private TextureMapView baiduMapView;
    private BaiduMap baiduMap;
    private com.amap.api.maps.TextureMapView amapView;
    private AMap amap;

    private ViewGroup locateButton;

    private OnClickMallToStoreMapListener mapListener;
    /**
     * Set on touch-down and cleared when the camera finishes moving, so onMapMoveFinished fires
     * only for moves the user started, not for moves made by moveToLocation or by fitting markers.
     */
    private boolean userTouching = false;
    /**
     * Baidu overlays from the last addBaiduMarkers call, kept so the next call can remove them
     * before drawing new ones.
     */
    private List<Overlay> overlays = new ArrayList<>();
    /**
     * AMap markers from the last addAmapMarkers call, destroyed and cleared at the start of the
     * next call.
     */
    private List<Marker> markers = new ArrayList<>();

    public MallMapToStoreMapView(@NonNull Context context) {
        super(context);
    }

    public MallMapToStoreMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallMapToStoreMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        AppConfigModel appconfig = AppInfoUtils.getAppConfig(context);
        // A missing config falls back to Baidu; otherwise the config's value is used as is.
        mapType = appconfig == null ? "baidu" : appconfig.getCurrentMapType();
    }

    @Override
    public void initView() {
        // Passing this as the root attaches the inflated layout directly to this view, so the
        // lookups below search inside it.
        rootView = View.inflate(context, LayoutRes2.view_mall_to_store_map, this);
        locateButton = (ViewGroup) findView(rootView, ViewIds.layout_focus_current_loc);
        locateButton.setOnClickListener((v) -> {
            // Repeated taps within the debounce window of isFastDoubleClick are dropped, so the
            // listener gets one onLocateClick per burst of taps.
            if (CommonUtil.isFastDoubleClick(locateButton)) {
                return;
            }
            if (mapListener != null) {
                mapListener.onLocateClick();
            }
        });
    }

    /**
     * Baidu's branch ignores savedInstanceState; only AMap and Google restore map state from it.
     */
    public void initMap(Bundle savedInstanceState) {
        switch (mapType) {
            case "google":
                initGoogleMap(savedInstanceState);
                break;
            case "amap":
                initAMap(savedInstanceState);
                break;
            case "baidu":
            default:
                initBaiduMap();
                break;
        }
    }

    /**
     * Only the Google view gets an explicit start call; the Baidu and AMap views are driven
     * through resumeMaps and pauseMaps alone.
     */
    public void startGoogleMap() {
        if (googleMapView != null) {
            googleMapView.onStart();
        }
    }

    public void pauseMaps() {
        if (baiduMapView != null) {
            baiduMapView.onPause();
        }
        if (amapView != null) {
            amapView.onPause();
        }
        if (googleMapView != null) {
            googleMapView.onPause();
        }
    }

    public void resumeMaps() {
        if (baiduMapView != null) {
            baiduMapView.onResume();
        }
        if (amapView != null) {
            amapView.onResume();
        }
        if (googleMapView != null) {
            googleMapView.onResume();
        }
    }

    public void destroyMaps() {
        // Both the Baidu view and its map must exist; the location layer is switched off before
        // the view is destroyed, mirroring the setMyLocationEnabled(true) in initBaiduMap.
        if (baiduMapView != null && baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
            baiduMapView.onDestroy();
            baiduMapView = null;
        }
        if (amapView != null) {
            amapView.onDestroy();
        }
        if (googleMapView != null) {
            googleMapView.onDestroy();
        }
    }

    /**
     * Low-memory signals are forwarded to the Google view only.
     */
    public void handleLowMemory() {
        if (googleMapView != null) {
            googleMapView.onLowMemory();
        }
    }

    /**
     * AMap writes straight into outState, while Google gets its own nested bundle stored under a
     * fixed key.
     */
    public void saveMapState(@NonNull Bundle outState) {
        if (amapView != null) {
            amapView.onSaveInstanceState(outState);
        }
        // This key must match the one initGoogleMap reads, or the Google map starts without its
        // saved state.
        String bundleKey = "MallToStoreMapView.googleMapview";
        Bundle mapBundle = outState.getBundle(bundleKey);
        // The nested bundle is created and stored even when no Google view exists, so outState
        // always carries the key after this call.
        if (mapBundle == null) {
            mapBundle = new Bundle();
            outState.putBundle("MallToStoreMapView.googleMapview", mapBundle);
        }
        if (googleMapView != null) {
            googleMapView.onSaveInstanceState(mapBundle);
        }
    }

    public void setPossessActivity(BaseActivity activity) {
        this.activity = activity;
    }

    private void moveBaiduCamera(double latitude, double longitude) {
        if (baiduMap == null) {
            return;
        }
        // Feeds the target point to Baidu's location layer as the user's position with an accuracy
        // of 500, so the location marker moves together with the camera.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(500f)
                .latitude(latitude)
                .longitude(longitude)
                .build();
        baiduMap.setMyLocationData(locData);
        com.baidu.mapapi.model.LatLng targetPoint = new com.baidu.mapapi.model.LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(targetPoint).zoom(18.0F);
        // Animates rather than jumps to the point at zoom 18; userTouching is cleared first, so
        // when the animation ends, onMapStatusChangeFinish does not notify the listener.
        userTouching = false;
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void getVisibleAreaInBaiduMap() {
        // 获取可视区域
        com.baidu.mapapi.model.LatLngBounds latLngBounds = getBaiduLatlngBounds();
        if (mapListener != null) {
            mapListener.onBaiduVisibleAreaChanged(latLngBounds);
        }
    }

    /**
     * Jumps to zoom 18 with no animation and, unlike the Baidu version, does not set location
     * data, leaving AMap's own location layer to place the user marker.
     */
    private void moveAmapCamera(double latitude, double longitude) {
        if (amap == null) {
            return;
        }
        com.amap.api.maps.model.LatLng userLocation = new com.amap.api.maps.model.LatLng(latitude, longitude);
        userTouching = false;
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 18));
    }

    private void getVisibleAreaInAMap() {
        if (amap == null) {
            return;
        }
        // 获取可视区域
        com.amap.api.maps.model.LatLngBounds latLngBounds = amap.getProjection().getVisibleRegion().latLngBounds;
        if (mapListener != null) {
            mapListener.onAmapVisibleAreaChanged(latLngBounds);
        }
    }

    private void moveGoogleCamera(double latitude, double longitude) {
        if (googleMap == null) {
            return;
        }
        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(latitude, longitude);
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 18));
    }

    private void getVisibleAreaInGoogleMap() {
        if (googleMap == null) {
            return;
        }
        com.google.android.gms.maps.model.LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        if (mapListener != null) {
            mapListener.onGoogleVisibleAreaChanged(latLngBounds);
        }
    }

    private void initBaiduMap() {
        // The layout holds all three map views; this one is made visible here, and views for
        // unused SDKs keep their layout visibility.
        baiduMapView = (TextureMapView) findView(rootView, ViewIds.baidu_map);
        baiduMapView.setVisibility(VISIBLE);
        baiduMapView.showZoomControls(false);
        baiduMap = baiduMapView.getMap();
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, com.baidu.mapapi.map.BitmapDescriptorFactory
                .fromResource(DrawableRes2.img_mall_to_store_map_loc_point), 0, 0));
        // Only down and up are handled: down marks the gesture as the user's, and lifting the
        // finger reports the current visible bounds right away, which can be before a fling has
        // settled.
        baiduMap.setOnMapTouchListener((event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                userTouching = true;
            }
            if (action == MotionEvent.ACTION_UP) {
                getVisibleAreaInBaiduMap();
            }
        });
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Fires after every camera change, user-driven or not. For example, a drag sets the
            // flag on down, up reports the bounds, this call sends onMapMoveFinished and clears
            // the flag; a later moveToLocation animation ends here with the flag false and sends
            // nothing.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (userTouching && mapListener != null) {
                    mapListener.onMapMoveFinished();
                }
                userTouching = false;
            }
        });
    }

    /**
     * Returns null when AMap was not created or the projection gives no visible region; callers
     * must handle null.
     */
    public LatLngBounds getAmapLatlngBounds() {
        if (amap == null) {
            return null;
        }
        VisibleRegion visibleRegion = amap.getProjection().getVisibleRegion();
        if (visibleRegion != null) {
            return visibleRegion.latLngBounds;
        }
        return null;
    }

    /**
     * Null only when the Baidu map was never created; otherwise it is the bound of the current map
     * status.
     */
    public com.baidu.mapapi.model.LatLngBounds getBaiduLatlngBounds() {
        if (baiduMap == null) {
            return null;
        }
        // 获取可视区域经纬度范围
        return baiduMap.getMapStatus().bound;
    }

    /**
     * Returns null while getMapAsync has not delivered the map yet, or when no visible region is
     * available.
     */
    public com.google.android.gms.maps.model.LatLngBounds getGoogleLatlngBounds() {
        if (googleMap == null) {
            return null;
        }
        com.google.android.gms.maps.model.VisibleRegion visibleRegion = googleMap.getProjection().getVisibleRegion();
        if (visibleRegion != null) {
            return visibleRegion.latLngBounds;
        }
        return null;
    }

    private void initAMap(Bundle savedInstanceState) {
        // Both privacy calls run before the AMap view is created, in this order, with every flag
        // passed as true.
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
        amapView = (com.amap.api.maps.TextureMapView) findView(rootView, ViewIds.amap);
        amapView.setVisibility(VISIBLE);
        // onCreate must run before getMap so the view has its map ready, and it restores any state
        // saved earlier by saveMapState.
        amapView.onCreate(savedInstanceState);
        amap = amapView.getMap();
        amap.setMyLocationEnabled(true);
        amap.getUiSettings().setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //设置定位模式
        myLocationStyle.myLocationType(1);
        //构造 BitmapDescriptor并设置自定义Marker图标
        myLocationStyle.myLocationIcon(com.amap.api.maps.model.BitmapDescriptorFactory
                .fromResource(DrawableRes2.img_mall_to_store_map_loc_point));
        //设置精度圈颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        amap.setMyLocationStyle(myLocationStyle);

        amap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDoubleTap(float v, float v1) {

            }

            @Override
            public void onSingleTap(float v, float v1) {

            }

            @Override
            public void onFling(float v, float v1) {

            }

            @Override
            public void onScroll(float v, float v1) {

            }

            @Override
            public void onLongPress(float v, float v1) {

            }

            // Same pattern as the Baidu touch listener: down marks a user gesture, and onUp
            // reports the visible region through getVisibleAreaInAMap.
            @Override
            public void onDown(float v, float v1) {
                userTouching = true;
            }

            @Override
            public void onUp(float v, float v1) {
                getVisibleAreaInAMap();
            }

            @Override
            public void onMapStable() {

            }
        });

        amap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(com.amap.api.maps.model.CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(com.amap.api.maps.model.CameraPosition cameraPosition) {
                if (userTouching && mapListener != null) {
                    mapListener.onMapMoveFinished();
                }
                userTouching = false;
            }
        });
    }

    private void initGoogleMap(Bundle savedInstanceState) {
        googleMapView = (MapView) findView(rootView, ViewIds.google_map);
        googleMapView.setVisibility(VISIBLE);
        // A null bundle is passed when there is no saved state, giving the Google view a fresh
        // start.
        Bundle mapBundle = null;
        if (savedInstanceState != null) {
            mapBundle = savedInstanceState.getBundle("MallToStoreMapView.googleMapview");
        }
        googleMapView.onCreate(mapBundle);
        // Until this callback runs, googleMap stays null, and moveGoogleCamera, addGoogleMarkers
        // and the Google bounds methods return without doing anything.
        googleMapView.getMapAsync((googleMap) -> {
            this.googleMap = googleMap;
        });
    }

    /**
     * An empty or null list returns early and leaves the previous markers on the map; otherwise
     * all old markers are destroyed first, so only the new list is shown.
     */
    public void addAmapMarkers(List<MallMapStoreResp> list, MallMapStoreResp selectedItem, boolean moveCamera) {
        if (list == null || list.isEmpty() || amap == null) {
            return;
        }
        if (markers != null && !markers.isEmpty()) {
            for (Marker pos : markers) {
                if (pos != null) {
                    pos.destroy();
                }
            }
            markers.clear();
        }
        // The fit bounds always start from the user's saved location, so the camera keeps the user
        // in view together with the nearby stores.
        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        double userLat = LocationPrefs.getLatitude(context);
        double userLng = LocationPrefs.getLongitude(context);
        com.amap.api.maps.model.LatLng userLatLng = new com.amap.api.maps.model.LatLng(userLat, userLng);
        boundBuilder.include(userLatLng);

        for (MallMapStoreResp pos : list) {
            if (pos == null) {
                continue;
            }
            com.amap.api.maps.model.LatLng latlng = new com.amap.api.maps.model.LatLng(pos.getLatitudeValue(),
                    pos.getLongitudeValue());
            // The selected store is drawn with z-index 2 over the others at 1, and its pin view is
            // bound in the selected style.
            boolean isSelected = selectedItem != null && pos.getId().equals(selectedItem.getId());
            Bundle bundle = new Bundle();
            bundle.putString("MallMapToStoreMapView.bundleStoreUrl", pos.getUrl());
            MallMapStoreLocPointView view = new MallMapStoreLocPointView(context);
            view.bindStore(pos, isSelected);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
            MarkerOptions option = new MarkerOptions()
                    .position(latlng)
                    .icon(icon)
                    .zIndex(isSelected ? 2F : 1F);
            Marker marker = amap.addMarker(option);
            // The store URL is kept as the marker's object and read back by the click listener
            // below.
            marker.setObject(pos.getUrl());
            markers.add(marker);
            // Every store gets a marker, but only those whose distance value is at most 1E06 widen
            // the fit bounds. For example, with stores at distances 500 and 2E06, the camera
            // frames the user and the first store only.
            if (pos.getDistanceValue() <= 1E06) {
                boundBuilder.include(latlng);
            }
        }

        if (moveCamera) {
            // Animates to fit the bounds with 200 padding; userTouching is cleared first, so the
            // camera-finish listener does not notify the listener.
            userTouching = false;
            amap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 200));
        }

        // Each call replaces the previous click listener; returning false leaves the map's default
        // marker handling in place after the page is opened.
        amap.setOnMarkerClickListener(amapMarker -> {
            if (activity != null && amapMarker != null) {
                String url = amapMarker.getObject() == null ? "" : String.valueOf(amapMarker.getObject());
                if (!TextUtils.isEmpty(url)) {
                    activity.openLoadPage(url);
                }
            }
            return false;
        });
    }

    public void addBaiduMarkers(List<MallMapStoreResp> list, MallMapStoreResp selectedItem, boolean moveCamera) {
        if (list == null || list.isEmpty() || baiduMap == null) {
            return;
        }
        // Removes every overlay added by the previous call before drawing the new set; an empty or
        // null list returned earlier and kept them.
        if (overlays != null && !overlays.isEmpty()) {
            for (Overlay pos : overlays) {
                if (pos != null) {
                    pos.remove();
                }
            }
            overlays.clear();
        }
        com.baidu.mapapi.model.LatLngBounds.Builder boundBuilder = new com.baidu.mapapi.model.LatLngBounds.Builder();
        double userLat = LocationPrefs.getLatitude(context);
        double userLng = LocationPrefs.getLongitude(context);
        com.baidu.mapapi.model.LatLng userLatLng = new com.baidu.mapapi.model.LatLng(userLat, userLng);
        boundBuilder.include(userLatLng);

        for (MallMapStoreResp pos : list) {
            if (pos == null) {
                continue;
            }
            com.baidu.mapapi.model.LatLng latlng = new com.baidu.mapapi.model.LatLng(pos.getLatitudeValue(), pos.getLongitudeValue());
            boolean isSelected = selectedItem != null && pos.getId().equals(selectedItem.getId());
            Bundle bundle = new Bundle();
            // The store URL goes into the marker's extra-info bundle under the same key the click
            // listener reads.
            bundle.putString("MallMapToStoreMapView.bundleStoreUrl", pos.getUrl());
            MallMapStoreLocPointView view = new MallMapStoreLocPointView(context);
            view.bindStore(pos, isSelected);
            com.baidu.mapapi.map.BitmapDescriptor icon = com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(view);
            com.baidu.mapapi.map.MarkerOptions option = new com.baidu.mapapi.map.MarkerOptions()
                    .position(latlng)
                    .icon(icon)
                    .zIndex(isSelected ? 2 : 1)
                    .extraInfo(bundle)
                    .clickable(true);
            overlays.add(baiduMap.addOverlay(option));
            // Same rule as AMap: stores with a distance value above 1E06 get a marker but do not
            // widen the fit bounds.
            if (pos.getDistanceValue() <= 1E06) {
                boundBuilder.include(latlng);
            }
        }

        if (moveCamera) {
            // The fit uses the map view's current pixel width and height, and the zoom-out by one
            // level right after leaves a margin around the outermost pins.
            MapStatusUpdate newLatLngBounds = MapStatusUpdateFactory.newLatLngBounds(boundBuilder.build(),
                    baiduMapView.getWidth(), baiduMapView.getHeight());
            userTouching = false;
            baiduMap.setMapStatus(newLatLngBounds);
            float zoomLevel = -1F;
            MapStatusUpdate scaleMap = MapStatusUpdateFactory.zoomBy(zoomLevel);
            baiduMap.animateMapStatus(scaleMap);
        }

        baiduMap.setOnMarkerClickListener(baiduMarker -> {
            if (activity == null || baiduMarker == null) {
                return false;
            }
            // Overlays without extra info, or whose URL is missing or empty, are ignored; the
            // lookup defaults to an empty string.
            Bundle bundle = baiduMarker.getExtraInfo();
            if (bundle == null) {
                return false;
            }
            String url = bundle.getString("MallMapToStoreMapView.bundleStoreUrl", "");
            if (!TextUtils.isEmpty(url)) {
                activity.openLoadPage(url);
            }
            return false;
        });
    }

    public void addGoogleMarkers(List<MallMapStoreResp> list, MallMapStoreResp selectedItem) {
        if (list == null || list.isEmpty() || googleMap == null) {
            return;
        }
        // clear removes everything drawn on the Google map, not only store markers, and no camera
        // fit follows.
        googleMap.clear();
        for (MallMapStoreResp store : list) {
            if (store == null) {
                continue;
            }
            com.google.android.gms.maps.model.LatLng latlng = new com.google.android.gms.maps.model.LatLng(
                    store.getLatitudeValue(), store.getLongitudeValue());
            boolean isSelected = selectedItem != null && store.getId().equals(selectedItem.getId());
            MallMapStoreLocPointView view = new MallMapStoreLocPointView(context);
            view.bindStore(store, isSelected);
            com.google.android.gms.maps.model.BitmapDescriptor icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(
                    renderViewToBitmap(view));
            // the z-index holds the store's position in the list, read back on click
            com.google.android.gms.maps.model.MarkerOptions option = new com.google.android.gms.maps.model.MarkerOptions()
                    .position(latlng)
                    .icon(icon)
                    .zIndex(list.indexOf(store));
            googleMap.addMarker(option);
        }
        // The listener keeps a reference to this call's list, so a click looks up the store in
        // that list. For example, the fourth store gets z-index 3.0, and a click on it reads 3 and
        // opens list.get(3).
        googleMap.setOnMarkerClickListener((marker) -> {
            if (activity == null || marker == null) {
                return false;
            }
            // Negative z-index values are rejected before the cast to a list index.
            if (marker.getZIndex() < 0.0F) {
                return false;
            }
            int index = (int) marker.getZIndex();
            MallMapStoreResp store = list.get(index);
            if (store == null || TextUtils.isEmpty(store.getUrl())) {
                return false;
            }
            activity.openLoadPage(store.getUrl());
            // Returning false also lets Google Maps run its default marker-click behaviour after
            // the page is opened.
            return false;
        });
    }

    private static Bitmap renderViewToBitmap(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * moveCamera applies only to AMap and Baidu; the Google path never moves the camera.
     */
    public void addStoreMarkers(List<MallMapStoreResp> list, MallMapStoreResp selectedItem, boolean moveCamera) {
        switch (mapType) {
            case "google":
                addGoogleMarkers(list, selectedItem);
                break;
            case "amap":
                addAmapMarkers(list, selectedItem, moveCamera);
                break;
            case "baidu":
            default:
                addBaiduMarkers(list, selectedItem, moveCamera);
                break;
        }
    }

    /**
     * A null location or an empty coordinate becomes 0.0, while a non-numeric string makes
     * parseDouble throw NumberFormatException.
     */
    public void moveToLocation(LocationInfo location) {
        double latitude = location == null || TextUtils.isEmpty(location.getLatitude()) ? 0.0 :
                Double.parseDouble(location.getLatitude());
        double longitude = location == null || TextUtils.isEmpty(location.getLongitude()) ? 0.0 :
                Double.parseDouble(location.getLongitude());
        switch (mapType) {
            case "google":
                moveGoogleCamera(latitude, longitude);
                break;
            case "amap":
                moveAmapCamera(latitude, longitude);
                break;
            case "baidu":
            default:
                moveBaiduCamera(latitude, longitude);
                break;
        }
    }

    public void setOnClickMallToStoreMapListener(OnClickMallToStoreMapListener listener) {
        this.mapListener = listener;
    }

    /**
     * Callbacks from this view: a user-started move has finished, the locate button was tapped,
     * and the visible bounds after a touch ends, one method per SDK since each uses its own bounds
     * type.
     */
    public interface OnClickMallToStoreMapListener {
        void onMapMoveFinished();

        void onLocateClick();

        void onAmapVisibleAreaChanged(LatLngBounds visibleRegion);

        void onBaiduVisibleAreaChanged(com.baidu.mapapi.model.LatLngBounds visibleRegion);

        void onGoogleVisibleAreaChanged(com.google.android.gms.maps.model.LatLngBounds visibleRegion);
    }
}
