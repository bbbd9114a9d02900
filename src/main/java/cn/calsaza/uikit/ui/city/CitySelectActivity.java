/*
 * A city picker screen. It loads site cities through SiteCityClient and shows them as alphabetic
 * groups with sticky letter headers in a ConsecutiveScrollerLayout, driven by a side index bar. It
 * also shows a flow of hot or nearby cities, a search box that filters allCities into a
 * RecyclerView, and a current-city row filled by device location or a server lookup. Every
 * selection path ends in onCitySelected, which either opens the lower-city overlay or calls
 * finishWithCity to save the city, return it and post EventOnSelectCity. The static isLaunched
 * flag and the static handler are shared across instances and reset in onDestroy.
 */
package cn.calsaza.uikit.ui.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.CookieUtils;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.client.SiteCityClient;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.q.o.locate.SkinPreferences;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.common.event.EventOnSelectHotCity;
import cn.calsaza.uikit.model.AlphaCity;
import cn.calsaza.uikit.model.CitySelectParams;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.city.adapter.CitySearchResultAdapter;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.widget.ChooseLowerCityExpandView;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.GroupCityAlphaView;
import cn.calsaza.uikit.ui.widget.GroupCityView;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.flow.MultiLineFlowLayout;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation generates CitySelectActivityPermissionsDispatcher, through which every call to
 * locateCity passes. The dispatcher routes permission results to locateCity, onLocationDenied or
 * onLocationNeverAskAgain.
 */
@RuntimePermissions
public class CitySelectActivity extends BaseActivity {
    /*
     * 常用
     * */
    private final String logTag = CitySelectActivity.class.getSimpleName();
    /**
     * Static, so it spans instances: the launch methods set it after startActivityForResult and
     * onDestroy clears it. While one picker exists, every further launch call is ignored.
     */
    private static boolean isLaunched = false;

    /*
     * 标题
     * */
    private TextView tvSelectCity;
    /*
     * 城市模块
     * */
    private ChooseLowerCityExpandView lowerCityExpandView;
    private ViewGroup layoutCity;
    /*
     * 当前城市
     * */
    private TextView tvCurrentLocCity;
    private TextView tvCurrentCity;
    private TextView tvRelocate;
    /*
     * 城市快速滚动索引
     * */
    private CityAlphaBar cityAlphaBar;
    private ConsecutiveScrollerLayout scrollerLayout;
    private TextView tvAlphaToast;
    /**
     * Static so that the static clearToastTask can reach it. It is replaced in each onCreate and
     * set to null in onDestroy, which is why the task checks for null.
     */
    private static CityHandler handler;
    /**
     * The only message code CityHandler acts on; it hides the index letter overlay.
     */
    private static final int ClEAR_TOAST = 101;
    /**
     * Posted 1000 ms after each index bar touch. It sends a message instead of touching views, so
     * the hide goes through CityHandler, which holds the activity as a WeakHandler reference.
     */
    private static final Runnable clearToastTask = new Runnable() {
        @Override
        public void run() {
            if (handler != null) handler.sendEmptyMessage(ClEAR_TOAST);
        }
    };
    /**
     * Group i's header is stored under key i + 1 and looked up by the index bar's touch position;
     * a position with no header returns null and no scroll happens.
     */
    private SparseArray<GroupCityAlphaView> cityAlphaViews = new SparseArray<>();
    /*
     * 城市集合
     * */
    private final List<SiteCityResp> allCities = new ArrayList<>();
    private final List<SiteCityResp> searchResults = new ArrayList<>();
    private final List<String> alphaTitles = new ArrayList<>();
    private CitySearchResultAdapter searchResultAdapter;
    /**
     * The city tapped through tvCurrentCity. It starts as an empty object and becomes null after a
     * failed location; the row is disabled in those states and onCitySelected ignores null.
     */
    private SiteCityResp currentCity = new SiteCityResp();
    /**
     * The first city flagged isDefault in a loaded list. applyCurrentCity falls back to it when
     * the server gives no current city.
     */
    private SiteCityResp defaultCity = null;
    /*
     * 默认城市和大家都在搜
     * */
    private TextView tvHotCity;
    private MultiLineFlowLayout flowHotCity;
    /*
     * 控制是否显示周边城市
     * */
    private boolean showAroundCity = false;
    /*
     * 搜索
     * */
    private EditText etCitySearch;
    private ImageView ivDelete;
    private RecyclerView recyclerSearchResult;
    /*
     * 动态权限获取
     * */
    private final String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    /*
     * 其他参数
     * */
    // 定位中国际化
    private String inLocateText;
    /**
     * Compared with the letter reported by the index bar; a match scrolls to the current-location
     * label instead of a group header.
     */
    private String alphaTopKey;
    // 拒绝权限且不在提示
    private String neverAskAgainHint;
    // 定位权限提示信息View
    private PermissionRequestHintView permissionHintView;
    private String hotCityTitle;
    private String aroundCityTitle;
    private Context context;
    // 上下文参数
    private CitySelectParams selectParams;
    private SiteCityClient cityClient;
    /**
     * Starts true so that the first clearSearchFocus call in initView passes its guard and
     * actually removes focus.
     */
    private boolean searchFocused = true;
    private boolean toastShowing = false;

