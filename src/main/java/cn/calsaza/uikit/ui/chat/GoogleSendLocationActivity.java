/*
 * Google 地图实现的发送位置页，与高德、百度两版同样的流程：onStart 用系统定位取一次位置，地图移到该处
 * 并经 PlaceLocator 的 Google 附近检索列出地点，第一项默认选中；输入关键字时走 Google 文字检索，结果
 * 显示在浮层列表里。点任一列表即选中该地点，发送按钮用所选地点的坐标生成 Google 静态地图图片地址，
 * 交给 KumanMsgKit.sendLocation 后关闭。地图视图接收每个生命周期回调。
 */
package cn.calsaza.uikit.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.AppConfig;
import cn.calsaza.R;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.kumanIM.KumanMsgKit;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.q.o.locate.LocationHelper;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.chat.adapter.SendLocationAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 谷歌地图实现
 */
public class GoogleSendLocationActivity extends BaseActivity {

    /**
     * Prefix for this screen's Logger messages, so location failures and fixes can be told apart
     * from other screens.
     */
    private final String logTag = GoogleSendLocationActivity.class.getSimpleName();
    /**
     * Application context, set in onCreate before initViews, which uses it for the layout
     * managers, the divider paint and both adapters.
     */
    private Context context;

    /**
     * Read from the start intent and handed unchanged to KumanMsgKit.sendLocation.
     */
    private int relativePosition;
    private EditText searchInput;
    private MapView mapView;
    private GoogleMap googleMap;
    private TextView cancelButton, titleText, sendButton;
    private SendLocationAdapter locationAdapter, searchAdapter;
    /**
     * Refilled on each keyword search and shown in the overlay list.
     */
    private final List<cn.calsaza.uikit.ui.post.location.Location> searchResults = new ArrayList<>();
    /**
     * Refilled on each nearby search after a location fix.
     */
    private final List<cn.calsaza.uikit.ui.post.location.Location> nearbyResults = new ArrayList<>();
    /**
     * Stays null until the nearby search returns results or the user taps a row; the send button
     * does nothing while it is null.
     */
    private cn.calsaza.uikit.ui.post.location.Location selectedLocation;
    private FrameLayout searchLayout;
    private PlaceLocator placeLocator;
    /**
     * Created when the activity is constructed, on the main thread, and passed to LocationHelper
     * so that the location callback runs there.
     */
    private final Handler handler = new Handler();
    /**
     * These stay 0 until the first fix arrives, and both searches use them as the search centre.
     */
    private double latitude, longitude;
    private String city;
    /**
     * The most recent fix. The map-ready callback and the current-location button read it, and
     * both do nothing while it is null.
     */
    private Location lastLocation;

