/*
 * 谷歌地图 定位：与百度、高德两个位置选择页相同的界面（activity_location）。onStart 用系统定位取一次
 * 位置，再经 PlaceLocator 的 Google 附近检索把地点接在占位行之后；输入关键字时走 Google 文字检索，
 * 清空输入框回到附近列表。点一行即以 RESULT_OK 带回所选 Location（请求码 112）。
 */
package cn.calsaza.uikit.ui.post.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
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
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.q.o.locate.LocationHelper;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 谷歌地图 定位
 */
public class GoogleLocationActivity extends BaseActivity {

    private final String tag = GoogleLocationActivity.class.getSimpleName();
    private Context context;

    /**
     * 附近列表，0 号始终是占位行。
     */
    private final List<Location> locations = new ArrayList<>();
    /**
     * Holds the latest keyword results; unlike locations it has no placeholder row, so a row's
     * position maps straight to an index here.
     */
    private final List<Location> searchResults = new ArrayList<>();
    /**
     * latitude and longitude stay 0 and city stays null until the first fix, so a keyword search
     * typed before then sends these defaults.
     */
    private double latitude;
    private double longitude;
    private String city;

    /**
     * Tells the click handler which list the adapter was last given. Only showNearbyList and
     * showSearchResults set it, which keeps it in step with updateData.
     */
    private boolean showingNearby = false;
    private PlaceLocator placeLocator;
    /**
     * Created in field initialisation and handed to LocationHelper with each request.
     */
    private final Handler handler = new Handler();
    private SearchLocationAdapter adapter;

    private ProgressBar locateProgress;
    private TextView chooseAddressText;
    private EditText searchEdit;

    /**
     * 以请求码 112 打开，调用方从 "cn.calsaza.nativeui.post.location.location" 读取所选 Location。
     */
    public static void start(@NonNull Activity activity) {
        Intent intent = new Intent(activity, GoogleLocationActivity.class);
        activity.startActivityForResult(intent, 112);
    }

