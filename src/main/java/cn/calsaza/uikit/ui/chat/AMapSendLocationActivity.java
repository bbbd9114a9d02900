/*
 * Lets the user pick a place on an AMap map and send it as a location chat message. On start it
 * requests a one-shot high-accuracy fix. That fix moves the camera, records latitude, longitude
 * and city, and runs a nearby POI search whose first hit becomes the default selection. Typing
 * runs a keyword POI search bounded around the same stored coordinates and shows the results in an
 * overlay list. A tap in either list sets selectedLocation, which the send button turns into a
 * static-map url plus coordinates for KumanMsgKit before closing; the map view receives every
 * lifecycle callback.
 */
package cn.calsaza.uikit.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.kumanIM.KumanMsgKit;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.chat.adapter.SendLocationAdapter;
import cn.calsaza.uikit.ui.post.location.Location;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图实现
 */
public class AMapSendLocationActivity extends BaseActivity {

    private final String logTag = AMapSendLocationActivity.class.getSimpleName();
    private Context context;

    /**
     * Read from the launching intent (0 if absent) and passed unchanged to
     * KumanMsgKit.sendLocation.
     */
    private int relativePosition;
    private EditText searchInput;
    private TextureMapView mapView;
    private TextView cancelButton, titleText, sendButton;
    private AMap aMap;
    private AMapLocationClient locationClient;
    private AMapLocationListener locationListener;

    /**
     * locationAdapter shows nearby results and searchAdapter shows keyword results. Both write the
     * tapped item into selectedLocation, so the last tap in either list wins.
     */
    private SendLocationAdapter locationAdapter, searchAdapter;
    private final List<Location> searchResults = new ArrayList<>();
    private final List<Location> nearbyResults = new ArrayList<>();
    private Location selectedLocation;
    private FrameLayout searchLayout;
    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;
    /**
     * These are set only by a successful fix in startLocation; until then they are 0.0 and null.
     * Both searches take their city and bound centre from them.
     */
    private double latitude, longitude;
    private String city;
    private AMapLocation lastLocation;