    /**
     * Views are bound in initView before loadTextConfig and initData run, because both write to
     * those views; EventBus registration comes first so hot-city events are received.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        EventBus.getDefault().register(this);
        setContentView(LayoutRes2.activity_city_select);

        handler = new CityHandler(Looper.getMainLooper(), this);

        cityClient = new SiteCityClient(context);

        inLocateText = getString(StringResources.in_locate);
        alphaTopKey = "#";
        neverAskAgainHint = getString(StringResources.location_permission_never_ask_hint);
        hotCityTitle = getString(StringResources.hot_city);
        aroundCityTitle = getString(StringResources.my_around);


        Intent intent = getIntent();
        Bundle bundle = intent == null ? null : intent.getExtras();
        // Null when there are no extras. Every later use checks for null and treats that case as a
        // non-separate selection with an empty module.
        selectParams = bundle != null ? bundle.getParcelable("CitySelectActivity.citySelectParams") : null;

        AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
        showAroundCity = appConfig != null && appConfig.isShowAroundCity();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initView();
        loadTextConfig();
        initData();
    }

    /**
     * Both callbacks go through the dispatcher; onStart shows the permission hint first. With
     * permission granted the dispatcher calls locateCity directly; otherwise the result arrives
     * through onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        PermissionHelper.requestWithHint(this, locationPermissions, new OnStateListener() {
            @Override
            public void onStart() {

                PermissionHelper.showHintView(CitySelectActivity.this, permissionHintView);

                CitySelectActivityPermissionsDispatcher.locateCityWithPermissionCheck(CitySelectActivity.this);
            }

            @Override
            public void onStop() {
                CitySelectActivityPermissionsDispatcher.locateCityWithPermissionCheck(CitySelectActivity.this);
            }
        });
    }

    /**
     * Called on every text change and by the search icon. Empty text switches back to the grouped
     * list without touching searchResults.
     */
    private void filterCities(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            showCityList();
            return;
        }

        searchResults.clear();
        searchResults.addAll(CityListUtils.filterCities(allCities, keyWord));

