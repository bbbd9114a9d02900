/*
 * Lets the user choose a takeout delivery address and returns it to the caller as a SiteCity plus
 * a Location stored under the "SelectTakeoutAddressActivity.selectCity" and
 * "SelectTakeoutAddressActivity.selectLocation" extras. Callers put any prior choice into
 * DataCache before launch, and onCreate reads it back, builds the views, then runs loadData, which
 * loads saved addresses and the location. A prior choice is echoed and nearby places are searched
 * around it; with no prior choice, the privacy dialog and location permission lead to
 * locateAndVerify. The fields cityName and cityId are shared by every path: locating, city-select
 * events and saved-address picks update them, and every result and search reads them.
 */
package cn.calsaza.uikit.ui.takeout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.TakeoutClient;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.UserTakeoutAddressResp;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.DataCache;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.CitySelectParams;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.post.location.Location;
import cn.calsaza.uikit.ui.widget.HomeNestedScrollView;
import cn.calsaza.uikit.ui.widget.TakeoutNearbyLocationView;
import cn.calsaza.uikit.ui.widget.TakeoutSearchPoiView;
import cn.calsaza.uikit.ui.widget.TakeoutUserLocationView;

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
 * The methods annotated with NeedsPermission, OnPermissionDenied and OnNeverAskAgain are never
 * called directly. They are reached through SelectTakeoutAddressActivityPermissionsDispatcher,
 * which onRequestPermissionsResult must keep forwarding to.
 */
@RuntimePermissions
public class SelectTakeoutAddressActivity extends BaseActivity {

    private TextView cityText;

    private EditText addressEditText;

    private ImageView deleteIcon;

    private TextView currentLocationText;

    private TextView locationAddressText;

    private TextView relocateText;

    private HomeNestedScrollView nestedScrollView;

    private TakeoutSearchPoiView searchPoiView;

    private TakeoutUserLocationView userLocationView;

    private TakeoutNearbyLocationView nearbyLocationView;

    private ViewGroup addressLayout;

    private ViewGroup locationLayout;

    private Context context;

    /**
     * 位置
     */
    private Location location;

    /**
     * 返回结果对象
     */
    private Intent resultIntent;

    private String neverAskHint;

    private String locateFailedHint;

    private String noLocationHint;

    private String locatingHint;

    private String citySelectHint;

    private String serviceUnavailableHint;

    /**
     * 位置搜索管理器，用于获取附近地址列表和关键字搜索POI
     */
    private PlaceLocator poiSearchManager;

    /**
     * 当前城市名称
     */
    private String cityName = "";

    private String cityId;

    /**
     * 外卖地址API
     */
    private TakeoutClient takeoutAddressApi;

    /**
     * Set by the relocate button. When true, a successful locate finishes the screen at once with
     * the new location instead of loading nearby places.
     */
    private boolean relocateRequested = false;

    /**
     * City passed in through DataCache. loadLocation echoes it only if location is also non-null.
     */
    private SiteCity selectedCity;

    /**
     * Hint shown over the screen while location permission is being asked for. onLocationPermitted
     * and onLocationDenied dismiss it.
     */
    PermissionRequestHintView permissionHintView;

    private TextView titleText;

    private ImageView backIcon;

    private TextView addDeliveryText;


    /**
     * Saved addresses and the location are requested one after the other. Each fills its own view,
     * so neither depends on the other finishing.
     */
    protected void initData() {
        loadUserAddresses();
        loadLocation();
    }

    /**
     * 清除输入框焦点
     */
    private void clearEditFocus() {
        // Turning focusability off means a later tap fires the click listener (focusEditText)
        // instead of focusing the field silently, so the keyboard only opens on an explicit tap.
        if (addressEditText != null) {
            addressEditText.clearFocus();
            addressEditText.setFocusable(false);
            addressEditText.setFocusableInTouchMode(false);
            // 隐藏键盘
            InputMethodUtil.hideViewKeyboard(addressEditText);
        }
    }

