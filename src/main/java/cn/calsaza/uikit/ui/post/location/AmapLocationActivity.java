/*
 * Lets the user pick a place near the device's position and hands it back to the calling activity
 * as a result. onStart requests a single AMap location fix. Its listener stores latitude,
 * longitude and city, then runs a POI search within 2000 metres. That search replaces the earlier
 * results in the nearby list, after a placeholder entry that onCreate creates. Typing in the
 * search box runs a keyword POI search in the same circle and switches the adapter to the search
 * list; clearing the box switches back. Tapping a row finishes with RESULT_OK and the chosen
 * Location as an extra, taken from whichever list showingNearby marks as on screen.
 */
package cn.calsaza.uikit.ui.post.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图 定位
 */
public class AmapLocationActivity extends BaseActivity {

    /**
     * Prefix for every log line written by this screen.
     */
    private final String tag = AmapLocationActivity.class.getSimpleName();
    private Context context;

    /**
     * Nearby list; index 0 is always the placeholder added in onCreate, so POI rows start at index
     * 1.
     */
    private final List<Location> locations = new ArrayList<>();
    /**
     * Keyword search results, cleared and refilled by each search response.
     */
    private final List<Location> searchResults = new ArrayList<>();
    /**
     * Position of the last successful fix; stays 0 until the location listener sets it, and is the
     * centre of every POI search.
     */
    private double latitude;
    private double longitude;
    private String city;

    /**
     * Tells the click listener which list the adapter positions refer to; it must change together
     * with adapter.updateData, or a tap would read the wrong list.
     */
    private boolean showingNearby = false;

    /**
     * Created in startLocating; onStop removes its listener, stops it and destroys it.
     */
    private AMapLocationClient locationClient;
    private AMapLocationListener locationListener;
    /**
     * Replaced by every search, so only the latest query and search object are held.
     */
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    private SearchLocationAdapter adapter;

    private ProgressBar locateProgress;
    private TextView chooseAddressText;
    private EditText searchEdit;

    /**
     * Keeps the keyboard closed when the screen opens, so the list is visible until the user taps
     * the search box.
     */
    private void configureSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Starts this screen for a result with request code 112; the caller reads the picked Location
     * from the extra key used in the item click listener.
     */
    public static void start(@NonNull Activity activity){
        Intent intent = new Intent(activity, AmapLocationActivity.class);
        activity.startActivityForResult(intent, 112);
    }

    /**
     * Replaces the title, search hint and placeholder name with texts from the stored language
     * JSON; must run after initView and after the placeholder is added, because it writes to those
     * views and to locations.get(0).
     */
    private void applySiteConfig() {
        MultiLanguageTextResp resp = new Gson().fromJson(LanguageStore.getLanguageJson(getApplicationContext()), MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = resp == null ? null : resp.getSiteConfig();
        //获取站点信息失败则不应用配置
        if(textSiteConfigResp == null) return;
        chooseAddressText.setText(textSiteConfigResp.getTextSelectAddress());
        searchEdit.setHint(textSiteConfigResp.getTextSearchAround());
        locations.get(0).setLocationName(textSiteConfigResp.getTextNoLocation());
    }

    /**
     * Builds an empty-keyword query for the current city, page 1 with 20 items, limited to a
     * circle around the fix; results arrive asynchronously in onPoiSearched.
     */
    private void searchNearby() {
        //三个参数分别为搜索关键字keyWord,限制类型POI的类型,搜索的城市
        poiQuery = new PoiSearch.Query("", "", city);
        //设置每页返回多少条数据
        poiQuery.setPageSize(20);
        //设置返回第一页数据
        poiQuery.setPageNum(1);
        try {
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    // Each POI becomes a Location with its title and snippet but with the device
                    // coordinates, appended after the placeholder; for example, 20 POIs give a
                    // list of 21 rows.
                    if (poiResult != null && i == AMapException.CODE_AMAP_SUCCESS) {
                        locations.subList(1, locations.size()).clear();
                        for (PoiItem poiItem : poiResult.getPois()) {
                            Location item = new Location();
                            item.setLocationName(poiItem.getTitle());
                            item.setAddress(poiItem.getSnippet());
                            item.setLatitude(latitude);
                            item.setLongitude(longitude);
                            locations.add(item);
                        }
                    }
                    // This callback is the only place that hides the progress bar shown in
                    // initView.
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) showNearbyList();
                    locateProgress.setVisibility(View.GONE);
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {
                }
            });

