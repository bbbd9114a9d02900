/*
 * Lets the user pick a place near the device's position using Baidu map services, and returns it
 * to the caller as a result. Locating is handed to LocationHelper with a BaiduLocationListener.
 * The activity learns the fix from an EventOnLocateSuccess event on the main thread, stores
 * coordinates and city, and starts a reverse geocode whose POI list replaces the earlier one in
 * the nearby list, after a placeholder. Typing runs a suggestion search limited to the city;
 * clearing the box returns to the nearby list. The GeoCoder, the SuggestionSearch and the EventBus
 * registration last from onCreate to onDestroy, while locating runs from onStart to onStop.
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
import cn.calsaza.nativeui.common.event.EventOnLocateSuccess;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.post.location.client.LocationHelper;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 百度地图 定位
 */
public class BaiduLocationActivity extends BaseActivity {

    /**
     * Prefix for every log line written by this screen.
     */
    private final String tag = BaiduLocationActivity.class.getSimpleName();
    private Context context;

    /**
     * Nearby list; index 0 is always the placeholder added in onCreate, followed by the
     * reverse-geocode POIs.
     */
    private final List<Location> locations = new ArrayList<>();
    /**
     * Suggestion rows, emptied at the start of every suggestion response.
     */
    private final List<Location> searchResults = new ArrayList<>();
    /**
     * Fix received from EventOnLocateSuccess; stays 0 until the first event, and is used for both
     * the reverse geocode and the suggestion search.
     */
    private double latitude;
    private double longitude;
    private String city;

    /**
     * Tells the click listener which list the adapter positions refer to; it is changed only
     * together with adapter.updateData.
     */
    private boolean showingNearby = false;
    /**
     * Created in onCreate and reused for every reverse geocode until onDestroy destroys it.
     */
    private GeoCoder geoCoder;
    /**
     * Rebuilt on every onStart and stopped in onStop.
     */
    private LocationHelper locationHelper;
    private SuggestionSearch suggestionSearch;
    private SearchLocationAdapter adapter;
    /**
     * Kept so onStop can unregister the same listener instance that onStart registered.
     */
    private BaiduLocationListener locateCallback;

    private ProgressBar locateProgress;
    private TextView chooseAddressText;
    private EditText searchEdit;

    private void configureSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Starts this screen for a result with request code 112; the caller reads the Location from
     * the extra key used in the item click listener.
     */
    public static void start(@NonNull Activity activity){
        Intent intent = new Intent(activity, BaiduLocationActivity.class);
        activity.startActivityForResult(intent, 112);
    }

