/*
 * Builds a home screen with a title bar (city, search, scan) above a RecyclerView of modules
 * placed at fixed slots in HomeCModuleContentAdapter. onCreate resolves the city from
 * CityPreferences, from location through the hosting BaseActivity, or by opening
 * CitySelectActivity. onCreateView then builds the views, seeds fixed modules in initAdapter and
 * fetches function modules, which bindFuncModules places into their slots. City changes arrive
 * through onSelectCity, and registerHomeListeners checks the stored domain with the server,
 * clearing it and reopening the picker when it is rejected. onPause and onResume switch the
 * adapter's edit mode on and off.
 */
package cn.calsaza.uikit.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.R;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ResoldInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.HomeCModuleInfo;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.resold.ResoldInfoActivity;
import cn.calsaza.uikit.ui.scan.CaptureActivity;
import cn.calsaza.uikit.ui.widget.bar.HomeTitleBar;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class HomeCFragment extends BaseHomeFragment {

    private Context context;

    /**
     * True for a single-city site. In that case the title bar city is never set, city selection
     * events are ignored and the domain check is skipped.
     */
    private boolean hasFixedCity;

    private String cityName;
    /**
     * Set before CitySelectActivity is launched automatically, so the picker opens at most once;
     * onSelectCity clears it again.
     */
    private boolean cityPicked;

    private String cityDomain;

    // whether users are scrolling based on recyclerView
    private boolean isScrolling = false;

    private final String logTag = HomeCFragment.class.getSimpleName();

    private RecyclerView moduleList;
    private HomeCModuleContentAdapter moduleAdapter;

    private HomeTitleBar titleBar;

    private NativeApiClient cityService;

    /**
     * Sum of all vertical scroll deltas since the listener was added, used as the current offset
     * for the title bar fade.
     */
    private float scrollY;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     */

    public static Fragment newInstance() {
        HomeCFragment fragment = new HomeCFragment();
        return fragment;
    }

    /**
     * 绑定金刚模块
     *
     * @param modules 模块集合
     */
    private void bindFuncModules(List<FuncResp> modules) {
        // Null or empty input, including a failed request, adds nothing, not even the fallback
        // circle module below.
        if (null == modules || modules.isEmpty()) {
            return;
        }

        boolean hasMapped2SocialCircle = false;

        // Each known code is added at a fixed slot with a view type one above that slot, for
        // example article at slot 2 with type 3; codes not listed are skipped.
        for (FuncResp resp : modules) {
            String code = resp.getCode();

            if ("article".equals(code)) {
                moduleAdapter.addModule(2, new HomeCModuleInfo(3, resp));
            } else if ("shop".equals(code)) {
                moduleAdapter.addModule(3, new HomeCModuleInfo(4, resp));
            } else if ("circle".equals(code)) {
                hasMapped2SocialCircle = true;
                moduleAdapter.addModule(5, new HomeCModuleInfo(6, resp));
            } else if ("dating".equals(code)) {
                moduleAdapter.addModule(6, new HomeCModuleInfo(7, resp));
            } else if ("live".equals(code)) {
                moduleAdapter.addModule(7, new HomeCModuleInfo(8, resp));
            } else if ("huodong".equals(code)) {
                moduleAdapter.addModule(8, new HomeCModuleInfo(9, resp));
            } else if ("business".equals(code)) {
                moduleAdapter.addModule(9, new HomeCModuleInfo(10, resp));
            } else if ("tieba".equals(code)) {
                moduleAdapter.addModule(10, new HomeCModuleInfo(11, resp));
            } else if ("job".equals(code)) {
                moduleAdapter.addModule(11, new HomeCModuleInfo(12, resp));
            } else if ("house".equals(code)) {
                moduleAdapter.addModule(12, new HomeCModuleInfo(13, resp));
            } else if ("renovation".equals(code)) {
                moduleAdapter.addModule(13, new HomeCModuleInfo(14, resp));
            } else if ("info".equals(code)) {
                moduleAdapter.addModule(14, new HomeCModuleInfo(15, resp));
            }
        }

        // 避免服务器没有配置圈子模块，导致圈子模块无法显示
        if (!hasMapped2SocialCircle) {
            moduleAdapter.addModule(5, new HomeCModuleInfo(6, null));
        }
    }

    private void initAdapter() {
        // Without an attached activity no adapter is created, and moduleAdapter keeps its previous
        // value.
        if (getActivity() == null) {
            return;
        }

        moduleAdapter = new HomeCModuleContentAdapter(getActivity(), realm);
        moduleList.setAdapter(moduleAdapter);

        // Slots 0, 1 and 4 are added with a null response, independent of the function list
        // fetched later.
        moduleAdapter.addModule(0, new HomeCModuleInfo(1, null));
        moduleAdapter.addModule(1, new HomeCModuleInfo(2, null));
        moduleAdapter.addModule(4, new HomeCModuleInfo(5, null));

        moduleAdapter.setListener(new HomeCModuleContentAdapter.ItemActionListener() {
            @Override
            public void onUrl(String url) {
                openLoad(url);
            }

            @Override
            public void onResoldClick(@NonNull ResoldInfoResp resp) {
                // A resold item opens the native ResoldInfoActivity when the info module is
                // native; otherwise its web url is loaded.
                if (AppInfoUtils.isModuleNative(context, "info")) {
                    ResoldInfoActivity.startWithId(getActivity(), resp.getId(), false);

                } else {
                    openLoad(resp.getUrl());
                }
            }

            @Override
            public void onFuncClick(@NonNull FuncResp resp) {
                handleFuncRefresh(resp, "");
            }
        });
    }

    private void initViews(View view) {
        titleBar = view.findViewById(R.id.view_home_titlebar);
        titleBar.setOnClickHomeTitleBarListener(new HomeTitleBar.OnClickHomeTitleBarListener() {
            @Override
            public void onCityClick() {
                CitySelectActivity.launchFromFragmentWithFlag(HomeCFragment.this, false);
            }

            @Override
            public void onSearchClick() {
                SearchActivity.start(HomeCFragment.this.getActivity());
            }

            @Override
            public void onScanClick() {
                CaptureActivity.startFromFragment(HomeCFragment.this);
            }
        });

        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        titleBar.setPaddingTop(getStatusBarHeight());

        // 绑定HomeTitleBar
        if (!hasFixedCity && !TextUtils.isEmpty(cityName)) {
            // cityName may still be empty here while the location lookup is pending; the locate
            // callback in onCreate sets the title later if the bar exists by then.
            titleBar.setSiteCity(cityName);
        }

        moduleList = view.findViewById(R.id.recycler_module);
        moduleList.setHasFixedSize(true);
        moduleList.setLayoutManager(new HNLinearLayoutManager(context, HNLinearLayoutManager.VERTICAL, false));

        // 当recyclerView滚动时停止图片加载
        moduleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Glide requests are paused while the list is dragged or settling. They are
                // resumed only when an idle state follows a pause recorded in isScrolling, so idle
                // states without earlier scrolling make no Glide call.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {
                    isScrolling = true;
                    Glide.with(context).pauseRequests();

                } else if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    if (isScrolling) {
                        Glide.with(context).resumeRequests();
                    }

                    isScrolling = false;
                }
            }

            /**
             * 监测滚动距离，调整titlebar背景透明度
             */
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollY += dy;

                // Past 300 pixels the bar switches to its light style. Below that, alpha grows
                // linearly: scrollY 150 gives 150 * 255 / 300 = 127, a half-opaque white
                // background.
                if (scrollY > 300) {
                    titleBar.setLightStyle();
                } else {

                    int alpha = (int) (Math.min(scrollY, 300f) * 255f / 300f);

                    titleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));

                    titleBar.setTransparentStyle(alpha);
                }
            }
        });
    }

    private void loadFuncs(NativeApiClient cityService) {
        // Both outcomes go through bindFuncModules; a failure passes null, which makes it return
        // at once.
        cityService.getFuncNavigation(new ResultCallback<List<FuncResp>, ApiError>() {
            @Override
            public void onFail(ApiError errCode) {
                bindFuncModules(null);
            }

            @Override
            public void onSuccess(List<FuncResp> results) {
                bindFuncModules(results);
            }
        });
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();

        // initAdapter needs moduleList from initViews, and loadFuncs fills the adapter, so this
        // relies on onCreateView having run initViews first.
        initAdapter();
        loadFuncs(cityService);
    }

    @Override
    protected void onRefreshView() {
        // Returns quietly when no site config is stored; otherwise moduleAdapter must already
        // exist, which onRefreshData ensures when an activity is attached.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) {
            return;
        }

        moduleAdapter.setSiteConfig(siteConfig);
    }

    /**
     * Called from onPause; it only turns the adapter's edit mode on, and skips this when the
     * adapter was never created.
     */
    @Override
    public void loadHomeData() {
        if (moduleAdapter != null) {
            moduleAdapter.setEditMode(true);
        }
    }

    /**
     * Counterpart called from onResume, which turns edit mode off.
     */
    @Override
    public void bindHomeViews() {
        if (moduleAdapter != null) {
            moduleAdapter.setEditMode(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 扫描二维码
        if (requestCode == 997 && data != null) {
            // Only results for request code 997 are handled, and only when the Intent has extras
            // and a non-empty result string.
            if (data.getExtras() == null) {
                return;
            }

            String barCode = data.getStringExtra("result");
            if (TextUtils.isEmpty(barCode)) {
                return;
            }

            // A barcode becomes a shop barcode search URL on the configured base URL, with the
            // code URI-encoded. Any other result is opened only if it contains http; otherwise it
            // is ignored.
            boolean isBarCode = data.getBooleanExtra("isBarCode", false);
            if (isBarCode) {

                // 跳转商城搜索商品
                String barCodeUrl = UrlConfig.getInstance().getBaseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + Uri.encode(barCode);
                openLoad(barCodeUrl);

            } else if (barCode.contains("http")) {
                openLoad(barCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is the hosting activity, captured once and used for preferences, the API client
        // and Glide.
        context = getActivity();
        hasFixedCity = CityPreferences.isSingleSiteCity(context);

        cityService = new NativeApiClient(context);
        cityName = CityPreferences.getCityName(context);
        cityDomain = CityPreferences.getCityDomain(context);

        // parse city from GPS
        if (TextUtils.isEmpty(cityName) && !cityPicked) {

            // Location is tried only when no city is stored and the picker has not been opened
            // yet. Without both location permissions the picker opens instead, and cityPicked
            // prevents a second automatic launch.
            boolean hasLocationPermission = PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasLocationPermission && getActivity() != null) {

                ((BaseActivity) getActivity()).locateCity(siteCity -> {
                    cityName = siteCity.getChineseName();
                    cityDomain = siteCity.getDomain();

                    // 绑定HomeTitleBar
                    if (!hasFixedCity && !TextUtils.isEmpty(cityName)) {
                        if (titleBar != null) {
                            titleBar.setSiteCity(cityName);
                        }
                    }
                });

            } else {
                cityPicked = true;
                CitySelectActivity.launchFromFragmentWithFlag(this, false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views come first because onRefreshData attaches the adapter to moduleList and
        // onRefreshView configures that adapter.
        View view = inflater.inflate(R.layout.fragment_home_c, container, false);
        initViews(view);

        onRefreshData();
        onRefreshView();

        return view;
    }

    /**
     * A forced page reload only reapplies the site config to the adapter; modules are not fetched
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        onRefreshView();
    }

    @Override
    public void onPause() {
        super.onPause();

        loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();

        bindHomeViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {

        // Ignored for a single-city site and for events flagged as a separate city select.
        if (hasFixedCity) {
            return;
        }

        if (event.isSeparateCitySelect()) {
            return;
        }

        cityPicked = false;
        SiteCityResp siteCity = event.getSiteCity();

        // 确定有新的城市选择
        if (siteCity != null && (TextUtils.isEmpty(cityName) || !cityName.equals(siteCity.getChineseName()))) {
            // A city is taken only when none is set or its Chinese name differs, so choosing the
            // same city again changes nothing. Name, id and domain are then saved before the
            // client is rebuilt and the adapter reloaded.
            cityName = siteCity.getChineseName();
            cityDomain = siteCity.getDomain();

            CityPreferences.setCityName(context, siteCity.getChineseName());
            CityPreferences.setCityId(context, siteCity.getCityId());
            CityPreferences.setCityDomain(context, siteCity.getDomain());

            // 切换城市后重建service
            cityService = new NativeApiClient(context);

            // 绑定HomeTitleBar
            if (titleBar != null) {
                titleBar.setSiteCity(siteCity.getChineseName());
            }

            if (moduleAdapter != null) {
                moduleAdapter.reload();
            }
        }
    }

    @Override
    public void registerHomeListeners() {
        if (hasFixedCity) {
            return;
        }

        // There is nothing to verify when no domain is stored.
        if (cityDomain == null || TextUtils.isEmpty(cityDomain)) {
            return;
        }

        cityService.getRawData(cityDomain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onFail(ApiError errCode) {
                Logger.i(logTag + ", verify current city domain failed, errCode:" + errCode.getErrorCode() + "  errMsg:" + errCode.getErrorMessage());
            }

            @Override
            public void onSuccess(JsonObject result) {
                // Any state other than 100 clears the city name, id and domain, both in the fields
                // and in CityPreferences; a failed request is only logged and the city is kept.
                int state = result.get("state").getAsInt();
                if (state == 100) {
                    return;
                }

                cityName = "";
                cityDomain = "";
                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");

                // cityPicked keeps the picker from being launched again while one automatic launch
                // is still pending.
                if (!cityPicked) {
                    cityPicked = true;
                    if (getActivity() != null) {
                        CitySelectActivity.launchFromFragmentWithFlag(HomeCFragment.this, false);
                    }
                }
            }
        });
    }
}