    /**
     * Must run after setContentView and before loadData, because loadLocation and
     * loadUserAddresses write to the views found here.
     */
    private void initView() {
        // 初始化权限请求提示视图
        permissionHintView = PermissionHelper.createHintView(this,
                getString(StringResources.location_request_permission_title),
                getString(StringResources.location_request_permission_desc));
        // 标题区域
        ViewGroup titleLayout = findTypedView(ViewIds.layout_title_bar);
        // Moves the title bar down by the status-bar height. The cast assumes the parent layout
        // supplies MarginLayoutParams.
        ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams)titleLayout.getLayoutParams();
        titleLayoutParams.topMargin = getStatusBarHeight();
        titleText = findTypedView(ViewIds.tv_title);
        backIcon = findTypedView(ViewIds.iv_back);
        backIcon.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(backIcon)) {
                return;
            }
            // Back also returns RESULT_OK with resultIntent, so an echoed or located address
            // reaches the caller even when nothing was tapped.
            setResult(RESULT_OK, resultIntent);
            finish();
        });


        // 外卖收货地址标题、新增配送地址按钮
        titleText = findTypedView(ViewIds.tv_title);
        addDeliveryText = findTypedView(ViewIds.tv_add_delivery_address);
        addressLayout = findTypedView(ViewIds.layout_add_address);
        addressLayout.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(addressLayout)) {
                return;
            }
            // 检查是否登录
            if (RealmHelper.getUser() == null) {
                // Guests are sent to sign-in instead of the new-address page.
                openSignIn();
            } else {
                // 打开新增配送地址页面
                AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
                // Without app config, the user index falls back to the base URL plus "/u". The
                // new-address page is then opened as a web page under that path.
                String userIndexUrl = appConfig == null
                        ? UrlConfig.getInstance().getBaseUrl() + "/u" : appConfig.getUserIndex();
                String newAddressUrl = userIndexUrl + "/new_address_waimai.html?from=index&hideAppMenu";
                openLoadPage(newAddressUrl);
            }
        });
        nestedScrollView = findTypedView(ViewIds.nested_scrollview);

        // 搜索地址区域
        // 当前城市名称
        cityText = findTypedView(ViewIds.tv_city);
        cityText.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(cityText)) {
                return;
            }
            // The chosen city does not come back through onActivityResult. It arrives as an
            // EventOnSelectCity handled by onSelectCity.
            CitySelectActivity.launch(SelectTakeoutAddressActivity.this,
                new CitySelectParams(true, "native"));
        });


        // 收货地址输入框
        addressEditText = findTypedView(ViewIds.et_enter_delivery_address);
        // Starts unfocused so the keyboard does not pop up when the screen opens.
        clearEditFocus();

        addressEditText.setOnClickListener(v -> focusEditText());

        // 监听文本变化
        addressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs a search. Clearing the text calls searchAddress with an empty
                // query, which switches back to the main scroll view.
                String text = addressEditText.getText().toString();
                // 控制删除按钮显示
                deleteIcon.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                // 根据文本变化搜索地址
                searchAddress(text);
            }
        });

        // 添加输入法确认事件
        addressEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEARCH);
        addressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // 处理搜索
                    searchAddress(addressEditText.getText().toString());
                    // 隐藏键盘
                    clearEditFocus();
                    return true;
                }
                // Other actions are left to the default editor-action handling; a search is
                // consumed, else its Enter key would search again.
                return false;
            }
        });

        deleteIcon = findTypedView(ViewIds.iv_delete);
        deleteIcon.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(deleteIcon)) {
                return;
            }
            // 清除文本
            if (addressEditText.getEditableText() != null) {
                // Both branches empty the field, which fires afterTextChanged, hides the delete
                // icon and resets the search views.
                addressEditText.getEditableText().clear();
            } else {
                addressEditText.setText("");
            }
        });

        // 当前定位区域
        currentLocationText = findTypedView(ViewIds.tv_current_location_text);
        locationAddressText = findTypedView(ViewIds.tv_loc_address);
        locationAddressText.setOnClickListener(view -> {
            // Nothing has been located or echoed yet, so there is no result to return.
            if (resultIntent == null) {
                return;
            }
            if (CommonUtil.isFastDoubleClick(locationAddressText)) {
                return;
            }
            // 返回定位结果
            setResult(RESULT_OK, resultIntent);
            finish();
        });
        relocateText = findTypedView(ViewIds.tv_relocate);
        relocateText.setOnClickListener(view -> {
            // 重新定位
            relocateRequested = true;
            if (CommonUtil.isFastDoubleClick(relocateText)) {
                return;
            }
            // If the privacy dialog has already been shown, the location request starts directly.
            // Otherwise the dialog is shown first and the request runs from its callback.
            if (AppInfoUtils.isPrivacyShown(context)) {
                requestLocation();
            } else {
                showPrivacyDialog(() -> requestLocation());
            }
        });

        // 用户收货地址列表
        userLocationView = findTypedView(ViewIds.view_takeout_user_location);
        userLocationView.setOnSelectNearbyLocationListener(resp -> {
            Location location = new Location();
            // Saved addresses hold coordinates as text, so they are parsed into the result
            // Location here.
            location.setLatitude(Double.parseDouble(resp.getLat()));
            location.setLongitude(Double.parseDouble(resp.getLng()));
            location.setLocationName(resp.getLocationName());
            location.setAddress(resp.getAddress());

            // The shared city is replaced with the saved address's own city, so the returned
            // SiteCity matches the chosen address rather than the currently located city.
            cityName = resp.getCityName();
            cityId = resp.getCityId();

            Intent data = new Intent();
            data.putExtra("SelectTakeoutAddressActivity.selectCity", new SiteCity(cityId, "", cityName));
            data.putExtra("SelectTakeoutAddressActivity.selectLocation", location);
            setResult(RESULT_OK, data);
            finish();
        });
        userLocationView.setOnClickExpandCollapseListener(expanded -> {
            // Decides how to collapse a long saved-address list. Example with screenHeight 2000
            // px, locationLayout 200 px, status bar 60 px and density 3: limit = 2000 − (200 + 60
            // + 453) = 1287. A child of 1500 px is beyond that. At scrollY 1700, paddingBottom =
            // 200 + 1500 − 1700 = 0, which is below 300 px, so the view scrolls to 200 + 1020 =
            // 1220 before collapsing.
            int childContainerHeight = userLocationView.getChildAt(0).getHeight();
            int scrollViewContainerHeight = locationLayout.getHeight() + childContainerHeight;
            int paddingBottom = scrollViewContainerHeight - nestedScrollView.getScrollY();
            if (expanded) {
                userLocationView.showExpanded();
                // Expanding only releases the height to wrap content. The scroll position is left
                // unchanged.
                userLocationView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                int limitHeight = screenHeight - (locationLayout.getHeight() + getStatusBarHeight() + DensityUtil.dp2px(context, 151f));
                boolean isBeyondScreen = childContainerHeight > limitHeight;
                // A list that fits on screen collapses without any scrolling.
                if (!isBeyondScreen) {
                    userLocationView.showCollapsed();
                    return;
                }
                if (paddingBottom < DensityUtil.dp2px(context, 100f)) {
                    int scrollerHeight = locationLayout.getHeight() + DensityUtil.dp2px(context, 340f);
                    nestedScrollView.scrollTo(0, scrollerHeight);
                    userLocationView.showCollapsed();
                } else if (paddingBottom >= DensityUtil.dp2px(context, 100f)) {
                    int scrollerHeight = locationLayout.getHeight() + DensityUtil.dp2px(context, 222f);
                    nestedScrollView.scrollTo(0, scrollerHeight);
                    userLocationView.showCollapsed();
                }
            }
        });

        // 本地位置搜索结果区域
        nearbyLocationView = findTypedView(ViewIds.view_nearby_location);
        // A nearby pick returns the currently held cityId and cityName. The SiteCity is built with
        // an empty middle argument.
        nearbyLocationView.setOnSelectNearbyLocationListener(location -> {
            Intent data = new Intent();
            data.putExtra("SelectTakeoutAddressActivity.selectCity", new SiteCity(cityId, "", cityName));
            data.putExtra("SelectTakeoutAddressActivity.selectLocation", location);
            setResult(RESULT_OK, data);
            finish();
        });

        // 搜索POI结果区域
        searchPoiView = findTypedView(ViewIds.view_search_poi);
        searchPoiView.setPossessActivity(this);
        // A search pick returns immediately, paired with whatever city is currently held.
        searchPoiView.setOnSelectSearchPoiLocationListener(location -> {
            Intent data = new Intent();
            data.putExtra("SelectTakeoutAddressActivity.selectCity", new SiteCity(cityId, "", cityName));
            data.putExtra("SelectTakeoutAddressActivity.selectLocation", location);
            setResult(RESULT_OK, data);
            finish();
        });
        // Touching the results hides the keyboard. Returning false lets the touch still reach the
        // list for scrolling and selection.
        searchPoiView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clearEditFocus();
            }
            return false;
        });

        // Any scroll of the result list also drops focus and hides the keyboard.
        searchPoiView.setScrollChangedListener(new HomeNestedScrollView.OnScrollChangedListener() {

            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                clearEditFocus();
            }

            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrolledToBottom() {

            }
        });

        // Looked up last. It is read only inside the expand/collapse listener, which cannot run
        // before initView returns.
        locationLayout = findTypedView(ViewIds.layout_loc);
    }

    /**
     * Does nothing for a null or destroyed activity. The inputs are stored in DataCache under the
     * same keys onCreate reads and the result Intent uses, and the result comes back to the
     * activity with request code 9.
     */
    public static void start31(Activity activity, SiteCity codeOutput, Location locationOutput) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        DataCache.getInstance().put("SelectTakeoutAddressActivity.selectLocation", locationOutput);
        DataCache.getInstance().put("SelectTakeoutAddressActivity.selectCity", codeOutput);

        Intent intent = new Intent(activity, SelectTakeoutAddressActivity.class);
        activity.startActivityForResult(intent, 9);
    }

    /**
     * The fragment variant skips detached fragments. Because startActivityForResult is called on
     * the fragment, the result is delivered to that fragment.
     */
    public static void startFromFragment(Fragment activity, SiteCity codeOutput, Location locationOutput) {
        if (activity == null || activity.isDetached()) {
            return;
        }

        DataCache.getInstance().put("SelectTakeoutAddressActivity.selectLocation", locationOutput);
        DataCache.getInstance().put("SelectTakeoutAddressActivity.selectCity", codeOutput);

        Intent intent = new Intent(activity.getActivity(), SelectTakeoutAddressActivity.class);
        activity.startActivityForResult(intent, 9);
    }

    /**
     * 加载经纬度和位置名称
     */
    private void loadLocation() {
        String locationName = "";
        double latitude;
        double longitude;

        // 回显传入的城市和位置
        if (selectedCity != null && location != null) {
            cityName = selectedCity.getChineseName();
            cityId = selectedCity.getCityId();
            cityText.setText(selectedCity.getChineseName());
            locationName = location.getLocationName();
            locationAddressText.setText(locationName);
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            // The result carries a new Location copied field by field rather than the cached
            // object itself.
            Location resultLocation = new Location();
            resultLocation.setLatitude(latitude);
            resultLocation.setLongitude(longitude);
            resultLocation.setLocationName(location.getLocationName());
            resultLocation.setAddress(location.getAddress());

            resultIntent = new Intent();
            resultIntent.putExtra("SelectTakeoutAddressActivity.selectCity", selectedCity);
            resultIntent.putExtra("SelectTakeoutAddressActivity.selectLocation", resultLocation);

            AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
            // The map type defaults to "baidu" when the config is missing or its type is empty.
            // The value is passed straight to PlaceLocator.
            final String currentMapType = appConfig == null || TextUtils.isEmpty(appConfig.getCurrentMapType())
                    ? "baidu" : appConfig.getCurrentMapType();
            // 加载本地附近地址列表
            poiSearchManager.searchPlaces(currentMapType, cityName, latitude, longitude,
                5000, poiList -> nearbyLocationView.setLocations(poiList));
            // Returning here skips the permission and locate path, so the echoed choice is not
            // overwritten by a fresh locate.
            return;
        }

        String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Locating is only attempted after the privacy dialog has been shown. With permissions
        // already granted, the dispatcher runs onLocationPermitted without a system prompt.
        if (AppInfoUtils.isPrivacyShown(context)) {
            // 已显示隐私政策弹窗
            if (PermissionUtils.hasSelfPermissions(context, locationPermissions)) {
                // 已获取定位权限
                SelectTakeoutAddressActivityPermissionsDispatcher.onLocationPermittedWithPermissionCheck(this);
                nearbyLocationView.setVisibility(View.VISIBLE);
            } else {
                // 未获取定位权限
                cityName = "";
                cityText.setText(citySelectHint);
                locationAddressText.setText(noLocationHint);
                nearbyLocationView.setVisibility(View.GONE);
            }
        } else {
            // 未显示隐私政策弹窗
            cityName = "";
            cityText.setText(citySelectHint);
            locationAddressText.setText(noLocationHint);
            nearbyLocationView.setVisibility(View.GONE);
            // First launch before privacy acceptance: the no-location state is shown, and
            // permissions are checked only after the dialog's callback fires.
            showPrivacyDialog(() -> PermissionHelper.checkPermissions(SelectTakeoutAddressActivity.this, locationPermissions, new SelectAddressPermissionCallback(SelectTakeoutAddressActivity.this)));
        }
    }

    /**
     * Runs after onCreate has set the default locatingHint and replaces it with the
     * site-configured text when available. With no config, the default stays.
     */
    private void loadTextConfig() {
        TextSiteConfigResp configResp = LanguageStore.getSiteConfig(context);
        if (configResp == null) {
            return;
        }
        locatingHint = configResp.getTextInLocate();
    }

    /**
     * 加载用户地址列表
     */
    private void loadUserAddresses() {
        // Guests get no saved-address request at all. The list is simply hidden.
        if (RealmHelper.getUser() == null) {
            userLocationView.setVisibility(View.GONE);
            return;
        }
        takeoutAddressApi.getMemberAddresses(new ResultCallback<List<UserTakeoutAddressResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                userLocationView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<UserTakeoutAddressResp> locationList) {
                // An empty or null list hides the view just as a failure does, so the section
                // never shows empty.
                if (locationList == null || locationList.isEmpty()) {
                    userLocationView.setVisibility(View.GONE);
                } else {
                    userLocationView.setVisibility(View.VISIBLE);
                    userLocationView.setAddresses(locationList);
                }
            }
        });
    }

    /**
     * 请求定位
     */
    private void requestLocation() {
        // Shows the permission hint at onStart and calls the dispatcher in both callbacks. The
        // dispatcher runs onLocationPermitted when permissions are held and otherwise asks for
        // them.
        PermissionHelper.checkPermissions(SelectTakeoutAddressActivity.this,
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                },

                new OnStateListener() {
                    @Override
                    public void onStart() {
                        PermissionHelper.showHintView(SelectTakeoutAddressActivity.this, permissionHintView);
                        SelectTakeoutAddressActivityPermissionsDispatcher.onLocationPermittedWithPermissionCheck(SelectTakeoutAddressActivity.this);
                    }

                    @Override
                    public void onStop() {
                        SelectTakeoutAddressActivityPermissionsDispatcher.onLocationPermittedWithPermissionCheck(SelectTakeoutAddressActivity.this);
                    }
                });

    }

    /**
     * 将输入框设置为可编辑
     */
    private void focusEditText() {
        // Undoes clearEditFocus: restores focusability, takes focus and opens the keyboard.
        if (addressEditText != null) {
            addressEditText.setFocusableInTouchMode(true);
            addressEditText.setFocusable(true);
            addressEditText.requestFocus();
            addressEditText.findFocus();

            // 显示键盘
            InputMethodUtil.showKeyboard(addressEditText);
        }
    }

    /**
     * 搜索地址
     *
     * @param query 搜索关键字
     */
    private void searchAddress(String query) {
        // An empty query brings back the main scroll view, clears old results and leaves the
        // search view loading, ready for the next query.
        if (TextUtils.isEmpty(query)) {
            nestedScrollView.setVisibility(View.VISIBLE);
            searchPoiView.setVisibility(View.GONE);
            searchPoiView.showSearchResults(null);
            searchPoiView.showLoading();
            return;
        }
        nestedScrollView.setVisibility(View.GONE);
        searchPoiView.setVisibility(View.VISIBLE);
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
        final String currentMapType = appConfig == null ||
                TextUtils.isEmpty(appConfig.getCurrentMapType())
                ? "baidu" : appConfig.getCurrentMapType();
        // Suggestions are biased around the last coordinates stored in LocationPrefs, not the
        // echoed location. The stored text must parse as a double.
        double defaultLatitude = Double.parseDouble(LocationPrefs.getLatitudeText(context));
        double defaultLongitude = Double.parseDouble(LocationPrefs.getLongitudeText(context));
        // 加载搜索到的地址列表
        poiSearchManager.suggestPlaces(currentMapType, cityName, defaultLatitude, defaultLongitude,
                query, poiList -> searchPoiView.showSearchResults(poiList));
    }

    /**
     * Called from onCreate after views and text config are ready, so initData can write to every
     * view.
     */
    @Override
    protected void loadData() {
        super.loadData();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 90 is passed through unchanged as this screen's own result.
        // Null data is ignored and the screen stays open.
        if (requestCode == 90) {
            if (data == null) {
                return;
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because almost every helper below takes the context. onLocationPermitted
        // returns early if it is null.
        context = this;
        neverAskHint = getString(StringResources.location_permission_never_ask_hint);
        locateFailedHint = getString(StringResources.loc_failed);
        noLocationHint = getString(StringResources.no_loc_info);
        locatingHint = getString(StringResources.in_locate);
        citySelectHint = getString(StringResources.city_select);
        serviceUnavailableHint = getString(StringResources.current_loc_cannot_provide_service);
        poiSearchManager = new PlaceLocator(context);
        takeoutAddressApi = new TakeoutClient(context, null);
        // Both cached values default to null when the caller stored nothing, which sends
        // loadLocation down the locate path.
        selectedCity = (SiteCity) DataCache.getInstance().get("SelectTakeoutAddressActivity.selectCity", null);
        location = (Location) DataCache.getInstance().get("SelectTakeoutAddressActivity.selectLocation", null);

        // Registered before the views exist. onSelectCity therefore null-checks cityText, and
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(LayoutRes2.activity_select_takeout_address);
        initView();
        // Must come before loadData so the configured locating text is in place when
        // onLocationPermitted shows it.
        loadTextConfig();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Releases the place locator and ends the EventBus registration made in onCreate.
        super.onDestroy();
        if (poiSearchManager != null) {
            poiSearchManager.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to the dispatcher, which calls the permitted, denied or
        // never-ask method.
        SelectTakeoutAddressActivityPermissionsDispatcher.onRequestPermissionsResult(
                this, requestCode, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        SiteCityResp selectedCity = event.getSiteCity();
        // Only a different city name changes the shared city. The location label and resultIntent
        // are left as they were, so later picks and searches use the new city name and id.
        if (selectedCity != null && !cityName.equals(selectedCity.getChineseName())) {
            cityName = selectedCity.getChineseName();
            cityId = selectedCity.getCityId();
            if (cityText != null) {
                cityText.setText(selectedCity.getChineseName());
            }
        }
    }

    @NeedsPermission({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationPermitted() {
        // The hint is dismissed first, even when the method returns early.
        PermissionHelper.dismissHintView(permissionHintView);
        if (context == null) {
            return;
        }

        AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
        final String currentMapType = appConfig == null ||
                TextUtils.isEmpty(appConfig.getCurrentMapType())
                ? "baidu" : appConfig.getCurrentMapType();
        // Shows the locating text and reveals nearby places while locateAndVerify runs.
        locationAddressText.setText(locatingHint);
        nearbyLocationView.setVisibility(View.VISIBLE);

        poiSearchManager
                .locateAndVerify(currentMapType, new ResultCallback<SiteCity, ApiError>() {
                    @Override
                    public void onFail(ApiError error) {
                        // Any failure clears the shared city, so later picks return an empty city
                        // id and name.
                        cityName = "";
                        cityId = "";

                        // Code 101 gets the city prompt plus the service-unavailable text. Any
                        // other error shows its message in the city label, or an empty label for a
                        // null error.
                        if (error != null && error.getCode() == 101) {
                            cityText.setText(citySelectHint);
                            locationAddressText.setText(serviceUnavailableHint);
                        } else {
                            cityText.setText(error != null ? error.getMessage() : "");
                        }
                        nearbyLocationView.setVisibility(View.GONE);
                        nearbyLocationView.setLocations(null);
                    }

                    @Override
                    public void onSuccess(SiteCity selectedCity) {
                        // A successful call with no city is treated as a failed locate and clears
                        // the nearby list.
                        if (selectedCity == null) {
                            cityName = "";
                            cityId = "";
                            cityText.setText(locateFailedHint);
                            nearbyLocationView.setLocations(null);
                            return;
                        }
                        cityName = selectedCity.getChineseName();
                        cityId = selectedCity.getCityId();
                        cityText.setText(selectedCity.getChineseName());
                        // The address fields come from LocationPrefs rather than the callback, so
                        // the label and the result both reflect what is stored there.
                        locationAddressText.setText(LocationPrefs.getName(context));

                        Location location = new Location();
                        location.setLatitude(Double.parseDouble(LocationPrefs.getLatitudeText(context)));
                        location.setLongitude(Double.parseDouble(LocationPrefs.getLongitudeText(context)));
                        location.setLocationName(LocationPrefs.getName(context));
                        location.setAddress(LocationPrefs.getAddress(context));

                        resultIntent = new Intent();
                        resultIntent.putExtra("SelectTakeoutAddressActivity.selectCity", selectedCity);
                        resultIntent.putExtra("SelectTakeoutAddressActivity.selectLocation", location);

                        // The result is set right away, so the back button or a later finish
                        // returns this location even if nearby loading never completes.
                        setResult(RESULT_OK, resultIntent);
                        // A relocate request closes the screen with the new location. The first
                        // automatic locate stays open and loads nearby places around the stored
                        // coordinates.
                        if (relocateRequested) {
                            finish();
                        } else {
                            double defaultLatitude = Double.parseDouble(LocationPrefs.getLatitudeText(context));
                            double defaultLongitude = Double.parseDouble(LocationPrefs.getLongitudeText(context));
                            // 加载本地附近地址列表
                            poiSearchManager.searchPlaces(currentMapType, cityName, defaultLatitude, defaultLongitude,
                                5000, poiList -> nearbyLocationView.setLocations(poiList));
                        }
                    }
                });
    }

    @OnPermissionDenied({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationDenied() {
        // Denial leaves the no-location text and removes the pending hint, but keeps the city
        // label as it was.
        locationAddressText.setText(noLocationHint);
        PermissionHelper.dismissHintView(permissionHintView);
    }

    @OnNeverAskAgain({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationNeverAskAgain() {
        // Never-ask-again reuses permissionHintView to show neverAskHint instead of dismissing it.
        locationAddressText.setText(noLocationHint);
        PermissionHelper.showNeverAskHint(this, neverAskHint, permissionHintView);
    }
}
