/*
 * Runs the splash screen: it fetches the app config (or falls back to the cached copy), applies
 * it, and then shows the privacy dialog if privacy has not yet been shown. After that it shows
 * either the guide pages, a timed launch ad, or goes straight to HomeActivity. Every path ends in
 * openHome or openHomeWithUrl, which finish this activity. Location permission is requested
 * through SplashPermissionHelper, which calls back into the annotated permission methods here.
 * Cached site texts are applied before the config request returns.
 */
package cn.calsaza.uikit.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.calsaza.AppConfig;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.AppGuide;
import cn.calsaza.business.model.AppStarted;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.q.o.locate.PushInitializer;
import cn.calsaza.q.o.locate.SkinPreferences;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.CookieUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.model.PrivacyInfo;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.widget.SplashAdView;
import cn.calsaza.uikit.ui.widget.WelcomeView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapsInitializer;
import com.google.gson.Gson;
import com.umeng.commonsdk.UMConfigure;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 启动页
 */
@RuntimePermissions
public class SplashActivity extends BaseActivity {

    private final String logTag = SplashActivity.class.getSimpleName();

    private WelcomeView welcomeView;
    private SplashAdView splashAdView;

    private Context context;
    private String schemeUrl;
    /**
     * Map type taken from the config in updateUI; it stays empty if no config was ever applied,
     * and is passed to PlaceLocator once location permission is granted.
     */
    private String currentMapType = "";
    private PermissionRequestHintView permissionHintView;

    /**
     * Wraps the target URL as the url query parameter of a portal deep link to this activity, so
     * initIntentData can read it back. Uri.encode keeps characters such as & in the target from
     * splitting the query.
     */
    public static void launch(Activity activity, String url) {
        if (activity == null) return;
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.setData(Uri.parse("portal://" + CommonUtil.getPackageName(activity) + ":8000/splash?url=" + Uri.encode(url)));
        activity.startActivity(intent);
    }


    /**
     * 广告点击打开
     */
    private void openHomeWithUrl(String url) {
        // An empty detail URL does nothing and leaves the splash screen in place.
        if (TextUtils.isEmpty(url)) return;
        HomeActivity.startWithUrl(this, url, SkinPreferences.getSkin(getApplicationContext()));
        finish();
    }

    /**
     * 进入主页面
     */
    private void openHome() {
        // schemeUrl is empty when the intent had no data and null when the data had no url
        // parameter; TextUtils.isEmpty treats both as no deep link.
        if (TextUtils.isEmpty(schemeUrl)) {
            //进入主页
            HomeActivity.start(this, "", SkinPreferences.getSkin(getApplicationContext()));
            //销毁当前页面。禁止返回resume
            finish();
            return;
        }
        //scheme传过来的链接打开首页
        HomeActivity.startWithUrl(this, schemeUrl, SkinPreferences.getSkin(getApplicationContext()));
        finish();
    }

    /**
     * 启动
     */
    private void handleLaunch() {
        // Three cases. On first launch the version is saved and the guide is shown. If the stored
        // version differs from the current one (for example 1.2.0 stored and 1.3.0 running), the
        // new version is saved, the update dialog is shown and the guide follows. Otherwise the
        // launch ad path runs.
        String currentVersionName = CommonUtil.getVersionName(getApplicationContext());
        String oldVersionName = AppInfoUtils.getVersionName(getApplicationContext());
        if (CommonUtil.isFirstLaunch(getApplicationContext())) {
            //第一次启动
            AppInfoUtils.saveVersionName(getApplicationContext(), currentVersionName);
            showGuide();
        } else {
            //非第1次启动
            //判断是否升版本
            if (!currentVersionName.equals(oldVersionName)) {
                //升级版本
                AppInfoUtils.saveVersionName(getApplicationContext(), currentVersionName);
                showUpdateDialog();
                showGuide();
            } else {
                //不是升级版本
                showStartedAd();
            }
        }
    }

    private void applySiteConfig() {
        // The site config comes from LanguageStore's cache rather than from the network, so the ad
        // view gets its texts before the config request returns; with no cache, the ad view keeps
        // its defaults.
        TextSiteConfigResp siteConfigResponse = LanguageStore.getSiteConfig(context);
        if (siteConfigResponse == null) return;

        splashAdView.applyTexts(siteConfigResponse);
    }