    private void applySiteConfig() {
        // The language JSON is parsed again on every call. A null result or a missing site config
        // leaves the texts set in onCreate and the layout.
        MultiLanguageTextResp resp = new Gson().fromJson(LanguageStore.getLanguageJson(getApplicationContext()), MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = resp == null ? null : resp.getSiteConfig();
        //获取站点信息失败则不应用配置
        if (textSiteConfigResp == null) return;
        // A missing text becomes "" rather than being passed on as null.
        chooseAddressText.setText(textSiteConfigResp.getTextSelectAddress() == null ? "" : textSiteConfigResp.getTextSelectAddress());
        searchEdit.setHint(textSiteConfigResp.getTextSearchAround() != null ? textSiteConfigResp.getTextSearchAround() : "");
        // Depends on onCreate having added the placeholder at index 0 before this call.
        locations.get(0).setLocationName(textSiteConfigResp.getTextNoLocation());
    }

    /**
     * 系统定位一次；拿到位置后检索附近地点。
     */
    private void startLocating() {
        // Called from onStart, so each return to the page locates again and reloads the nearby
        // list.
        LocationHelper.requestLocation(getApplicationContext(), handler, fix -> {
            // On failure only the spinner is hidden, and the list keeps just the placeholder row.
            if (fix == null) {
                Logger.i(tag + ", 定位失败");
                locateProgress.setVisibility(View.GONE);
                return;
            }
            latitude = fix.getLatitude();
            longitude = fix.getLongitude();
            // The city comes from LocationPrefs, not from the fix, so keyword search uses whatever
            // city was last stored there.
            city = LocationPrefs.getCity(getApplicationContext());
            searchNearby();
        });
    }

    private void searchNearby() {
        // Queries with an empty keyword around the current coordinates, so the results are plain
        // nearby places.
        placeLocator.searchPlaces("google", "", latitude, longitude, 2000, places -> {
            if (places != null) {
                // Clearing subList(1, size) drops the old places but keeps the placeholder: with 1
                // + 20 rows, rows 1 to 20 go and the new places follow row 0. A null reply keeps
                // the previous places.
                locations.subList(1, locations.size()).clear();
                locations.addAll(places);
            }
            // If a keyword was typed meanwhile, the search results stay on screen, and the
            // refreshed nearby list appears once the box is emptied.
            if (TextUtils.isEmpty(searchEdit.getText().toString())) showNearbyList();
            locateProgress.setVisibility(View.GONE);
        });
    }

    private void searchByKeyword(String keyword) {
        placeLocator.suggestPlaces("google", city, latitude, longitude, keyword, places -> {
            // Drops a reply whose keyword no longer matches the box, so a slow reply for "ca"
            // cannot overwrite the results for "caf".
            if (!keyword.equals(searchEdit.getText().toString())) return;
            // Emptying and showing the list first means a query with no hits shows an empty list,
            // not the previous results.
            searchResults.clear();
            showSearchResults();
            if (places == null || places.isEmpty()) {
                Logger.i(tag + ", 查询无结果");
                return;
            }
            searchResults.addAll(places);
            showSearchResults();
        });
    }

    /**
     * The adapter copies the list, so later changes to locations appear only after the next call
     * here.
     */
    private void showNearbyList() {
        adapter.updateData(locations);
        showingNearby = true;
    }

    private void showSearchResults() {
        adapter.updateData(searchResults);
        showingNearby = false;
    }

    private void initView() {
        LinearLayout layoutRoot = findViewById(ViewIds.layout_root);
        // Pads the root by the status bar height so the content starts below that area.
        layoutRoot.setPadding(0, super.getStatusBarHeight(), 0, 0);

        chooseAddressText = findViewById(ViewIds.tv_text_choose_address);

        ImageView backButton = findViewById(ViewIds.iv_back);
        backButton.setOnClickListener(v -> {
            // Hides the keyboard while the edit view is still attached, before the activity
            // finishes.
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
                // An emptied box switches straight back to the stored nearby list without sending
                // a query.
                if (TextUtils.isEmpty(s.toString())) {
                    //显示附近
                    showNearbyList();
                    return;
                }
                // Every edit starts a new query; replies for older text are dropped in
                // searchByKeyword.
                searchByKeyword(s.toString());
            }
        });

        RecyclerView recyclerView = findViewById(ViewIds.recycler_city_search_result);
        final Paint divider = new Paint(Paint.ANTI_ALIAS_FLAG);
        divider.setStrokeWidth(DensityUtil.dpToPx(context, 1));
        divider.setColor(context.getResources().getColor(ColorRes2.recycler_decoration_line));
        RecyclerView.ItemDecoration decoration =
                new HorizontalDividerItemDecoration.Builder(context)
                        .paint(divider)
                        .build();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new HNLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts with no rows until searchNearby or a keyword reply hands it a list.
        adapter = new SearchLocationAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            // The position indexes the list last handed to the adapter, chosen by showingNearby.
            // Nearby position 0 returns the placeholder, with coordinates 0 and 0.
            Location location = showingNearby ? locations.get(position) : searchResults.get(position);
            Intent intent = new Intent();
            // The caller reads the result under this exact key, so the key must not change on one
            // side only.
            intent.putExtra("cn.calsaza.nativeui.post.location.location", location);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        locateProgress = findViewById(ViewIds.pb_locate);
        // The spinner stays visible until the nearby search returns or locating fails.
        locateProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry, so the list is visible first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutRes2.activity_location);

        context = this;
        placeLocator = new PlaceLocator(this);
        // The placeholder row is added before initView and applySiteConfig, which expect index 0
        // to exist.
        Location location = new Location();
        location.setLatitude(0);
        location.setLongitude(0);
        location.setLocationName(DrawableUtils.getString(context, StringResources.no_display_location));
        locations.add(location);

        // initView must run before applySiteConfig, which writes into the views that initView
        // looks up.
        initView();
        applySiteConfig();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startLocating();
    }
}
