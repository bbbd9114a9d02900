/*
 * Lets the user pick a place and send it as a chat location message. Each time the activity
 * starts, a LocationHelper fix arrives. The fix stores the coordinates and city, centres the map
 * on them, and starts a reverse geocode whose nearby places fill the main list with the first one
 * preselected. Typing in the search box shows an overlay list of place suggestions, limited to the
 * fixed city. Tapping a row in either list replaces the single selectedLocation. The send button
 * turns that selection into a message through KumanMsgKit and closes the screen.
 */
package cn.calsaza.uikit.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import cn.calsaza.uikit.ui.post.location.client.LocationHelper;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BaiduSendLocationActivity extends BaseActivity {

    private final String tag = BaiduSendLocationActivity.class.getSimpleName();

    private Context context;

    private TextView cancelView;
    private TextView titleView;
    private TextView sendView;
    private EditText searchEditText;
    private TextureMapView mapView;
    private SendLocationAdapter locationAdapter;
    private SendLocationAdapter searchAdapter;
    private FrameLayout searchLayout;

    /**
     * Coordinates of the latest fix, 0 until the first callback; they centre both the reverse
     * geocode and the suggestion query.
     */
    private double longitude;
    private double latitude;
    /**
     * City of the latest fix; suggestion queries are limited to it, so it is null for any search
     * typed before the first fix arrives.
     */
    private String city;
    private LocationHelper locationClient;
    /**
     * Kept only for the recenter button, which does nothing while this is still null.
     */
    private BDLocation currentLocation;
    private BDAbstractLocationListener locationListener;
    private GeoCoder geoCoder;
    private SuggestionSearch suggestionSearch;
    private BaiduMap baiduMap;

    /**
     * The single place the send button sends. It is set to the first nearby result or to the last
     * row tapped in either list, and stays null until then, so sending is a no-op before that.
     */
    private Location selectedLocation;
    private final List<Location> searchResults = new ArrayList<>();
    private final List<Location> nearbyLocations = new ArrayList<>();

    /**
     * Passed through unchanged as an argument of KumanMsgKit.sendLocation; 0 when the extra is
     * absent.
     */
    private int relativePosition;

    /**
     * Does nothing for a null or already destroyed caller; the position travels in an extra that
     * onCreate reads back under the same key.
     */
    public static void start(Activity activity, int position){
        if(activity == null || activity.isDestroyed()){
            return;
        }
        Intent intent = new Intent(activity, BaiduSendLocationActivity.class);
        intent.putExtra("BaiduSendLocationActivity.relativePosition", position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_send_location_baidu);
        context = getApplicationContext();
        // Both searchers are created before initView, because the search box's watcher can call
        // requestSuggestions as soon as it exists; onDestroy releases them.
        geoCoder = GeoCoder.newInstance();
        suggestionSearch = SuggestionSearch.newInstance();
        relativePosition = getIntent() != null ? getIntent().getIntExtra("BaiduSendLocationActivity.relativePosition", 0) : 0;
        initView();
        applyTexts();
    }

    @Override
    protected void onDestroy() {
        // Turns off the location layer and destroys the map view before super.onDestroy; the
        // search objects are released after it.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
        suggestionSearch.destroy();
        geoCoder.destroy();
    }

    @Override
    protected void onPause() {
        // The texture map view must be paused and resumed together with the activity, so both
        // callbacks forward to it.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start builds and starts a fresh locating client, and onStop stops it. Returning to
        // the foreground therefore yields a new fix, which reruns the reverse geocode and
        // recentres the map.
        startLocating();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is unregistered before the client stops, so no fix callback runs once the
        // activity is stopped.
        locationClient.unregisterListener(locationListener);
        locationClient.stop();
    }

    private void applyTexts() {
        // Reads the stored language JSON. If it parses to null or has no site config, the layout's
        // own texts stay in place.
        String strLanguage = LanguageStore.getLanguageJson(getApplicationContext());
        MultiLanguageTextResp textResp = new Gson().fromJson(strLanguage, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = textResp == null ? null : textResp.getSiteConfig();
        if (siteConfig == null) {
            return;
        }
        titleView.setText(siteConfig.getTextSendLocation());
        cancelView.setText(siteConfig.getTextCancel());
        sendView.setText(siteConfig.getTextSend());
        searchEditText.setHint(siteConfig.getTextSearchLocation());
    }

    /**
     * Replaces the geocoder listener, then asks for places around the current latitude and
     * longitude. Each returned POI becomes a Location; a null POI gives an empty name and address,
     * and a missing point gives coordinates 0,0.
     */
    private void requestReverseGeocode() {
        // 设置地理编码检索监听者
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // On a null result or any error code, only a log line is written and the lists and
                // selection stay as they were.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Logger.i(tag + ", onGetReverseGeoCodeResult 查询无结果");
                    return;
                }
                nearbyLocations.clear();
                for (PoiInfo poiInfo : reverseGeoCodeResult.getPoiList()) {
                    Location location = new Location();
                    location.setLocationName(poiInfo == null ? "" : poiInfo.name);
                    location.setAddress(poiInfo == null ? "" : poiInfo.address);
                    LatLng latLng = poiInfo == null ? null : poiInfo.location;
                    location.setLatitude(latLng == null ? 0 : latLng.latitude);
                    location.setLongitude(latLng == null ? 0 : latLng.longitude);
                    nearbyLocations.add(location);
                }
                // The adapter highlights the first row, and selectedLocation is set to the same
                // element so that Send works without a tap. For example, with three POIs the first
                // one becomes both highlighted and selected.
                locationAdapter.setLocationsAndSelectFirst(nearbyLocations);
                //设置第一项为选中的位置消息
                if (!nearbyLocations.isEmpty()) {
                    selectedLocation = nearbyLocations.get(0);
                }
            }
        });
        // 发起反地理编码检索请求
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
    }

    /**
     * Called on every edit of the search box. It installs a fresh result listener, then queries
     * the typed keyword limited to the current city and biased toward the current coordinates.
     */
    private void requestSuggestions(String key) {
        suggestionSearch.setOnGetSuggestionResultListener(suggestionResult -> {
            // The old results are cleared first, even when the new query then fails.
            searchResults.clear();
            if (suggestionResult == null || suggestionResult.error != SearchResult.ERRORNO.NO_ERROR) {
                Logger.i(tag + ", onGetSuggestionResult，查询无结果");
                return;
            }
            for (SuggestionResult.SuggestionInfo suggestionInfo : suggestionResult.getAllSuggestions()) {
                Location location = new Location();
                location.setLocationName(suggestionInfo.key);
                // The address is the city immediately followed by the district, with no separator.
                location.setAddress(suggestionInfo.city + suggestionInfo.district);
                LatLng latLng = suggestionInfo.pt;
                // A suggestion without a point gets latitude and longitude 0.
                location.setLatitude(latLng == null ? 0 : latLng.latitude);
                location.setLongitude(latLng == null ? 0 : latLng.longitude);
                searchResults.add(location);
            }
            searchAdapter.setLocations(searchResults);
        });
        SuggestionSearchOption suggestionSearchOption = new SuggestionSearchOption();
        suggestionSearchOption.keyword(key);
        suggestionSearchOption.city(city);
        suggestionSearchOption.citylimit(true);
        suggestionSearchOption.location(new LatLng(latitude, longitude));
        suggestionSearch.requestSuggestion(suggestionSearchOption);
    }

    private void startLocating() {
        locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Each fix overwrites the coordinates and city that later suggestion queries use,
                // then starts a reverse geocode and recentres the map.
                latitude = bdLocation.getLatitude();    //获取纬度信息
                longitude = bdLocation.getLongitude();    //获取经度信息
                city = bdLocation.getCity();
                currentLocation = bdLocation;
                requestReverseGeocode();// 发起反地理编码检索请求
                moveToLocation(bdLocation);
            }
        };
        locationClient = new LocationHelper(getApplicationContext());
        //注册监听函数
        locationClient.registerListener(locationListener);
        locationClient.setOption(locationClient.getDefaultOption());
        locationClient.start();
    }

    private void initView() {
        LinearLayout rootLayout = findViewById(ViewIds.layout_root);
        // The top padding equals the status bar height, so the title row is drawn below the status
        // bar.
        rootLayout.setPadding(0, super.getStatusBarHeight(), 0, 0);

        //取消
        cancelView = findViewById(ViewIds.tv_cancel);
        cancelView.setOnClickListener(view -> finish());

        //标题
        titleView = findViewById(ViewIds.tv_title);

        //发送
        sendView = findViewById(ViewIds.tv_send);
        sendView.setOnClickListener(view -> {
            // Nothing is sent until a nearby result or a tapped row has set a selection.
            if (selectedLocation == null) {
                return;
            }
            // Builds a static map image URL: 300 by 100 pixels at zoom 16, with the marker given
            // as longitude first and then latitude.
            String imageUrl = "http://api.map.baidu.com/staticimage?width=300&height=100&zoom=16&markers=" +
                    selectedLocation.getLongitude() + "," + selectedLocation.getLatitude() + "&markerStyles=m,Y";
            //发送坐标消息到对方
            KumanMsgKit.sendLocation(
                    String.valueOf(selectedLocation.getLongitude()),
                    String.valueOf(selectedLocation.getLatitude()),
                    imageUrl,//直接拼接百度静态地图图片地址
                    selectedLocation.getLocationName(),
                    selectedLocation.getAddress(),
                    relativePosition,
                    false
            );
            finish();
        });

        //搜索框
        searchEditText = findViewById(ViewIds.et_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the suggestion overlay without querying; any other text shows
                // the overlay and queries with the whole current text.
                if (TextUtils.isEmpty(s.toString())) {
                    searchLayout.setVisibility(View.GONE);
                    return;
                } else {
                    searchLayout.setVisibility(View.VISIBLE);
                }
                //根据输入内容获取位置列表
                requestSuggestions(s.toString());
            }
        });

        mapView = findViewById(ViewIds.mapView);
        // Hides the map's built-in zoom buttons.
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // Turns on the my-location layer in NORMAL mode, with direction shown, a custom marker
        // image, and one colour for both the accuracy circle fill and its stroke.
        baiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(DrawableRes2.img_loc_point), 0x3b548aff, 0x3b548aff);
        baiduMap.setMyLocationConfiguration(configuration);

        //移动至当前位置
        ImageView moveToCurrentLocation = findViewById(ViewIds.iv_current_loc);
        // Recentres on the last fix; taps before the first fix are ignored.
        moveToCurrentLocation.setOnClickListener(view -> {
            if (currentLocation != null) {
                moveToLocation(currentLocation);
            }
        });

        RecyclerView recyclerViewNearby = findViewById(ViewIds.recycler_location);
        HNLinearLayoutManager manager = new HNLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewNearby.setLayoutManager(manager);
        Paint paint = new Paint();
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.color_eeeeee));
        paint.setStrokeWidth(DensityUtil.dipToPx(context, 0.5f));
        // A 0.5 dp divider line, built once and shared by the nearby list and the search list.
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(context).setPaint(paint).build();//分割线
        recyclerViewNearby.addItemDecoration(decoration);
        locationAdapter = new SendLocationAdapter(context);
        recyclerViewNearby.setAdapter(locationAdapter);
        // Taps in either list write the same field, so the last tap wins across both lists.
        locationAdapter.setItemClickListener((position, view, location) -> selectedLocation = location);
        RecyclerView recyclerViewSearch = findViewById(ViewIds.recycler_location_search);
        recyclerViewSearch.setLayoutManager(new HNLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerViewSearch.addItemDecoration(decoration);//分割线
        searchAdapter = new SendLocationAdapter(context);
        recyclerViewSearch.setAdapter(searchAdapter);
        searchAdapter.setItemClickListener((position, view, location) -> selectedLocation = location);

        // Looked up last, but the text watcher only reaches it once the user types, which is after
        // initView has returned.
        searchLayout = findViewById(ViewIds.layout_search_location);
    }

    /**
     * Feeds the fix to the location layer with a fixed accuracy of 500 instead of the fix's own
     * accuracy, then animates the camera to that point at zoom 16.
     */
    private void moveToLocation(BDLocation bdLocation) {
        MyLocationData locData = new MyLocationData.Builder().accuracy(500).direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
        LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(16.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }
}