    /**
     * A null or destroyed activity starts nothing. The extra's key must match the one read in
     * onCreate.
     */
    public static void start(Activity activity, int relativePosition) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, GoogleSendLocationActivity.class);
        intent.putExtra("GoogleSendLocationActivity.relativePosition", relativePosition);
        activity.startActivity(intent);
    }

    private void initViews(final Bundle savedInstanceState) {
        LinearLayout rootLayout = findViewById(ViewIds.layout_root);
        // Top padding equal to the status-bar height keeps the title bar below the status bar.
        rootLayout.setPadding(0, super.getStatusBarHeight(), 0, 0);
        cancelButton = findViewById(ViewIds.tv_cancel);
        cancelButton.setOnClickListener(view -> finish());
        titleText = findViewById(ViewIds.tv_title);
        sendButton = findViewById(ViewIds.tv_send);
        sendButton.setOnClickListener(view -> {
            if (selectedLocation == null) {
                return;
            }
            // "latitude,longitude" text, for example "22.5,114.1". It serves as both the map
            // centre and the marker position in the static-map URL.
            String point = selectedLocation.getLatitude() + "," + selectedLocation.getLongitude();
            String url = "https://maps.googleapis.com/maps/api/staticmap?center=" + point
                    + "&zoom=16&size=750x300&markers=" + point + "&key=" + AppConfig.getInstance().getPlacesApiKey();
            // sendLocation takes longitude before latitude, the reverse of the order used in the
            // point string.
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
                // Clearing the text hides the overlay and starts no search.
                if (TextUtils.isEmpty(s.toString())) {
                    searchLayout.setVisibility(View.GONE);
                    return;
                }
                searchLayout.setVisibility(View.VISIBLE);
                // Each edit starts a new text search with the full current text.
                searchKeyword(s.toString());
            }
        });

        //初始化地图
        mapView = findViewById(ViewIds.google_mapView);
        // Restores map state from the bundle that onSaveInstanceState stores under the same key;
        // the bundle is null on a first launch.
        Bundle mapState = savedInstanceState != null ? savedInstanceState.getBundle("bundle google mapview") : null;
        mapView.onCreate(mapState);
        // The map can become ready before or after the first fix. Both paths call moveToLocation,
        // which ignores whichever part is still missing, so the later of the two moves the camera.
        mapView.getMapAsync(map -> {
            googleMap = map;
            moveToLocation(lastLocation);
        });
        // Re-centres on the last fix; before any fix, a tap does nothing.
        findViewById(ViewIds.iv_current_loc).setOnClickListener(view -> moveToLocation(lastLocation));

        RecyclerView locRecycler = findViewById(ViewIds.recycler_location);
        locRecycler.setLayoutManager(new HNLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A 0.5 dp #eeeeee line. The same divider instance is shared by both lists.
        Paint linePaint = new Paint();
        linePaint.setColor(DrawableUtils.getColor(context, ColorRes2.color_eeeeee));
        linePaint.setStrokeWidth(DensityUtil.dpToPx(context, 0.5f));
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> dBuilder = new HorizontalDividerItemDecoration.Builder(context);
        dBuilder.setPaint(linePaint);
        HorizontalDividerItemDecoration divider = ((HorizontalDividerItemDecoration.Builder) dBuilder).build();
        locRecycler.addItemDecoration(divider);
        locRecycler.setAdapter(locationAdapter = new SendLocationAdapter(context));
        // Both lists write the same field, so the last row tapped in either list is the one sent.
        locationAdapter.setItemClickListener((position, type, location) -> selectedLocation = location);

        RecyclerView searchRecycler = findViewById(ViewIds.recycler_location_search);
        searchRecycler.setLayoutManager(new HNLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        searchRecycler.addItemDecoration(divider);
        searchRecycler.setAdapter(searchAdapter = new SendLocationAdapter(context));
        searchAdapter.setItemClickListener((position, type, location) -> selectedLocation = location);
        // This is assigned last, but the text watcher reads it only when the text changes, which
        // happens after initViews has returned.
        searchLayout = findViewById(ViewIds.layout_search_location);
    }

    /**
     * 地图就绪且已有定位时移到该处并标出；任一尚未就绪则不动。
     */
    private void moveToLocation(Location location) {
        if (location == null || googleMap == null) {
            return;
        }
        LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
        // Zoom 18.5 is a close street-level view.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 18.5f));
        // Each call adds another marker, and earlier markers stay on the map.
        googleMap.addMarker(new MarkerOptions().position(current));
    }

    private void applySiteText() {
        // Labels come from the stored language JSON. If the JSON or its site config is missing,
        // the layout's own texts stay.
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
        // Nearby search with an empty keyword and a radius of 2000 around the current fix.
        placeLocator.searchPlaces("google", "", latitude, longitude, 2000, places -> {
            nearbyResults.clear();
            if (places != null) nearbyResults.addAll(places);
            // An empty result returns before the adapter is touched, so the list and the selection
            // keep their earlier state.
            if (nearbyResults.isEmpty()) {
                return;
            }
            //将第一项设置为选中，位置为位置分享消息
            locationAdapter.setLocationsAndSelectFirst(nearbyResults);
            selectedLocation = nearbyResults.get(0);
        });
    }

    private void searchKeyword(String keyword) {
        // The city comes from LocationPrefs and is null or stale until a fix has set it.
        placeLocator.suggestPlaces("google", city, latitude, longitude, keyword, places -> {
            searchResults.clear();
            if (places != null) searchResults.addAll(places);
            searchAdapter.setLocations(searchResults);
        });
    }

    private void startLocation() {
        // The callback gets null when no fix could be obtained; in that case only an error is
        // logged.
        LocationHelper.requestLocation(getApplicationContext(), handler, fix -> {
            if (fix == null) {
                Logger.e(logTag + ", google location failed");
                return;
            }
            latitude = fix.getLatitude();
            longitude = fix.getLongitude();
            // The city is read from stored preferences, not taken from the fix itself.
            city = LocationPrefs.getCity(getApplicationContext());
            lastLocation = fix;
            moveToLocation(fix);
            Logger.i(logTag + ", google latitude=" + latitude + "  longitude=" + longitude + "  city=" + city);
            // Runs only after latitude and longitude hold the new fix, since the search is centred
            // on them.
            searchNearby();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_location_google);

        context = getApplicationContext();
        placeLocator = new PlaceLocator(this);
        Intent intent = getIntent();
        // Defaults to 0 when the intent or its extra is missing.
        relativePosition = intent == null ? 0 : intent.getIntExtra("GoogleSendLocationActivity.relativePosition", 0);

        // initViews must run first, because applySiteText writes into the views it finds.
        initViews(savedInstanceState);
        applySiteText();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
        // Runs on every onStart, so each return to the foreground requests a new fix and repeats
        // the nearby search.
        startLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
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
    protected void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reuses or creates the bundle under the same key that initViews reads back when the
        // activity is recreated.
        Bundle mapState = outState.getBundle("bundle google mapview");
        if (mapState == null) {
            mapState = new Bundle();
            outState.putBundle("bundle google mapview", mapState);
        }
        if (mapView != null) {
            mapView.onSaveInstanceState(mapState);
        }
    }
}