    /**
     * 弹出隐私窗口
     */
    private void showPrivacyDialog(AppConfigModel response) {
        // With no config, or a privacy field that parses to null or an empty object, no dialog is
        // shown and the launch flow continues directly.
        if (response == null) {
            handleLaunch();
            return;
        }
        String privacyStr = response.getPrivacy();
        JSONObject privacy = JSON.parseObject(privacyStr);
        if (privacy == null || privacy.isEmpty()) {
            handleLaunch();
            return;
        }

        List<PrivacyInfo> infoList = new ArrayList<>();
        for (Map.Entry<String, Object> entry : privacy.entrySet()) {
            String title = entry.getKey();
            // Only entries whose key contains 用户 or equals 隐私政策 become dialog items; other privacy
            // keys are dropped.
            if (!title.contains("用户") && !title.equals("隐私政策")) {
                continue;
            }

            infoList.add(new PrivacyInfo(entry.getKey(), entry.getValue().toString()));
        }

        //高德地图隐私
        MapsInitializer.updatePrivacyShow(getApplicationContext(), true, true);

        final PrivacyDialogFragment privacyDialog = PrivacyDialogFragment.newInstance(infoList);
        privacyDialog.setListener(new PrivacyDialogFragment.PrivacyActionListener() {
            @Override
            public void onDisagree() {
                // Declining still continues the launch flow; only the AMap consent flag and push
                // setup differ from agreeing.
                MapsInitializer.updatePrivacyAgree(getApplicationContext(), false);
                handleLaunch();
                privacyDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onAgree() {
                //高德地图隐私
                MapsInitializer.updatePrivacyAgree(getApplicationContext(), true);
                PushInitializer.init(context);
                handleLaunch();
                privacyDialog.dismissAllowingStateLoss();
            }
        });
        // The dialog is added through a raw transaction with state loss allowed, because this runs
        // from a network callback that may arrive after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().add(privacyDialog, "").commitAllowingStateLoss();
    }

    private void showStartedAd() {
        // Both views are hidden first, so nothing from the guide or a previous ad stays visible
        // while the app goes home.
        splashAdView.setVisibility(View.GONE);
        welcomeView.setVisibility(View.GONE);
        //隐私已经同意，无论广告有没有，都需要请求定位权限
        if (AppInfoUtils.isPrivacyShown(this)) {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new OnStateListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                    SplashPermissionHelper.requestLocationPermission(SplashActivity.this);
                }
            });
        }

        AppConfigModel response = appConfig;
        if (response == null) {
            openHome();
            return;
        }

        AppStarted appStarted = response.getAppStarted();
        // An ad needs a non-zero display time and a non-empty source; otherwise the app goes
        // straight home.
        if (appStarted == null
                || appStarted.getTime() == 0
                || TextUtils.isEmpty(appStarted.getSrc())) {
            openHome();
            return;
        }

        splashAdView.setVisibility(View.VISIBLE);
        splashAdView.showAd(appStarted.getSrc(), appStarted.getLink(), appStarted.getTime());
    }

    private void showGuide() {
        splashAdView.setVisibility(View.GONE);
        // The welcome view is made visible before the config check, but an empty or missing
        // Android guide list sends the user home instead.
        welcomeView.setVisibility(View.VISIBLE);

        AppConfigModel response = appConfig;
        AppGuide appGuide = response == null ? null : response.getAppGuide();
        if (appGuide == null || appGuide.getAndroid() == null || appGuide.getAndroid().isEmpty()) {
            openHome();
            return;
        }

        ArrayList<String> guides = new ArrayList<>(appGuide.getAndroid());
        welcomeView.setGuides(guides);
        welcomeView.setSkipVisibility(View.VISIBLE);
    }

    private void updateUI(AppConfigModel response) {
        // A null config is ignored, so appConfig keeps whatever it already held.
        if (response == null) return;
        appConfig = response;

        URI uri = URI.create(appConfig.getBasHost());
        Logger.i(logTag + ", updateUI scheme=" + uri.getScheme() + " host=" + uri.getHost());
        UrlConfig.getInstance().setAddress(uri.getScheme(), uri.getAuthority());
        AppInfoUtils.saveAppConfig(getApplicationContext(), appConfig);
        AppInfoUtils.saveCurrency(getApplicationContext(), appConfig.getAppCurrency());
        appInfo.loginInfo = appConfig.getAppLoginConnect();
        SkinPreferences.setSkin(getApplicationContext(), appConfig.getHomeSkin());

        currentMapType = appConfig.getCurrentMapType();

        // For a single-site-city config, the city is cached in preferences and also written into
        // the city cookie and into CookieRealmHelper. The cookie string is read only after the
        // city cookie update, then saved together with the city JSON and synced to the WebView.
        if (response.isSingleSiteCity()) {
            //缓存城市信息
            SiteCityResp siteCityInfo = response.getSingleSiteCity();
            CityPreferences.setCachedCity(context, siteCityInfo);
            String cityJson = new Gson().toJson(siteCityInfo);
            CookieUtils.updateCityCookie(context, cityJson);
            CookieRealmHelper.setCityJson(getApplicationContext(), cityJson);
            String cookieAssemble = CookieUtils.getWebViewCookie();
            CookieRealmHelper.saveCookieWithCity(getApplicationContext(), cookieAssemble, cityJson);
            CookieUtils.syncCookiesToWebView(context, null);
        }
    }

    private void loadLanguageText(String language, NativeApiClient apiClient) {
        if (apiClient == null) return;
        // Fetched texts are cached as JSON in LanguageStore. A failure is ignored, so the
        // previously cached texts stay in use.
        apiClient.getMultiLanguageText(language, new ResultCallback<MultiLanguageTextResp, ApiError>() {
            @Override
            public void onSuccess(MultiLanguageTextResp response) {
                if (response == null) return;
                LanguageStore.saveLanguageJson(getApplicationContext(), new Gson().toJson(response));
            }

            @Override
            public void onFail(ApiError error) {
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The location permission hint is created up front and dismissed by whichever permission
        // callback below runs.
        permissionHintView = PermissionHelper.showPermissionHint(this,
                getString(StringResources.location_request_permission_title),
                getString(StringResources.location_request_permission_desc));
        // Swipe-back is disabled so the splash cannot be dismissed by gesture while the flow is
        // still deciding where to go.
        getSwipeBackLayout().setEnableGesture(false);

        welcomeView = (WelcomeView) findTypedView(ViewIds.view_welcome);
        welcomeView.setStatusBarHeight(getStatusBarHeight());
        // Finishing or skipping the guide, and finishing, skipping or clicking the ad, all leave
        // through openHome or openHomeWithUrl.
        welcomeView.setOnWelcomeFinishListener(this::openHome);

        splashAdView = (SplashAdView) findTypedView(ViewIds.view_splash_ad);
        splashAdView.setAdListener(new SplashAdView.AdListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished() {
                //进入主页
                openHome();
            }

            @Override
            public void onSkip() {
                //进入主页
                openHome();
            }

            @Override
            public void onDetailClick(String detailUrl) {
                //打开广告详情
                openHomeWithUrl(detailUrl);
            }
        });
        splashAdView.setStatusBarHeight(getStatusBarHeight());
    }

    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        Uri uri = intent == null ? null : intent.getData();
        // getQueryParameter decodes the value that launch encoded.
        schemeUrl = uri == null ? "" : uri.getQueryParameter("url");
        Logger.i(logTag + ", scheme url=" + schemeUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flags = getIntent().getFlags();
        // 已被带到前台时直接结束
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(LayoutRes2.activity_splash);
        context = getApplicationContext();
        NativeApiClient apiClient = new NativeApiClient(context);

        // The intent is read and the views are bound before any callback can call openHome or
        // touch the views.
        initIntentData();

        initView();

        applySiteConfig();

        // Captured before the request, so both callbacks branch on the consent state that existed
        // at startup.
        boolean privacyShown = AppInfoUtils.isPrivacyShown(getApplicationContext());
        //请求接口
        apiClient.getAppConfig(new ResultCallback<AppConfigModel, ApiError>() {
            @Override
            public void onSuccess(AppConfigModel result) {
                updateUI(result);
                String language = result.getLanguage();

                // A language already saved for H5 takes precedence over the server default; the
                // server value is used only when nothing is saved yet.
                String savedLanguage = AppInfoUtils.getH5Language(context);
                if (TextUtils.isEmpty(savedLanguage)) {
                    AppInfoUtils.saveLanguage(context, language);
                    loadLanguageText(language, apiClient);
                } else {
                    AppInfoUtils.saveLanguage(context, savedLanguage);
                    loadLanguageText(savedLanguage, apiClient);
                }

                if (privacyShown) {
                    //友盟统计
                    UMConfigure.init(context, AppConfig.getInstance().getWeixinAppId(), "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
                    // Umeng is initialized only once privacy has been shown; otherwise the privacy
                    // dialog comes first.
                    handleLaunch();
                } else {
                    showPrivacyDialog(result);
                }
            }

            @Override
            public void onFail(ApiError error) {
                // On failure, the cached config is applied and the cached language reloaded. If no
                // config was ever cached, updateUI ignores the null and appConfig may stay null,
                // which makes showPrivacyDialog skip straight to handleLaunch.
                updateUI(AppInfoUtils.getAppConfig(context));
                loadLanguageText(AppInfoUtils.getLanguage(context), apiClient);

                if (privacyShown) {
                    //友盟统计
                    UMConfigure.init(context, AppConfig.getInstance().getWeixinAppId(), "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
                    handleLaunch();
                } else {
                    showPrivacyDialog(appConfig);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAdView != null) {
            // Stops the ad countdown so it cannot call openHome after this activity is destroyed.
            splashAdView.cancelCountdown();
        }
    }

    /**
     * Reached directly when permission is already held, or from SplashPermissionHelper after a
     * grant. It starts one location fix with the configured map type.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationPermissionGranted() {
        PermissionHelper.dismissPermissionHint(permissionHintView);
        PlaceLocator placeLocator = new PlaceLocator(getApplicationContext());
        placeLocator.locate(false, currentMapType, null, null);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationPermissionDenied() {
        PermissionHelper.dismissPermissionHint(permissionHintView);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationPermissionNeverAskAgain() {
        PermissionHelper.dismissPermissionHint(permissionHintView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The runtime result is routed to SplashPermissionHelper, which matches request code 31
        // and picks the granted, denied or never-ask-again method.
        SplashPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

}