    /**
     * Applies the language texts; a null title or hint becomes an empty string, while the
     * placeholder name is set as received. Must run after initView and after the placeholder
     * exists.
     */
    private void applySiteConfig() {
        MultiLanguageTextResp resp = new Gson().fromJson(LanguageStore.getLanguageJson(getApplicationContext()), MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = resp == null ? null : resp.getSiteConfig();
        //获取站点信息失败则不应用配置
        if(textSiteConfigResp == null) return;
        chooseAddressText.setText(textSiteConfigResp.getTextSelectAddress() == null ? "" : textSiteConfigResp.getTextSelectAddress());
        searchEdit.setHint(textSiteConfigResp.getTextSearchAround() != null ? textSiteConfigResp.getTextSearchAround() : "");
        locations.get(0).setLocationName(textSiteConfigResp.getTextNoLocation());
    }

    /**
     * Binds a fresh result listener on each call, then requests a reverse geocode for the stored
     * latitude and longitude; the answer arrives asynchronously.
     */
    private void reverseGeocode() {
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null or failed result is only logged, and the progress bar stays visible.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址没有检索到
                    Logger.i(tag + ", onGetReverseGeoCodeResult 查询无结果");
                    return;
                }
                List<PoiInfo> infos = result.getPoiList();
                // Rows from an earlier answer are dropped, keeping the placeholder at index 0.
                locations.subList(1, locations.size()).clear();
                // With no POIs the spinner is hidden and only the placeholder remains in the list.
                if (infos == null || infos.isEmpty()) {
                    if (TextUtils.isEmpty(searchEdit.getText())) showNearbyList();
                    locateProgress.setVisibility(View.GONE);
                    return;
                }
                // Each POI gives a row with its name and address but with the device coordinates,
                // appended after the placeholder.
                for (PoiInfo poiInfo : infos) {
                    Location item = new Location();
                    item.setLocationName(poiInfo.name);
                    item.setAddress(poiInfo.address);
                    item.setLatitude(latitude);
                    item.setLongitude(longitude);
                    locations.add(item);
                }
                if (TextUtils.isEmpty(searchEdit.getText())) showNearbyList();
                locateProgress.setVisibility(View.GONE);
            }
        });

        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(new LatLng(latitude, longitude));
        geoCoder.reverseGeoCode(option);
    }

    /**
     * Rebinds the result listener, then asks for suggestions matching the keyword inside the
     * current city (citylimit true), weighted toward the fix; it runs on every non-empty text
     * change, and sends no request until the first fix has given a city.
     */
    private void searchSuggestions(String keyword) {
        suggestionSearch.setOnGetSuggestionResultListener(suggestionResult -> {
            if (!keyword.equals(searchEdit.getText().toString())) return;
            // Cleared and shown before the error checks, so a failed or empty response leaves the
            // list on screen empty.
            searchResults.clear();
            showSearchResults();
            if (suggestionResult == null || suggestionResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //未找到相关结果
                Logger.i(tag + ", onGetSuggestionResult，查询无结果");
                return;
            }
            List<SuggestionResult.SuggestionInfo> infoList = suggestionResult.getAllSuggestions();
            if (infoList == null || infoList.isEmpty()) return;
            for (SuggestionResult.SuggestionInfo info : infoList) {
                Location item = new Location();
                item.setLocationName(info.key);
                // The address shown is the city and district joined with no separator; these rows
                // get no coordinates set.
                item.setAddress(info.city + info.district);
                searchResults.add(item);
            }
            showSearchResults();
        });

        if (city == null) return;
        SuggestionSearchOption option = new SuggestionSearchOption();
        option.keyword(keyword);
        option.city(city);
        option.citylimit(true);
        option.location(new LatLng(latitude, longitude));
        suggestionSearch.requestSuggestion(option);
    }

    /**
     * Sets the adapter data and showingNearby together, so clicks read the list on screen.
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
     * Binds views and listeners; must run after setContentView, after context is set, and after
     * suggestionSearch exists, since the text watcher uses it.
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
                // An empty box returns to the nearby list with no request; any other text runs
                // searchSuggestions.
                if (TextUtils.isEmpty(s.toString())) {
                    //显示附近
                    showNearbyList();
                    return;
                }
                searchSuggestions(s.toString());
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
            // position indexes the list last given to the adapter, chosen by showingNearby.
            Location location = showingNearby ? locations.get(position) : searchResults.get(position);
            Intent intent = new Intent();
            // The starting activity reads the chosen Location from this key.
            intent.putExtra("cn.calsaza.nativeui.post.location.location", location);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        locateProgress = findViewById(ViewIds.pb_locate);
        // Shown until the reverse geocode returns a POI list, empty or not.
        locateProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so a locate event is received for
        // the whole life of the screen.
        EventBus.getDefault().register(this);
        configureSoftInput();
        setContentView(LayoutRes2.activity_location);

        // Must be set before initView, which uses context for the divider and the adapter.
        context = this;
        // Placeholder row at index 0 with coordinates 0,0; applySiteConfig may rename it.
        Location location = new Location();
        location.setLatitude(0);
        location.setLongitude(0);
        location.setLocationName(DrawableUtils.getString(context, StringResources.no_display_location));
        locations.add(location);

        // Both search objects are created before initView, because the text watcher can call
        // searchSuggestions as soon as it is attached.
        geoCoder = GeoCoder.newInstance();
        suggestionSearch = SuggestionSearch.newInstance();

        initView();
        applySiteConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the Baidu search objects; no search may run after this point.
        suggestionSearch.destroy();
        geoCoder.destroy();
    }

    /**
     * Delivered on the main thread, so the lists, the adapter and the progress bar are touched
     * from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocateSuccess(EventOnLocateSuccess event) {
        Logger.i(tag + ", 成功定位 location：" + event.getLocation());
        latitude = event.getLatitude();
        longitude = event.getLongitude();
        city = event.getCity();
        // The nearby lookup needs the fix, so it is chained from the event handler.
        reverseGeocode();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new listener and helper each time the screen starts; onStop unregisters this same
        // instance.
        locateCallback = new BaiduLocationListener();
        //定位相关
        locationHelper = new LocationHelper(this);
        locationHelper.registerListener(locateCallback);
        //应用默认配置
        locationHelper.setOption(locationHelper.getDefaultOption());
        //启动定位
        locationHelper.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the listener before stopping, so no fix is delivered after the screen stops.
        locationHelper.unregisterListener(locateCallback);
        locationHelper.stop();
    }

}