        // The adapter receives the same searchResults list object each time, refilled in place.
        searchResultAdapter.setResults(searchResults);
        showSearchResults();
    }

    /**
     * 快速导航字母提示
     */
    private void showAlphaToast(String alpha) {
        // While the letter is already showing, only its text changes; hiding happens through the
        // delayed ClEAR_TOAST message or a touch on the scroller.
        if (toastShowing) {
            tvAlphaToast.setText(alpha);
            return;
        }
        toastShowing = true;
        tvAlphaToast.setVisibility(View.VISIBLE);
        tvAlphaToast.setText(alpha);
    }

    /**
     * The bar receives alphaTitles itself, refilled in place with the titles built from the loaded
     * list.
     */
    private void updateAlphaBar(List<String> alphaList) {
        alphaTitles.clear();
        alphaTitles.addAll(alphaList);
        cityAlphaBar.setAlphaList(alphaTitles);
    }

    /**
     * For each letter group it appends a sticky header, a GroupCityView of that group's cities and
     * a 15 dp spacer after the scroller's existing children. Each call only adds views and nothing
     * removes earlier groups.
     */
    private void buildCityGroups(List<SiteCityResp> cities) {
        List<AlphaCity> alphaCities = CityListUtils.buildAlphaCities(cities, null);
        // An empty grouping leaves the list and cityAlphaViews unchanged.
        if (alphaCities.isEmpty()) return;

        for (int i = 0; i < alphaCities.size(); i++) {
            AlphaCity alphaCity = alphaCities.get(i);
            GroupCityAlphaView cityAlphaView = new GroupCityAlphaView(context);
            cityAlphaView.setAlpha(alphaCity.getAlpha());
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
            ConsecutiveScrollerLayout.LayoutParams alphaParams = new ConsecutiveScrollerLayout.LayoutParams(-1, -2);
            // Sticky headers stay pinned at the top while their group scrolls beneath them.
            alphaParams.isSticky = true;
            cityAlphaView.setLayoutParams(alphaParams);
            scrollerLayout.addView(cityAlphaView, alphaParams);
            cityAlphaViews.put(i + 1, cityAlphaView);

            GroupCityView cityView = new GroupCityView(context);
            cityView.setGroupCityList(alphaCity.getAlphaCityList());
            // Taps on grouped cities use the same onCitySelected funnel as search results, hot
            // tags and the overlay.
            cityView.setOnClickCityListener(this::onCitySelected);
            ConsecutiveScrollerLayout.LayoutParams contentParams = new ConsecutiveScrollerLayout.LayoutParams(-1, -2);
            scrollerLayout.addView(cityView, contentParams);

            Space space = new Space(context);
            ConsecutiveScrollerLayout.LayoutParams spaceParams
                    = new ConsecutiveScrollerLayout.LayoutParams(-1,
                    DensityUtil.dp2px(context, 15.0f));
            scrollerLayout.addView(space, spaceParams);
        }
    }

    /*
     * 界面变化方法
     * */
    private void showSearchResults() {
        layoutCity.setVisibility(View.GONE);
        recyclerSearchResult.setVisibility(View.VISIBLE);
    }

    /**
     * The fallback when the server returns no current city or fails. With no default city, the row
     * shows the please-locate text and is disabled, so the empty currentCity cannot be chosen.
     */
    private void applyCurrentCity() {
        if (defaultCity == null) {
            tvCurrentCity.setText(getString(StringResources.please_loc_first));
            tvCurrentCity.setEnabled(false);
            return;
        }

        currentCity = defaultCity;
        tvCurrentCity.setText(currentCity.getChineseName());
        tvCurrentCity.setEnabled(true);
        if (showAroundCity) {
            // Nearby cities are searched around the default city's coordinates and id.
            loadAroundCities(defaultCity.getLat(), defaultCity.getLng(), defaultCity.getCityId());
        }
    }

    /**
     * Reverses clearSearchFocus: focusability must be turned back on before requestFocus can
     * succeed. It runs when the field is tapped and after the delete icon clears the text.
     */
    private void focusSearchInput() {
        searchFocused = true;
        if (etCitySearch != null) {
            etCitySearch.setFocusable(true);
            etCitySearch.setFocusableInTouchMode(true);
            etCitySearch.requestFocus();
            InputMethodUtil.showKeyboard(etCitySearch);
        }
    }

    /**
     * Hands the city to the full-screen overlay created in initView and animates it into view.
     */
    private void showLowerCities(SiteCityResp city) {
        if (city == null) return;
        lowerCityExpandView.setSelectedCity(city);
        lowerCityExpandView.showWithAnimation();
    }

    /**
     * In normal mode the city becomes app-wide: its JSON goes into cookies, the Realm cookie
     * store, the WebView cookies and CityPreferences. In separate mode all of that is skipped and
     * the city is only returned. Both modes set RESULT_OK with the flag and the city, and post
     * EventOnSelectCity with selectParams.
     */
    private void finishWithCity(SiteCityResp city) {
        boolean isSeparateCitySelect = selectParams != null && selectParams.isSeparateCitySelect();
        if (!isSeparateCitySelect) {
            Gson gson = new Gson();
            String cityJson = gson.toJson(city);
            CookieUtils.updateCityCookie(getApplicationContext(), cityJson);
            CookieRealmHelper.setCityJson(getApplicationContext(), cityJson);
            CookieRealmHelper.saveCookieWithCity(getApplicationContext(), CookieUtils.getWebViewCookie(), cityJson);
            CookieUtils.syncCookiesToWebView(getApplicationContext(), null);
            CityPreferences.setCachedCity(context, city);
        }

        Intent data = new Intent();
        data.putExtra("CitySelectActivity.isSeparateCitySelect", isSeparateCitySelect);
        data.putExtra("cn.calsaza.nativeui.city.cityInfo", city);
        setResult(RESULT_OK, data);

        EventBus.getDefault().post(new EventOnSelectCity(city, selectParams));

        InputMethodUtil.hideViewKeyboard(etCitySearch);
        // Null params or an empty module open HomeActivity without calling finish; any other
        // module finishes. For example, launchWithFlag passes "native", which is not empty, so the
        // picker finishes.
        String module = selectParams == null ? "" : selectParams.getModule();
        if (TextUtils.isEmpty(module)) {
            HomeActivity.start(this, "", SkinPreferences.getSkin(getApplicationContext()));
            return;
        }
        finish();
    }

    /**
     * Does nothing when no letter is showing. removeCallbacksAndMessages(null) drops any pending
     * clearToastTask or ClEAR_TOAST, so a stale hide cannot fire later.
     */
    private void hideAlphaToast() {
        if (!toastShowing) return;
        toastShowing = false;
        if (tvAlphaToast != null) {
            tvAlphaToast.setVisibility(View.GONE);
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void showCityList() {
        recyclerSearchResult.setVisibility(View.GONE);
        layoutCity.setVisibility(View.VISIBLE);
    }

    /**
     * The guard makes repeated calls from scroll events cheap. With focusability off, the field
     * regains focus only through focusSearchInput.
     */
    private void clearSearchFocus() {
        if (!searchFocused) return;
        searchFocused = false;
        if (etCitySearch != null) {
            etCitySearch.clearFocus();
            etCitySearch.setFocusable(false);
            etCitySearch.setFocusableInTouchMode(false);
            InputMethodUtil.hideViewKeyboard(etCitySearch);
        }
    }

    /*
     * View组件注册
     * */
    private void initView() {
        // Created once and reused: shown during the permission request, hidden in locateCity and
        // onLocationDenied, and reused for the never-ask-again hint.
        permissionHintView = PermissionHelper.createHintView(this, getString(StringResources.location_request_permission_title),
                getString(StringResources.location_request_permission_desc));


        ViewGroup rootLayout = findTypedView(ViewIds.layout_root);
        // Top padding equal to the status bar height keeps content below it.
        rootLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        setKeyboardListener(rootLayout, (boolean isShowKeyboard) -> {
            if (isShowKeyboard) clearSearchFocus();
        });


        ImageView ivBack = findTypedView(ViewIds.iv_back);
        ivBack.setOnClickListener((View view) -> {
            // Back returns RESULT_CANCELED without saving a city or posting an event.
            setResult(RESULT_CANCELED);
            finish();
            if (etCitySearch != null) InputMethodUtil.hideViewKeyboard(etCitySearch);
        });

        tvSelectCity = findTypedView(ViewIds.tv_text_select_city);

        scrollerLayout = findTypedView(ViewIds.consecutive_scroll_view);

        tvCurrentLocCity = findTypedView(ViewIds.tv_text_current_loc_city);

        etCitySearch = findTypedView(ViewIds.et_city_search);
        // Runs before any listener is attached, so the field starts unfocused with the keyboard
        // hidden.
        clearSearchFocus();
        etCitySearch.setOnClickListener((View v) -> focusSearchInput());
        etCitySearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is hidden through alpha, not visibility, so it keeps its layout
                // space and stays clickable.
                ivDelete.setAlpha(TextUtils.isEmpty(etCitySearch.getText()) ? 0f : 1f);
                filterCities(s.toString());
            }
        });
        // Assigned after the watcher is added; this is fine because the watcher reads ivDelete
        // only when the text later changes.
        ivDelete = findTypedView(ViewIds.iv_delete);
        ivDelete.setOnClickListener((View v) -> {
            // Repeated quick taps are ignored.
            if (CommonUtil.isFastDoubleClick(ivDelete)) {
                return;
            }
            // Clearing the text fires afterTextChanged with empty text, which switches back to the
            // grouped list.
            if (etCitySearch.getEditableText() == null) etCitySearch.setText("");
            else etCitySearch.getEditableText().clear();

            focusSearchInput();
        });

        ImageView ivSearch = findTypedView(ViewIds.iv_city_search);
        ivSearch.setOnClickListener((View v) -> filterCities(etCitySearch.getText().toString()));

        tvCurrentCity = findTypedView(ViewIds.tv_current_city);
        tvCurrentCity.setEnabled(false);
        // Selects whatever currentCity holds; the row is enabled only while it holds a real city.
        tvCurrentCity.setOnClickListener((View v) -> onCitySelected(currentCity));

        tvRelocate = findTypedView(ViewIds.tv_relocate);
        tvRelocate.setOnClickListener((View v) -> {
            // A permission request is made only after the privacy dialog has been shown; otherwise
            // that dialog comes first with requestLocationPermission as its continuation.
            if (AppInfoUtils.isPrivacyShown(getApplicationContext())) {
                requestLocationPermission();
            } else {
                showPrivacyDialog(CitySelectActivity.this::requestLocationPermission);
            }
        });

        // The same view as scrollerLayout, bound again through its ConsecutiveScrollView type for
        // its scroll listener.
        ConsecutiveScrollView scroller = findTypedView(ViewIds.consecutive_scroll_view);
        scroller.setOnVerticalScrollChangeListener((view, dx, dy, oldY) -> clearSearchFocus());
        // Returning false lets the touch keep scrolling; it only hides a visible letter.
        scroller.setOnTouchListener((View v, MotionEvent event) -> {
            if (toastShowing) hideAlphaToast();
            return false;
        });

        layoutCity = findTypedView(ViewIds.layout_city);

        tvAlphaToast = findTypedView(ViewIds.tv_alpha_toast);

        tvHotCity = findTypedView(ViewIds.tv_hot_city);

        flowHotCity = findTypedView(ViewIds.flow_hot_city);

        cityAlphaBar = findTypedView(ViewIds.city_alpha_bar);
        // Each touch cancels the pending hide, shows the letter, scrolls and posts a new hide, so
        // the letter disappears 1 s after the last touch. For example, dragging over B, C and D
        // restarts the countdown three times.
        cityAlphaBar.setCityAlphaBarTouchListener((int position, String alpha) -> {
            handler.removeCallbacksAndMessages(null);
            showAlphaToast(alpha);
            if (alphaTopKey.equals(alpha)) {
                scrollerLayout.scrollToChild(tvCurrentLocCity);
            } else {
                GroupCityAlphaView alphaView = cityAlphaViews.get(position);
                if (alphaView != null) scrollerLayout.scrollToChild(alphaView);
            }
            handler.postDelayed(clearToastTask, 1000);
        });

        recyclerSearchResult = findTypedView(ViewIds.recycler_city_search_result);
        recyclerSearchResult.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .drawable(DrawableRes2.shape_city_search_result_divider)
                .build();
        recyclerSearchResult.addItemDecoration(dividerItemDecoration);
        searchResultAdapter = new CitySearchResultAdapter(context);

        searchResultAdapter.setOnResultClickListener((position, itemView, item) -> onCitySelected(item));
        recyclerSearchResult.setAdapter(searchResultAdapter);

        // Added over the whole content as a hidden overlay; showLowerCities reveals it.
        lowerCityExpandView = new ChooseLowerCityExpandView(context);
        lowerCityExpandView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(lowerCityExpandView, layoutParams);
        lowerCityExpandView.setPossessActivity(this);
        // Choices in the overlay go back to onCitySelected, so a lower city that itself has lower
        // cities opens the overlay again.
        lowerCityExpandView.setOnSelectLowerCityListener(this::onCitySelected);
    }

    /*
     * 网络请求
     * */
    private void requestCurrentCity() {
        // Used when privacy was shown but location permission is missing. A null result or a
        // failure falls back to applyCurrentCity, which reads defaultCity as far as the list
        // callbacks have set it.
        cityClient.loadCurrentCity(new ResultCallback<SiteCityResp, ApiError>() {
            @Override
            public void onSuccess(SiteCityResp result) {
                if (result == null) {
                    applyCurrentCity();
                    return;
                }
                currentCity = result;
                tvCurrentCity.setText(result.getChineseName());
                tvCurrentCity.setEnabled(true);
                if (showAroundCity) {
                    loadAroundCities(result.getLat(), result.getLng(), result.getCityId());
                }
            }

            @Override
            public void onFail(ApiError error) {
                applyCurrentCity();
            }
        });
    }

    /**
     * The single funnel for every selection source. Null is ignored and search focus is cleared;
     * in around-city mode, cities with lower levels open the overlay instead of finishing.
     */
    private void onCitySelected(SiteCityResp city) {
        if (city == null) return;

        clearSearchFocus();
        if (showAroundCity && city.hasLower()) {
            showLowerCities(city);
            return;
        }
        finishWithCity(city);
    }

    /**
     * Returns without starting anything when the activity is finishing or destroyed, or when the
     * app has a single site city and the selection is not separate, or when a picker already
     * exists. Request code 993 reaches the caller's onActivityResult.
     */
    public static void launch(Activity activity, @NonNull CitySelectParams args) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        if (CityPreferences.isSingleSiteCity(activity) && !args.isSeparateCitySelect()) return;
        if (isLaunched) return;
        Intent intent = new Intent(activity, CitySelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CitySelectActivity.citySelectParams", args);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 993);
        isLaunched = true;
    }

    /**
     * Module "native" is mapped to no module by initData for loading, but finishWithCity treats it
     * as non-empty and finishes instead of opening HomeActivity.
     */
    public static void launchWithFlag(Activity activity, boolean separateCitySelect) {
        launch(activity, new CitySelectParams(separateCitySelect, "native"));
    }

    /**
     * The same guards as launch, adapted for a fragment; the result goes to the fragment's
     * onActivityResult.
     */
    public static void launchFromFragment(Fragment fragment, @NonNull CitySelectParams args) {
        if (fragment == null || fragment.isDetached())
            return;
        if (CityPreferences.isSingleSiteCity(fragment.getActivity()) && !args.isSeparateCitySelect())
            return;
        if (isLaunched) return;
        Intent intent = new Intent(fragment.getActivity(), CitySelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CitySelectActivity.citySelectParams", args);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 993);
        isLaunched = true;
    }

    public static void launchFromFragmentWithFlag(Fragment fragment, boolean separateCitySelect) {
        launchFromFragment(fragment, new CitySelectParams(separateCitySelect, "native"));
    }

    /**
     * Around-city mode only. It sets defaultCity, the index bar and the grouped list from all
     * cities, but not allCities or the hot flow. On failure the list stays empty.
     */
    private void loadAllCities() {
        cityClient.loadAllCities(new ResultCallback<List<SiteCityResp>, ApiError>() {
            @Override
            public void onSuccess(List<SiteCityResp> result) {
                for (SiteCityResp city : result) {
                    if (city != null && city.isDefault()) {
                        defaultCity = city;
                        break;
                    }
                }
                updateAlphaBar(CityListUtils.buildIndexTitles(result, alphaTopKey));
                buildCityGroups(result);
            }

            @Override
            public void onFail(ApiError error) {
                // 忽略
            }
        });
    }

    //获取子站城市
    private void loadSiteCities(String module) {
        // Around-city mode only; it fills allCities for search and nothing else.
        cityClient.loadCities(module, new ResultCallback<List<SiteCityResp>, ApiError>() {
            @Override
            public void onSuccess(List<SiteCityResp> result) {
                allCities.clear();
                allCities.addAll(result);
            }

            @Override
            public void onFail(ApiError error) {
                Logger.i(logTag + ",  get all siteCity failed, errCode:" + error.getErrorCode() +
                        "  errMsg:" + error.getErrorMsg());
            }
        });
    }

    /**
     * Hot-city mode: one list supplies defaultCity, search data, hot tags, the index bar and the
     * groups.
     */
    private void loadCitiesWithHot(String module) {
        cityClient.loadCities(module, new ResultCallback<List<SiteCityResp>, ApiError>() {
            @Override
            public void onSuccess(List<SiteCityResp> result) {
                for (SiteCityResp city : result) {
                    if (city != null && city.isDefault()) {
                        defaultCity = city;
                        break;
                    }
                }
                allCities.clear();
                allCities.addAll(result);
                flowHotCity.addHotCityTags(CityListUtils.getHotCities(result));
                updateAlphaBar(CityListUtils.buildIndexTitles(result, alphaTopKey));
                buildCityGroups(result);
            }

            @Override
            public void onFail(ApiError error) {
                Logger.i(logTag + ",  get all siteCity failed, errCode:" + error.getErrorCode() +
                        "  errMsg:" + error.getErrorMsg());

            }
        });
    }

    /**
     * The title and flow stay hidden when nothing comes back. At most 18 tags are shown; for
     * example, 25 results show the first 18.
     */
    private void loadAroundCities(String lat, String lng, String cityId) {
        cityClient.searchCities(lat, lng, cityId, new ResultCallback<List<SiteCityResp>, ApiError>() {
            @Override
            public void onSuccess(List<SiteCityResp> result) {
                if (result == null || result.isEmpty()) return;
                tvHotCity.setVisibility(View.VISIBLE);
                flowHotCity.setVisibility(View.VISIBLE);
                flowHotCity.addHotCityTags(result.size() > 18 ? result.subList(0, 18) : result);
            }

            @Override
            public void onFail(ApiError error) {
                // 忽略
            }
        });
    }

    /*
     * 其他
     * */
    private void loadTextConfig() {
        // Replaces the layout's texts with site-config strings; a null config keeps the layout
        // defaults. A null in-locate text becomes an empty string.
        TextSiteConfigResp response = LanguageStore.getSiteConfig(this);
        if (response == null) {
            return;
        }
        tvSelectCity.setText(response.getTextSelectCity());
        etCitySearch.setHint(response.getTextTypeSearchCity());
        tvCurrentLocCity.setText(response.getTextCurrentLocCity());
        tvRelocate.setText(response.getTextLocRetry());
        inLocateText = response.getTextInLocate() == null ? "" : response.getTextInLocate();
    }

    /*
     * 定位权限模式下通过定位获取当前城市
     * */
    @NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void locateCity() {
        // Reached only through the dispatcher with permission granted. The row shows the in-locate
        // text and is disabled until the result arrives.
        PermissionHelper.hideHintView(permissionHintView);

        tvCurrentCity.setText(inLocateText);
        tvCurrentCity.setEnabled(false);

        AppConfigModel appConfig = AppInfoUtils.getAppConfig(getApplicationContext());
        // The map type falls back to "baidu" when config is missing or its value is empty.
        String currentMapType = appConfig != null && !TextUtils.isEmpty(appConfig.getCurrentMapType())
                ? appConfig.getCurrentMapType() : "baidu";
        PlaceLocator placeLocator = new PlaceLocator(context);
        placeLocator.locateAndVerify(currentMapType, new ResultCallback<SiteCity, ApiError>() {

            @Override
            public void onSuccess(SiteCity siteCity) {
                if (siteCity == null) {
                    currentCity = null;

                    tvCurrentCity.setText("定位失败");
                    tvCurrentCity.setEnabled(false);
                } else {
                    // Only name, id and domain are copied into a new SiteCityResp. Nearby cities
                    // then use the coordinates stored in LocationPrefs, not values from siteCity.
                    currentCity = new SiteCityResp();
                    currentCity.setChineseName(siteCity.getChineseName());
                    currentCity.setCityId(siteCity.getCityId());
                    currentCity.setDomain(siteCity.getDomain());
                    tvCurrentCity.setText(currentCity.getChineseName());
                    tvCurrentCity.setEnabled(true);

                    if (showAroundCity)
                        loadAroundCities(LocationPrefs.getLatitudeText(context), LocationPrefs.getLongitudeText(context),
                                siteCity.getCityId());
                }
            }

            @Override
            public void onFail(ApiError error) {
                // 定位失败清空数据
                currentCity = null;

                tvCurrentCity.setText(error.getErrorMsg());
                tvCurrentCity.setEnabled(false);
            }
        });
    }

    /**
     * Only hides the hint; the current-city row keeps whatever state it had.
     */
    @OnPermissionDenied({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void onLocationDenied() {

        PermissionHelper.hideHintView(permissionHintView);

    }

    @OnNeverAskAgain({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void onLocationNeverAskAgain() {

        // Reuses the same hint view, this time with the never-ask-again message.
        PermissionHelper.showNeverAskAgainHint(this, neverAskAgainHint, permissionHintView);

    }

    /*
     * 模块配置
     * */
    @Override
    protected void initData() {
        String module = selectParams == null ? "" : selectParams.getModule();
        module = TextUtils.isEmpty(module) || module.equals("native") ? "" : module;
        if (showAroundCity) {
            tvHotCity.setText(aroundCityTitle);
            tvHotCity.setVisibility(View.GONE);
            flowHotCity.setVisibility(View.GONE);
            loadSiteCities(module);
            loadAllCities();
        } else {
            tvHotCity.setText(hotCityTitle);
            loadCitiesWithHot(module);
        }
    }

    /*
     * 消息
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickHotCityEvent(EventOnSelectHotCity eventOnSelectHotCity) {
        onCitySelected(eventOnSelectHotCity.getHotCityResp());
    }

    /*
     * 生命周期方法
     * */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        isLaunched = false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Location starts only after the privacy dialog has been shown. With permission the
        // dispatcher calls locateCity; without it a server lookup runs. Before privacy, the row
        // stays disabled until Relocate is tapped.
        super.onPostCreate(savedInstanceState);

        if (AppInfoUtils.isPrivacyShown(getApplicationContext())) {
            if (PermissionUtils.hasSelfPermissions(getApplicationContext(), locationPermissions)) {
                CitySelectActivityPermissionsDispatcher.locateCityWithPermissionCheck(this);
            } else {
                requestCurrentCity();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the generated dispatcher, which picks locateCity, onLocationDenied or
        // onLocationNeverAskAgain.
        CitySelectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /*
     * 静态类
     * */
    private static class CityHandler extends WeakHandler<CitySelectActivity> {

        CityHandler(Looper looper, CitySelectActivity reference) {
            super(looper, reference);
        }

        @Override
        protected void handleMessage(CitySelectActivity reference, Message msg) {
            if (msg.what == ClEAR_TOAST) reference.hideAlphaToast();
        }
    }

}