    /**
     * Receives savedInstanceState because the TextureMapView must get its own onCreate with it
     * before getMap is used.
     */
    private void initViews(final Bundle savedInstanceState) {
        LinearLayout rootLayout = findViewById(ViewIds.layout_root);
        int statusHeight = super.getStatusBarHeight();
        // Pads the root by the status-bar height so content starts below the bar.
        rootLayout.setPadding(0, statusHeight, 0, 0);
        cancelButton = findViewById(ViewIds.tv_cancel);
        cancelButton.setOnClickListener(view -> finish());
        titleText = findViewById(ViewIds.tv_title);
        sendButton = findViewById(ViewIds.tv_send);
        sendButton.setOnClickListener(view -> {
            // Nothing is sent until a location is selected, either by default from the nearby
            // search or by a tap.
            if (selectedLocation == null) {
                return;
            }
            String gaodeMapKey = "";
            // The map key is read from the app manifest's meta-data. If the package lookup fails,
            // the key stays empty and the url is still built and sent.
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                gaodeMapKey = appInfo.metaData.getString("com.amap.api.v2.apikey");
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            // Builds a static-map image url centred on the selection with a marker there; in both
            // places the longitude comes before the latitude.
            String url = "http://restapi.amap.com/v3/staticmap?location=" + selectedLocation.getLongitude() + "," + selectedLocation.getLatitude()
                    + "&zoom=16&size=750*300&markers=mid,,A:" + selectedLocation.getLongitude() + "," + selectedLocation.getLatitude() + "&key=" + gaodeMapKey;

            // Coordinates are sent as strings, and relativePosition and the false flag are passed
            // as given.
            KumanMsgKit.sendLocation(String.valueOf(selectedLocation.getLongitude()), String.valueOf(selectedLocation.getLatitude()), url, selectedLocation.getLocationName(), selectedLocation.getAddress(), relativePosition, false);
            finish();
        });

        searchInput = findViewById(ViewIds.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the text hides the search overlay without searching. Any non-empty text
                // shows the overlay and starts a new keyword search on every edit.
                if (TextUtils.isEmpty(s.toString())) {
                    searchLayout.setVisibility(View.GONE);
                    return;
                }
                searchLayout.setVisibility(View.VISIBLE);
                searchKeyword(s.toString());
            }
        });

        //初始化地图
        mapView = findViewById(ViewIds.mapView);
        // The map view needs onCreate with the saved state before getMap is called on the next
        // line.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Turns on the my-location layer in locate mode with a custom point icon, using one colour
        // for both the accuracy circle's stroke and fill.
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(DrawableRes2.img_loc_point));
        locationStyle.strokeColor(0x3B548AFF);
        locationStyle.radiusFillColor(0x3B548AFF);
        aMap.setMyLocationStyle(locationStyle);
        // Recentres on the last successful fix and does nothing until one has arrived.
        findViewById(ViewIds.iv_current_loc).setOnClickListener(view -> moveToLocation(lastLocation));

        RecyclerView locRecycler = findViewById(ViewIds.recycler_location);
        locRecycler.setLayoutManager(new HNLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A divider paint half a dp wide, shared by both lists.
        Paint linePaint = new Paint();
        linePaint.setColor(DrawableUtils.getColor(context, ColorRes2.color_eeeeee));
        linePaint.setStrokeWidth(DensityUtil.dpToPx(context, 0.5f));
        // The builder is held under its parent type, so it is cast back before build().
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> dBuilder = new HorizontalDividerItemDecoration.Builder(context);
        dBuilder.setPaint(linePaint);
        HorizontalDividerItemDecoration divider = ((HorizontalDividerItemDecoration.Builder) dBuilder).build();
        locRecycler.addItemDecoration(divider);
        locRecycler.setAdapter(locationAdapter = new SendLocationAdapter(context));
        locationAdapter.setItemClickListener((position, type, location) -> selectedLocation = location);

        RecyclerView searchRecycler = findViewById(ViewIds.recycler_location_search);
        searchRecycler.setLayoutManager(new HNLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The same decoration instance serves both RecyclerViews.
        searchRecycler.addItemDecoration(divider);
        searchRecycler.setAdapter(searchAdapter = new SendLocationAdapter(context));
        searchAdapter.setItemClickListener((position, type, location) -> selectedLocation = location);
        searchLayout = findViewById(ViewIds.layout_search_location);
    }

    /**
     * Moves the camera without animation to the fix at zoom 18.5; null is ignored.
     */
    private void moveToLocation(AMapLocation location) {
        if (location == null) {
            return;
        }
        LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18.5f));
    }

    /**
     * Does nothing if the caller is null or destroyed. It passes relativePosition under the extra
     * key that onCreate reads back.
     */
    public static void start(Activity activity, int relativePosition) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, AMapSendLocationActivity.class);
        intent.putExtra("AMapSendLocationActivity.relativePosition", relativePosition);
        activity.startActivity(intent);
    }

    /**
     * Site texts come from the stored language JSON. If that JSON doesn't yield a site config, the
     * layout's own texts remain.
     */
    private void applySiteText() {
        String configJson = LanguageStore.getLanguageJson(getApplicationContext());
        MultiLanguageTextResp languageTextResp = new Gson().fromJson(configJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = languageTextResp == null ? null : languageTextResp.getSiteConfig();
        if (siteConfig == null) {
            return;
        }
        titleText.setText(siteConfig.getTextSendLocation());
        cancelButton.setText(siteConfig.getTextCancel());
        sendButton.setText(siteConfig.getTextSend());
        searchInput.setHint(siteConfig.getTextSearchLocation());
    }

    private void searchNearby() {
        // Uses an empty keyword and type with the stored city and asks for the first page of up to
        // 20 items; the bound set below limits results around the last fix.
        poiQuery = new PoiSearch.Query("", "", city);
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(1);// 设置查第一页
        try {
            poiSearch = new PoiSearch(AMapSendLocationActivity.this, poiQuery);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int resultCode) {
                    if (resultCode != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
                        return;
                    }
                    nearbyResults.clear();
                    // Each POI becomes a Location, and a POI without a point gets 0.0 coordinates.
                    List<PoiItem> itemList = poiResult.getPois();
                    for (PoiItem item : itemList) {
                        Location location = new Location();
                        location.setLocationName(item.getTitle());
                        location.setAddress(item.getSnippet());
                        LatLonPoint latLonPoint = item.getLatLonPoint();
                        location.setLatitude(latLonPoint == null ? 0.0 : latLonPoint.getLatitude());
                        location.setLongitude(latLonPoint == null ? 0.0 : latLonPoint.getLongitude());
                        nearbyResults.add(location);
                    }
                    //将第一项设置为选中，位置为位置分享消息
                    locationAdapter.setLocationsAndSelectFirst(nearbyResults);
                    // The adapter has already marked its first item selected, so selectedLocation
                    // mirrors that choice and Send works without a tap.
                    if (!nearbyResults.isEmpty()) {
                        selectedLocation = nearbyResults.get(0);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            // The bound is centred on the stored latitude and longitude with a radius of 2000.
            PoiSearch.SearchBound bound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 2000, true);
            poiSearch.setBound(bound);
            // Results arrive later in onPoiSearched; an AMapException from building the search is
            // only printed.
            poiSearch.searchPOIAsyn();// 异步搜索
        } catch (AMapException e1) {
            e1.printStackTrace();
        }
    }

    private void searchKeyword(String keyword) {
        // Uses the same page and, once a fix exists, the same bound as searchNearby but with the typed keyword. Each call
        // replaces poiQuery and poiSearch, so only the newest search object is kept.
        poiQuery = new PoiSearch.Query(keyword, "", city);
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(1);// 设置查第一页
        try {
            poiSearch = new PoiSearch(AMapSendLocationActivity.this, poiQuery);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int resultCode) {
                    if (resultCode != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null
                            || !keyword.equals(searchInput.getText().toString())) {
                        return;
                    }
                    // Previous keyword results are cleared before refilling, so the overlay
                    // reflects only the newest response.
                    searchResults.clear();
                    List<PoiItem> itemList = poiResult.getPois();
                    for (PoiItem item : itemList) {
                        Location location = new Location();
                        location.setLocationName(item.getTitle());
                        location.setAddress(item.getSnippet());
                        LatLonPoint latLonPoint = item.getLatLonPoint();
                        location.setLatitude(latLonPoint == null ? 0.0 : latLonPoint.getLatitude());
                        location.setLongitude(latLonPoint == null ? 0.0 : latLonPoint.getLongitude());
                        searchResults.add(location);
                    }
                    // Unlike the nearby list, nothing is preselected here; the user must tap a
                    // result.
                    searchAdapter.setLocations(searchResults);
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            if (lastLocation != null) {
                PoiSearch.SearchBound bound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 2000, true);
                poiSearch.setBound(bound);
            }
            poiSearch.searchPOIAsyn();// 异步搜索
        } catch (AMapException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Runs on every onStart and builds a new client each time. It is configured for a single
     * high-accuracy fix with address data and a 20 * 1000 = 20000 ms HTTP timeout.
     */
    private void startLocation() {
        try {
            if (locationClient != null) {
                locationClient.onDestroy();
            }
            locationClient = new AMapLocationClient(getApplicationContext());
            locationListener = amapLocation -> {
                if (amapLocation == null) {
                    return;
                }
                // Error code 0 is success: the camera moves, the coordinates, city and fix are
                // stored for the searches and the locate button, then the nearby search starts.
                // Other codes are only logged.
                if (amapLocation.getErrorCode() == 0) {
                    moveToLocation(amapLocation);
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    city = amapLocation.getCity();
                    lastLocation = amapLocation;
                    Logger.i(logTag + ", amap latitude=" + latitude + "  longitude=" + longitude + "  city=" + city);
                    searchNearby();
                } else {
                    //定位失败，打印错误码和错误信息
                    Logger.e(logTag + ", gaode location Error" + "  ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                }
            };
            locationClient.setLocationListener(locationListener);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            // In one-shot mode the listener fires once per startLocation call.
            option.setOnceLocation(true);
            option.setHttpTimeOut(20 * 1000);
            locationClient.setLocationOption(option);
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_send_location_amap);

        // The application context is what initViews hands to the layout managers, paint helpers
        // and adapters.
        context = getApplicationContext();
        Intent intent = getIntent();
        // A missing intent or extra yields 0.
        relativePosition = intent == null ? 0 : intent.getIntExtra("AMapSendLocationActivity.relativePosition", 0);

        // Order matters: applySiteText writes into views that initViews looks up.
        initViews(savedInstanceState);
        applySiteText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view must receive each activity lifecycle callback; the null checks cover a
        // callback arriving while mapView is unset.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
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
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location is requested on every start, so returning to the screen triggers a fresh fix
        // and a new nearby search.
        startLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the listener and halts location; the next onStart builds a new client.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stopLocation();
        }
    }
}