            // Circle of 2000 metres around the fix; the true flag asks AMap to sort results by
            // distance from the centre.
            PoiSearch.SearchBound bound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 2000, true);
            poiSearch.setBound(bound);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same page size, page and circle as searchNearby, but with the typed keyword; it runs on
     * every text change, so each keystroke starts a new request and replaces poiQuery and
     * poiSearch.
     */
    private void searchByKeyword(String keyword) {
        poiQuery = new PoiSearch.Query(keyword, "", city);
        //设置每页返回多少条数据
        poiQuery.setPageSize(20);
        //设置返回第一页数据
        poiQuery.setPageNum(1);
        try {
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {

                    if (poiResult == null || i != AMapException.CODE_AMAP_SUCCESS
                            || !keyword.equals(searchEdit.getText().toString())) return;
                    // Cleared first, so each response replaces the previous results instead of
                    // adding to them.
                    searchResults.clear();
                    for (PoiItem poiItem : poiResult.getPois()) {
                        Location item = new Location();
                        item.setLocationName(poiItem.getTitle());
                        item.setAddress(poiItem.getSnippet());
                        item.setLatitude(latitude);
                        item.setLongitude(longitude);
                        searchResults.add(item);
                    }
                    // Points the adapter at the search list and sets showingNearby to false.
                    showSearchResults();
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {
                }
            });

            PoiSearch.SearchBound bound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 2000, true);
            poiSearch.setBound(bound);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the list to the adapter and sets showingNearby in the same step, so the click
     * listener indexes the list being shown.
     */
    private void showNearbyList() {
        adapter.updateData(locations);
        showingNearby = true;
    }

    private void showSearchResults() {
        adapter.updateData(searchResults);
        showingNearby = false;
    }

    /**
     * Creates the client, registers the listener and starts one high-accuracy fix with address
     * data and a 20000 ms timeout; onStart calls it every time, so each return to the screen
     * creates a new client and a fresh fix.
     */
    private void startLocating() {
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationListener = amapLocation -> {
                if (amapLocation == null) return;
                // An error code of 0 means a usable fix; any other code is only logged and no
                // nearby search starts.
                if (amapLocation.getErrorCode() == 0) {
                    //获取位置信息
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    city = amapLocation.getCity();
                    Logger.i(tag + ", amap latitude=" + latitude + "  longitude=" + longitude + "  city=" + city);
                    // The nearby search needs the fix, so it is started from here and not from
                    // onCreate.
                    searchNearby();
                } else {
                    Logger.e(tag + ", gaode location Error  ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                }
            };
            locationClient.setLocationListener(locationListener);

            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置是否只定位一次
            mLocationOption.setOnceLocation(true);
            //设置定位超时时间 ms
            mLocationOption.setHttpTimeOut(20000);
            locationClient.setLocationOption(mLocationOption);

            //启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and listeners; must run after setContentView and after context is assigned,
     * because the divider paint and the adapter use context.
     */
    private void initView() {
        LinearLayout layoutRoot = findViewById(ViewIds.layout_root);
        // Pads the root by the status bar height so the content starts below it.
        layoutRoot.setPadding(0, super.getStatusBarHeight(), 0, 0);

        chooseAddressText = findViewById(ViewIds.tv_text_choose_address);

        ImageView backButton = findViewById(ViewIds.iv_back);
        backButton.setOnClickListener(v -> {
            InputMethodUtil.hideViewKeyboard(searchEdit);
            finish();
        });

        searchEdit = findViewById(ViewIds.et_search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box goes back to the nearby list without a new request; any other text
                // runs searchByKeyword.
                if (TextUtils.isEmpty(s.toString())) {
                    //显示附近
                    showNearbyList();
                    return;
                }
                searchByKeyword(s.toString());
            }
        });

        RecyclerView recyclerView = findViewById(ViewIds.recycler_city_search_result);
        final Paint divider = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A 1 dp line drawn between rows in the recycler_decoration_line colour.
        divider.setStrokeWidth(DensityUtil.dpToPx(context, 1));
        divider.setColor(context.getResources().getColor(ColorRes2.recycler_decoration_line));
        RecyclerView.ItemDecoration decoration =
                new HorizontalDividerItemDecoration.Builder(context)
                        .paint(divider)
                        .build();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new HNLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new SearchLocationAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            // position indexes the list last handed to the adapter, and showingNearby picks which
            // one that is.
            Location location = showingNearby ? locations.get(position) : searchResults.get(position);
            Intent intent = new Intent();
            // The starting activity reads the chosen Location from this key.
            intent.putExtra("cn.calsaza.nativeui.post.location.location", location);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        locateProgress = findViewById(ViewIds.pb_locate);
        // Shown from the start; only the nearby POI response hides it.
        locateProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureSoftInput();
        setContentView(LayoutRes2.activity_location);

        // Must be set before initView, which uses context for the divider and the adapter.
        context = this;
        // Placeholder row at index 0 with coordinates 0,0, named from a string resource;
        // applySiteConfig may rename it later.
        Location location = new Location();
        location.setLatitude(0);
        location.setLongitude(0);
        location.setLocationName(DrawableUtils.getString(context, StringResources.no_display_location));
        locations.add(location);

        initView();
        applySiteConfig();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Locating starts on every onStart and is stopped again in onStop.
        startLocating();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null when startLocating failed before the client was created.
        if (null != locationClient) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

}
