/*
 * Serves as the common base for the app's screens. Every instance is recorded in a static activity
 * list on creation, gets edge-swipe-to-close through SwipeBackActivityHelper, holds a Realm
 * instance until it is destroyed, and keeps its font scale pinned to 1. setContentView picks the
 * status bar style and optional grayscale from the layout and the cached app config, onPostCreate
 * runs a server URL check, and onResume/onPause attach and detach the layout listener set up by
 * setKeyboardListener. Navigation helpers send a page name, module redirect or URL to a native
 * screen or to the generic load page. EventBus subscriber methods react to push tokens, network
 * loss, token expiry and forced offline.
 */
package cn.calsaza.uikit.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.calsaza.jsbridge.ShareBridge;
import cn.calsaza.thirdparty.bridge.base.WebCommand;
import cn.calsaza.config.message.base.AppActions;
import cn.calsaza.config.bus.MessageBus;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.AppInfoModel;
import cn.calsaza.business.model.AppVersion;
import cn.calsaza.business.model.RedirectModel;
import cn.calsaza.business.model.ShareInfoModel;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.listener.OnCompleteListener;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.q.o.locate.PushInitializer;
import cn.calsaza.q.o.locate.SkinPreferences;
import cn.calsaza.q.o.locate.WindowStyler;
import cn.calsaza.function.command.base.Control;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.CookieUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.common.event.EventOnPageRefresh;
import cn.calsaza.nativeui.common.event.EventOnTokenExpired;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.platform.callback.OnResultCallback;
import cn.calsaza.callback.Task2;
import cn.calsaza.platform.command.UmAuthDeleteCommand;
import cn.calsaza.platform.command.UserLogoutCommand;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.thirdparty.OauthLogout;
import cn.calsaza.thirdparty.PushLogout;
import cn.calsaza.uikit.common.event.EventOnDisconnectNetwork;
import cn.calsaza.uikit.common.event.EventOnGetPushToken;
import cn.calsaza.uikit.common.event.EventOnUserStateOffline;
import cn.calsaza.uikit.model.PrivacyInfo;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.service.RefreshUserInfoService;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.ModuleActivity;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.home.HomeModuleActivity;
import cn.calsaza.uikit.ui.login.SignInActivity;
import cn.calsaza.uikit.ui.mall.MallSearchListActivity;
import cn.calsaza.uikit.ui.resold.ResoldBusinessActivity;
import cn.calsaza.uikit.ui.resold.ResoldInfoActivity;
import cn.calsaza.uikit.ui.resold.ResoldLevel1Activity;
import cn.calsaza.uikit.ui.resold.ResoldLevel2Activity;
import cn.calsaza.uikit.ui.share.ShareDialogFragment;
import cn.calsaza.uikit.ui.shunfengche.SFCInfoActivity;
import cn.calsaza.uikit.ui.splash.PrivacyDialogFragment;
import cn.calsaza.uikit.ui.splash.SplashActivity;
import cn.calsaza.uikit.ui.update.ApkUpdater;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapsInitializer;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract, so each screen extends it. The SwipeBackActivityBase methods delegate to
 * swipeBackHelper, which only exists once onCreate has run.
 */
public abstract class BaseActivity extends FragmentActivity implements SwipeBackActivityBase {

    /**
     * Used only as the prefix of the log line written when the back press throws.
     */
    private final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Shared MessageBus singleton. registerEventHandler adds handlers to it, and shareContent
     * registers a ShareBridge under "store_umeng" on every call.
     */
    private final MessageBus eventStore = MessageBus.getInstance();
    /**
     * Static, so every screen sees the same values. The one-shot layout listener in onCreate
     * writes them, and they stay 0 until some activity has finished its first layout.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Static and shared by all instances. onCreate appends each new activity, onDestroy removes it
     * again, and finishAllActivities clears the whole list.
     */
    private static final List<Activity> activityStack = new ArrayList<>();
    // 记录第一次点击返回键的时间
    private static long lastBackPressTime = 0;
    /**
     * Static, so only the first activity that receives a disconnect event opens OfflineActivity;
     * later events return early. Nothing in this class sets it back to false.
     */
    public static boolean disconnected = false;

    /**
     * Built in onCreate with the application context and used by onPostCreate, so it is null
     * before onCreate.
     */
    private NativeApiClient apiClient;
    /**
     * Shared singleton. onGetPushToken writes its push fields, and shareContent reads its
     * loginInfo.
     */
    protected final AppInfoModel appInfo = AppInfoModel.INSTANCE;
    /**
     * Never assigned in this class. The methods that need config read it into local variables of
     * the same name through AppInfoUtils.getAppConfig.
     */
    protected AppConfigModel appConfig = null;

    /**
     * Null until onCreate. findViewById checks for null, but getSwipeBackLayout does not.
     */
    private SwipeBackActivityHelper swipeBackHelper;
    /**
     * Opened in onCreate and closed and cleared in onDestroy, which ties the Realm instance to the
     * activity's lifetime.
     */
    private Realm realm;

    /**
     * Set only by setKeyboardListener. onResume and onPause use it to get a fresh ViewTreeObserver
     * when the stored one is no longer alive.
     */
    private View contentView;
    private ViewTreeObserver contentViewObserver;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height always runs the keyboard
     * check.
     */
    private int lastVisibleHeight;

    // 键盘监听器
    public interface KeyboardListener {
        /**
         * The argument is true when the keyboard has just been hidden and false when it has just
         * appeared.
         */
        void onKeyboardVisibilityChanged(boolean isKeyboardHidden);
    }


    /**
     * Stays null unless setKeyboardListener is called. onResume and onPause skip all observer work
     * while it is null.
     */
    private KeyboardListener keyboardListener;
    // 界面区域矩形
    private Rect visibleFrame = new Rect();
    // 键盘是否隐藏
    private boolean keyboardHidden = true;

    /**
     * Remembered by setContentView(int) so onPostCreate can skip the server check on the splash
     * and welcome layouts. It stays 0 if only the View overloads are used.
     */
    @LayoutRes
    private int contentLayoutRes;

    /**
     * Created lazily by showUpdateDialog. onResume and onActivityResult do nothing about installs
     * or downloads while it is null.
     */
    private ApkUpdater updateHelper;

    /**
     * Calling getResources runs the override below, which resets fontScale to 1 on the live
     * Resources before super handles the change. newConfig itself is not modified.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 强制保持字体大小不随系统字体缩放变化
        if (newConfig.fontScale != 1) {
            // The return value is discarded; only the side effect of the override matters.
            getResources(); // 触发 getResources 中的字体缩放重置
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Written by the callback in openHomeTab. The value -1 means no bottom tab matched the URL.
     */
    int homeTabIndex = -1;

    /**
     * Fetches the bottom navigation for the current skin asynchronously. If the list is empty, the
     * call fails, or no tab matches, it falls back to the generic load page. Otherwise it opens
     * HomeActivity with the URL. For example, a tab whose page URL is "/member?appIndex=1" is
     * stripped to "/member", which matches url "/member".
     */
    private void openHomeTab(String url) {
        new NativeApiClient(this).getBottomNavigation(SkinPreferences.getSkin(BaseActivity.this), new ResultCallback<List<BottomNavigationResp>, ApiError>() {
            @Override
            public void onSuccess(List<BottomNavigationResp> result) {
                if (result == null || result.isEmpty()) {
                    openLoadPage(url);
                    return;
                }
                homeTabIndex = -1;
                for (int i = 0; i < result.size(); i++) {
                    String pageUrl = result.get(i).getPageUrl();
                    // Only the part before the first "?" is compared, so query parameters on a tab
                    // never prevent a match.
                    if (pageUrl.contains("?")) {
                        pageUrl = pageUrl.substring(0, pageUrl.indexOf("?"));
                    }
                    if (url.equals(pageUrl) || pageUrl.equals(url + "?appIndex=1")) {
                        homeTabIndex = i;
                        break;
                    }
                }
                if (homeTabIndex == -1) {
                    openLoadPage(url);
                    return;
                }
                // Reaching this line means a tab matched; homeTabIndex is left holding the
                // position of that tab.
                HomeActivity.start(BaseActivity.this, url, SkinPreferences.getSkin(getBaseContext()));
            }

            @Override
            public void onFail(ApiError error) {
                openLoadPage(url);
            }
        });
    }

    /**
     * Reuses the current screen when it already hosts modules, switching it to the "cart" module.
     * Any other screen starts a new ModuleActivity.
     */
    private void openCart(String url) {
        if (this instanceof ModuleActivity) {
            ((ModuleActivity) this).openModuleUrl("cart", url);
        } else if (this instanceof HomeModuleActivity) {
            ((HomeModuleActivity) this).openModuleUrl("cart", url);
        } else {
            ModuleActivity.start(BaseActivity.this, false, "cart", url);
        }
    }

    /**
     * Finishes every recorded activity, including this one, skipping null entries. It then empties
     * the static list so it no longer references the finished activities.
     */
    private void finishAllActivities() {
        for (Activity activity : activityStack) {
            if (null != activity) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Exits on a second press that comes within 2000 ms of the previous one. For example, a first
     * press at t=10000 stores the time and shows the toast. A press at 11500 (1500 ms later)
     * finishes all activities. A press at 12500 (2500 ms later) counts as a new first press and
     * shows the toast again. Because the time field is static and starts at 0, the first press
     * always shows the toast.
     */
    protected void exit() {
        long currentTime = System.currentTimeMillis();
        // 检查是否超过2秒
        if (currentTime - lastBackPressTime > 2000) {
            // 第一次按返回键，记录时间并显示提示
            lastBackPressTime = currentTime;
            Toast.makeText(BaseActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            // 第二次按返回键，执行退出逻辑
            finishAllActivities();
        }
    }

    /**
     * An empty hook for subclasses. Nothing in this class calls it.
     */
    protected void initViews() {
    }

    /**
     * Empty hooks that subclasses override and call from their own onCreate.
     */
    protected void init() {
    }

    protected void initIntentData() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    public void openUrl(String url) {
        openLoadPage(url);
    }

    /**
     * Runs once per process on the first home screen: the update check, as HomeActivity does.
     */
    protected void onFirstHomeCreate() {
        showUpdateDialog();
    }

    /**
     * When the normal lookup finds nothing, the swipe-back helper's lookup is tried. Before
     * onCreate the helper is null, so only the normal result is returned.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        if (v == null && swipeBackHelper != null) {
            return (T) swipeBackHelper.findViewById(id);
        }
        return v;
    }

    /**
     * 查找控件
     *
     * @param id 控件 id
     * @return 根据ViewType自动类型转换，适合单一页面内的使用
     */
    protected final <E extends View> E findTypedView(int id) {
        // The cast is unchecked. If the caller assigns the result to the wrong view type, a
        // ClassCastException is thrown at the assignment.
        return (E) findViewById(id);
    }

    /**
     * Returns the first entry whose code equals the given code, or null if none does. code and
     * funcList must not be null, because code.equals and the loop dereference them.
     */
    protected FuncResp findFuncByCode(List<FuncResp> funcList, String code) {
        for (FuncResp f : funcList) {
            if (code.equals(f.getCode())) {
                return f;
            }
        }
        return null;
    }

    /**
     * Same first-match search as findFuncByCode, but it returns that entry's URL and returns an
     * empty string rather than null when nothing matches. handleRedirect passes that result on as
     * the module URL.
     */
    protected String findFuncUrlByCode(List<FuncResp> funcList, String code) {
        for (FuncResp f : funcList) {
            if (code.equals(f.getCode())) {
                return f.getUrl();
            }
        }
        return "";
    }

    // 强制应用默认字体缩放比例
    @Override
    public Resources getResources() {
        // Runs on every call. Any font scale other than 1, for example 1.3, is written back as 1
        // and pushed through updateConfiguration, so text sizes ignore the system font setting.
        Resources res = super.getResources();
        Configuration config = res == null ? null : res.getConfiguration();
        if (config != null && config.fontScale != 1) {
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    // 检查是否为换肤名称
    protected boolean isSkinName(String name) {
        // Matches exactly "skin1" through "skin6", case-sensitively. null and any other value give
        // false.
        if ("skin1".equals(name)) {
            return true;
        }
        if ("skin2".equals(name)) {
            return true;
        }
        if ("skin3".equals(name)) {
            return true;
        }
        if ("skin4".equals(name)) {
            return true;
        }
        if ("skin5".equals(name)) {
            return true;
        }
        if ("skin6".equals(name)) {
            return true;
        }
        return false;
    }

    public void openSignIn() {
        SignInActivity.start(BaseActivity.this);
    }

    /**
     * A static whitelist of exact, case-sensitive module names. null gives false.
     */
    protected static boolean isValidModule(String module) {
        if ("house".equals(module)) {
            return true;
        }
        if ("job".equals(module)) {
            return true;
        }
        if ("info".equals(module)) {
            return true;
        }
        if ("waimai".equals(module)) {
            return true;
        }
        if ("article".equals(module)) {
            return true;
        }
        if ("shop".equals(module)) {
            return true;
        }
        if ("tuan".equals(module)) {
            return true;
        }
        if ("circle".equals(module)) {
            return true;
        }
        if ("sfcar".equals(module)) {
            return true;
        }
        if ("huodong".equals(module)) {
            return true;
        }
        if ("travel".equals(module)) {
            return true;
        }
        if ("marry".equals(module)) {
            return true;
        }
        if ("education".equals(module)) {
            return true;
        }
        if ("car".equals(module)) {
            return true;
        }
        if ("homemaking".equals(module)) {
            return true;
        }
        if ("business".equals(module)) {
            return true;
        }
        if ("shop_category".equals(module)) {
            return true;
        }
        if ("tieba".equals(module)) {
            return true;
        }
        return false;
    }

    // 将 View 设置为灰度模式
    public void setGrayscaleMode() {
        // A color matrix with saturation 0 is used as the paint of a hardware layer on the decor
        // view, so everything drawn in the window is rendered gray. Calling it again simply
        // replaces the paint.
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0); // 0 表示完全去色（灰色）
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // 明确设置为硬件加速类型（2 代表 LAYER_TYPE_HARDWARE）
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Only this int overload is overridden. The status bar styling, the layout id memory and
        // the grayscale handling below therefore run only for layouts set by resource id.
        super.setContentView(layoutResID);
        contentLayoutRes = layoutResID;
        // The splash and welcome layouts get setStatusBarLight(false) and keep the default soft
        // input mode. Every other layout starts with the keyboard hidden.
        if (LayoutRes2.activity_splash == layoutResID ||
                LayoutRes2.activity_welcome == layoutResID) {
            WindowStyler.setStatusBarLight(this, false);
        } else {
            final Window window = getWindow();
            if (window != null) {
                // 默认隐藏软键盘
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
            // 状态栏字体颜色配置
            if (LayoutRes2.activity_home == layoutResID && "skin6".equals(SkinPreferences.getSkin(this))) {
                WindowStyler.setStatusBarLight(this, false);
            } else {
                WindowStyler.setStatusBarLight(this, true);
            }
        }

        // The config is read fresh on every call. A missing config counts as gray level 0, meaning
        // no grayscale.
        AppConfigModel config = AppInfoUtils.getAppConfig(BaseActivity.this);
        int sitePageGray = config == null ? 0 : config.getSitePageGrayValue();
        switch (sitePageGray) {
            case 1:
                // 仅首页以及模块页面生效
                String home = config.getHomeSkin();
                // An empty home skin is treated like a built-in skin name. In that case only
                // HomeActivity turns gray; with any other home skin, only HomeModuleActivity does.
                if (isSkinName(home) || home.equals("")) {
                    if (this instanceof HomeActivity) {
                        setGrayscaleMode();
                    }
                } else if (this instanceof HomeModuleActivity) {
                    setGrayscaleMode();
                }
                break;
            case 2:
                // 全部页面生效
                if (LayoutRes2.activity_splash != layoutResID && LayoutRes2.activity_welcome != layoutResID) {
                    setGrayscaleMode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the platform "status_bar_height" dimension by name. It returns 0 when the resource
     * id is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * 显示隐私弹窗
     */
    public void showPrivacyDialog(OnCompleteListener listener) {
        // Returns silently when there is no config or the privacy JSON parses to null or empty. In
        // those cases no dialog is shown and the listener is never called.
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(getApplicationContext());
        if (appConfig == null) return;
        String privacy = appConfig.getPrivacy();
        JSONObject jsonObject = JSON.parseObject(privacy);
        if (jsonObject == null || jsonObject.isEmpty()) return;

        List<PrivacyInfo> dataList = new ArrayList<>();
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            String title = entry.getKey();
            // Keeps only entries whose key contains one fixed word or equals one fixed title. Each
            // kept entry becomes a PrivacyInfo of key and value text, in the JSON object's
            // iteration order.
            if (!title.contains("用户") && !title.equals("隐私政策")) continue;
            Object content = entry.getValue();
            PrivacyInfo info = new PrivacyInfo(entry.getKey(), content.toString());
            dataList.add(info);
        }
        // update high map version privacy
        MapsInitializer.updatePrivacyShow(getApplicationContext(), true, true);
        PrivacyDialogFragment dialog = PrivacyDialogFragment.newInstance(dataList);
        dialog.setListener(new PrivacyDialogFragment.PrivacyActionListener() {

            // On refusal the map SDK records disagreement and the dialog closes. The listener is
            // not called, so the caller's follow-up never runs.
            @Override
            public void onDisagree() {
                // update high map version privacy
                MapsInitializer.updatePrivacyAgree(getApplicationContext(), false);

                dialog.dismissAllowingStateLoss();
            }

            // Push is initialized only after agreement, and before the dialog closes and the
            // listener is notified.
            @Override
            public void onAgree() {
                // update high map version privacy
                MapsInitializer.updatePrivacyAgree(getApplicationContext(), true);

                PushInitializer.init(getApplicationContext());
                dialog.dismissAllowingStateLoss();

                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        // commitAllowingStateLoss lets the dialog be added even after the state has been saved,
        // without throwing. The transaction may then be lost if the activity is restored.
        fm.beginTransaction().add(dialog, "").commitAllowingStateLoss();
    }

    /**
     * 地址反查
     */
    public void locateCity(OnResultCallback<SiteCity> callback) {
        // When there is no config, or its map type is empty, the fixed default "baidu" is passed
        // to the locator.
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(getApplicationContext());
        String mapType = appConfig == null || TextUtils.isEmpty(appConfig.getCurrentMapType()) ? "baidu" : appConfig.getCurrentMapType();
        PlaceLocator placeLocator = new PlaceLocator(getApplicationContext());
        placeLocator.locateAndVerify(mapType, new ResultCallback<SiteCity, ApiError>() {

            // The callback is notified first, even with a null result. Only a non-null city is
            // then cached. A failure is ignored, and the callback is never called in that case.
            @Override
            public void onSuccess(SiteCity result) {
                if (callback != null) {
                    callback.onResult(result);
                }

                if (result != null) {
                    // Only the name, id and domain are copied. The same JSON string is then
                    // written to the city cookie and to both Realm cookie stores. The WebView sync
                    // runs last so it picks up the updated cookies.
                    SiteCityResp siteCityResp = new SiteCityResp();
                    siteCityResp.setChineseName(result.getChineseName());
                    siteCityResp.setCityId(result.getCityId());
                    siteCityResp.setDomain(result.getDomain());
                    CityPreferences.setCachedCity(getApplicationContext(), siteCityResp);
                    Gson gson = new Gson();
                    String cityCookie = gson.toJson(siteCityResp);
                    CookieUtils.updateCityCookie(getApplicationContext(), cityCookie);
                    CookieRealmHelper.setCityJson(getApplicationContext(), cityCookie);
                    CookieRealmHelper.saveCookieWithCity(getApplicationContext(), CookieUtils.getWebViewCookie(),
                            cityCookie);
                    CookieUtils.syncCookiesToWebView(getApplicationContext(), null);
                }
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    /**
     * 显示更新弹窗
     */
    public void showUpdateDialog() {
        // The helper is created once and reused, so onResume and onActivityResult can reach the
        // same instance to install or download.
        if (updateHelper == null)
            updateHelper = new ApkUpdater(this);
        updateHelper.checkUpdate();
    }

    /**
     * "index" opens the home screen with an empty URL. "message" requires a stored user and
     * otherwise opens sign-in. "member" and "cart" go through their helpers. An empty page name
     * loads the URL when there is one, and any other name opens that module.
     */
    public void openPage(String page, String url) {
        switch (page) {
            case "index":
                HomeActivity.start(this, "", SkinPreferences.getSkin(this));
                break;
            case "message":
                if (RealmHelper.getUser() == null) {
                    openSignIn();
                    return;
                }
                HomeActivity.start(this, url, SkinPreferences.getSkin(this));
                break;
            case "member":
                openHomeTab(url);
                break;
            case "cart":
                openCart(url);
                break;
            default:
                if (TextUtils.isEmpty(page)) {
                    if (!TextUtils.isEmpty(url)) {
                        openLoadPage(url);
                    }
                } else {
                    ModuleActivity.start(BaseActivity.this, false, page, url);
                }
                break;
        }
    }

    /**
     * 跳转其他页面
     *
     * @param url 链接
     */
    public void openLoadPage(String url) {
        // null and empty URLs are ignored, so callers may pass unchecked values.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.launchLoadPage(BaseActivity.this, url);
    }

    /**
     * 分享操作
     *
     * @param title   标题
     * @param content 内容
     * @param image   图片链接
     * @param link    跳转链接
     */
    public void shareContent(String title, String content, String image, String link) {
        // A ShareBridge is registered on every call, before the share SDK is configured and the
        // dialog is shown.
        registerEventHandler("store_umeng", new ShareBridge());
        // The Task2 passed to AppActions has empty start and stop methods.
        Task2 task2 = new Task2() {
            @Override
            public void start() {

            }

            @Override
            public void stop() {

            }
        };
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(getApplicationContext());
        JSONObject qqInfo = appInfo.loginInfo == null ? null : appInfo.loginInfo.getQQ();
        JSONObject wxInfo = appInfo.loginInfo == null ? null : appInfo.loginInfo.getWechat();
        JSONObject wbInfo = appInfo.loginInfo == null ? null : appInfo.loginInfo.getSina();

        AppActions appActions = new AppActions(this, null, task2);
        // Each platform key falls back to an empty string when login info or that platform's block
        // is missing, so the setters never receive a value from a missing block.
        appActions.setQqAppId(appInfo.loginInfo == null || qqInfo == null ? "" : qqInfo.getString("appid"));
        appActions.setQqAppKey(appInfo.loginInfo == null || qqInfo == null ? "" : qqInfo.getString("appkey"));
        appActions.setWxAppId(appInfo.loginInfo == null || wxInfo == null ? "" : wxInfo.getString("appid"));
        appActions.setWxAppSecret(appInfo.loginInfo == null || wxInfo == null ? "" : wxInfo.getString("appsecret"));
        appActions.setWeiboAppId(appInfo.loginInfo == null || wbInfo == null ? "" : wbInfo.getString("akey"));
        appActions.setWeiboAppSecret(appInfo.loginInfo == null || wbInfo == null ? "" : wbInfo.getString("skey"));
        appActions.setWxMiniProgramId(appConfig == null ? "" : appConfig.getWxMiniProgramId());
        // The app keys are all set before initUmeng runs, and the dialog is added afterwards.
        appActions.initUmeng();


        ShareInfoModel share = new ShareInfoModel(title, content, image, link);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().add(ShareDialogFragment.newInstance(share, image), "")
                .commitAllowingStateLoss();
    }

    /**
     * Signs the current user out locally. It removes third-party auth and the push alias through
     * commands, clears the stored user, saves and then clears cookies, and gives
     * RefreshUserInfoService a new client. The auth listener ignores every callback.
     */
    protected void reloadUserSession() {
        // 初始化登录平台回调
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int authType, Map<String, String> bundle) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int authType, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int authType) {
            }
        };

        Map<String, Object> data = new HashMap<>();
        data.put("activity", this);
        data.put("umAuthListener", umAuthListener);

        // The user is read before clearUser runs further down, so a logged-in user's id reaches
        // both commands. With no user, the id is an empty string.
        UserInfo user = RealmHelper.getUser();
        String userID = user == null ? "" : user.getUserId();
        data.put("userID", userID);

        UmAuthDeleteCommand umAuthDeleteCommand = new UmAuthDeleteCommand(new OauthLogout());
        Control.INSTANCE.doCommand(umAuthDeleteCommand, data, null);

        // 清除推送别名
        UserLogoutCommand userLogoutCommand = new UserLogoutCommand(new PushLogout());
        Control.INSTANCE.doCommand(userLogoutCommand, data, null);

        RealmHelper.clearUser();
        // saveCookie runs before clearCookies, so whatever it stores is taken before the cookie
        // store is emptied.
        CookieRealmHelper.saveCookie(getApplicationContext());
        CookieUtils.clearCookies(getApplicationContext());
        RefreshUserInfoService.setClient(new NativeApiClient(getApplicationContext()));
    }


    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Valid only after onCreate has created swipeBackHelper.
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    /**
     * Scroll out contentView and finish the activity
     */
    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent first so the screen underneath is visible while this one
        // slides out.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    /**
     * 根据跳转信息打开对应模块页面
     */
    public void handleRedirect(@NonNull RedirectModel redirect, List<FuncResp> bottomFuncList) {
        // An empty module, or one not marked native, opens the redirect's own URL in the load
        // page. With a bottom function list, the module URL comes from the entry whose code equals
        // the module name, or is an empty string if none matches. Native modules other than the
        // four listed do nothing.
        String module = redirect.getModule();
        if (TextUtils.isEmpty(module) || !AppInfoUtils.isModuleNative(getApplicationContext(), module)) {
            openLoadPage(redirect.getUrl());
            return;
        }
        String url = bottomFuncList == null ? redirect.getUrl() : findFuncUrlByCode(bottomFuncList, module);
        switch (module) {
            case "waimai":
                handleWaimaiRedirect(module, url, redirect);
                break;
            case "shop":
                handleShopRedirect(module, redirect);
                break;
            case "sfcar":
                handleSfcRedirect(module, url, redirect);
                break;
            case "info":
                handleResoldRedirect(module, url, redirect);
                break;
        }
    }

    private void handleResoldRedirect(String module, String url, @NonNull RedirectModel redirect) {
        // index, detail, category, list and business each open a different screen. Any other
        // template does nothing.
        switch (redirect.getTemplates()) {
            case "index":
                ModuleActivity.start(this, false, module, url);
                break;
            case "detail":
                ResoldInfoActivity.startWithId(this, redirect.getId(), false);
                break;
            case "category":
                // The category list is fetched asynchronously. Level 1 opens for the first item
                // whose id equals the redirect id. No match, an empty list or a failure opens
                // nothing.
                ResoldInfoClient navFuncClient = new ResoldInfoClient(this);
                navFuncClient.getNavFuncs(new ResultCallback<List<NavFuncResp>, ApiError>() {
                    @Override
                    public void onSuccess(List<NavFuncResp> result) {
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        for (NavFuncResp item : result) {
                            if (item == null) {
                                continue;
                            }
                            if (redirect.getId().equals(item.getId())) {
                                ResoldLevel1Activity.start(BaseActivity.this, new FuncResp(
                                                item.getId(), item.getName(), item.getIconUrl(), item.getLink()
                                        )
                                );
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiError error) {
                    }
                });
                break;
            case "list":
                // Only the id is known here, so the other FuncResp fields and the extra argument
                // are empty strings.
                ResoldLevel2Activity.start(BaseActivity.this, new FuncResp(
                                redirect.getId(), "", "", ""
                        ),
                        ""
                );
                break;
            case "business":
                ResoldBusinessActivity.start(BaseActivity.this, redirect.getId());
                break;
            default:
                break;
        }
    }

    private void handleSfcRedirect(String module, String url, @NonNull RedirectModel redirect) {
        // Only index and detail are handled; other templates are ignored.
        switch (redirect.getTemplates()) {
            case "index":
                ModuleActivity.start(BaseActivity.this, false, module, url);
                break;
            case "detail":
                SFCInfoActivity.start(BaseActivity.this, redirect.getId());
                break;
            default:
                break;
        }
    }

    private void handleShopRedirect(String module, @NonNull RedirectModel redirect) {
        // index uses the redirect's own URL, not the bottom function URL computed in
        // handleRedirect.
        switch (redirect.getTemplates()) {
            case "index":
                ModuleActivity.start(BaseActivity.this, false, module, redirect.getUrl());
                break;
            case "list":
                // Without a page type in the redirect, the shop's default type is stored instead.
                // The launch then reads back the stored value, so it always uses whatever was just
                // saved.
                if (redirect.getPageType() == null) {
                    AppInfoUtils.setMallRedirectPageType(BaseActivity.this,
                            AppInfoUtils.getShopPageType(BaseActivity.this));
                } else {
                    AppInfoUtils.setMallRedirectPageType(BaseActivity.this, redirect.getPageTypeValue());
                }
                MallSearchListActivity.launch(BaseActivity.this, null, redirect.getKeyword(),
                        AppInfoUtils.getMallRedirectPageType(BaseActivity.this));
                break;
            default:
                break;
        }
    }

    private void handleWaimaiRedirect(String module, String url, @NonNull RedirectModel redirect) {
        // Every template other than index falls to the empty default branch.
        switch (redirect.getTemplates()) {
            default:
                break;
            case "index":
                ModuleActivity.start(BaseActivity.this, false, module, url);
                break;
        }
    }

    /**
     * Only stores state and builds the listener; it does not attach it. onResume adds it and
     * onPause removes it, so call this before onResume, for example in onCreate, or checks start
     * only at the next resume.
     */
    protected void setKeyboardListener(View contentView, KeyboardListener listener) {
        this.contentView = contentView;
        this.keyboardListener = listener;
        this.contentViewObserver = contentView.getViewTreeObserver();
        globalLayoutListener = () -> checkKeyboardVisibility(contentView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The swipe helper's onPostCreate runs after super. The server URL check is skipped for
        // the splash and welcome layouts.
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
        if (LayoutRes2.activity_splash != contentLayoutRes
                && LayoutRes2.activity_welcome != contentLayoutRes) {
            apiClient.getServerUrl(new ResultCallback<String, ApiError>() {
                @Override
                public void onFail(ApiError error) {
                    // Only an error with code 200 shows CheckGenuineErrorDialogFragment with the
                    // error message. Success and all other errors are ignored.
                    if (error != null && error.getErrorCode() == 200) {
                        CheckGenuineErrorDialogFragment fragment = CheckGenuineErrorDialogFragment.newInstance(error.getErrorMessage());
                        FragmentManager fm = getSupportFragmentManager();
                        fm.beginTransaction().add(fragment, "")
                                .commitAllowingStateLoss();
                    }
                }

                @Override
                public void onSuccess(String result) {
                }
            });
        }
    }

    // 键盘可见性变化监听器
    private void checkKeyboardVisibility(View contentView) {
        // 获取当前窗口的可见区域
        contentView.getWindowVisibleDisplayFrame(visibleFrame);

        // 计算屏幕高度与可见区域高度的差值
        int screenHeight = contentView.getHeight();
        int visibleHeight = visibleFrame.bottom - visibleFrame.top;

        // Skips the work when the visible height is unchanged. lastVisibleHeight is updated only
        // after a real change.
        if (visibleHeight == lastVisibleHeight) {
            return; // 高度未变化，不处理
        }

        // 键盘高度的阈值（屏幕高度的1/4）
        int keyboardHeightThreshold = screenHeight / 4;

        if (screenHeight - visibleHeight > keyboardHeightThreshold) {
            // 键盘弹出
            if (keyboardHidden) {
                keyboardHidden = false;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardVisibilityChanged(false);
                }
            }
        } else {
            // 键盘收起
            if (!keyboardHidden) {
                keyboardHidden = true;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardVisibilityChanged(true);
                }
            }
        }

        lastVisibleHeight = visibleHeight;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPushToken(EventOnGetPushToken token) {
        // The push status mirrors the stored push setting at the time the token arrives, as "on"
        // or "off".
        appInfo.pushToken = token.getPushToken();
        if (RealmHelper.isPushEnabled(getApplicationContext())) {
            appInfo.pushStatus = "on";
        } else {
            appInfo.pushStatus = "off";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisconnectNetwork(EventOnDisconnectNetwork network) {
        // Every subscribed activity receives the event, but the static flag lets only the first
        // one start OfflineActivity.
        if (disconnected) return;
        disconnected = true;
        OfflineActivity.start(BaseActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenExpired(EventOnTokenExpired expired) {
        // Runs only when no sign-in screen is active and a user is still stored. reloadUserSession
        // clears the user, so other activities handling the same event stop at this check. The
        // order is: clear the session, broadcast a forced reload, then open sign-in.
        if (SignInActivity.activeCount <= 0 && RealmHelper.getUser() != null) {
            reloadUserSession();
            EventBus.getDefault().post(new EventOnForcePageReload(false));
            openSignIn();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStateOffline(EventOnUserStateOffline offline) {
        // Has no guard, so each subscribed activity clears the session and shows the toast. The
        // text comes from the site config and falls back to the string resource.
        reloadUserSession();
        EventBus.getDefault().post(new EventOnPageRefresh());
        TextSiteConfigResp siteConfigResp = LanguageStore.getSiteConfig(getApplicationContext());
        Toast.makeText(getApplicationContext(), (siteConfigResp == null ? getString(StringResources.toast_account_offline) :
                siteConfigResp.getTextToastAccountOffline()), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        // A pending install is handled only by an activity that owns an updateHelper. Otherwise
        // the static flag stays set for another activity to handle later.
        super.onResume();
        // 有待安装的更新包时触发安装
        if (ApkUpdater.installPending) {
            if (updateHelper != null) {
                updateHelper.installDownloadedApk();
                ApkUpdater.installPending = false;
                updateHelper.cancelNotification();
            }
        }
        // The observer is fetched again if the stored one is no longer alive. The listener is
        // added on every resume and removed in onPause, so it is not registered twice.
        if (keyboardListener != null) {
            if (contentViewObserver == null || !contentViewObserver.isAlive()) {
                contentViewObserver = contentView.getViewTreeObserver();
            }
            contentViewObserver.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-null saved state restarts the app at SplashActivity in a cleared task. This
        // activity still finishes its own onCreate, so it is set up and recorded like any other.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Intent i = new Intent(this, SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();

        apiClient = new NativeApiClient(getApplicationContext());
        // 数据库
        realm = Realm.getDefaultInstance();
        // 记录已创建的 Activity
        activityStack.add(this);

        // 获取屏幕宽高
        View root = getWindow().getDecorView().getRootView();
        // Records the root view size once, then removes itself so later layouts do not overwrite
        // the static size fields.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                screenWidth = root.getWidth();
                screenHeight = root.getHeight();
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK first. Only request code 200 with RESULT_OK,
        // an existing updateHelper and no download already running starts downloading the cached
        // app version.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && 200 == requestCode) {
            if (updateHelper == null) {
                return;
            }
            if (!ApkUpdater.downloading) {
                Logger.i("onActivityResult openInstallApk");
                AppVersion version = AppInfoUtils.getAppVersion(BaseActivity.this);
                updateHelper.downloadApk(version);
            }
        }
    }

    /**
     * 重写 onBackPressed()
     * 防止此 bug
     * Can not perform this action after onSaveInstanceState
     */
    @Override
    public void onBackPressed() {
        // HomeActivity uses the double-press exit instead of the normal back behavior.
        if (this instanceof HomeActivity) {
            exit();
            return;
        }
        // An IllegalStateException from super is caught and logged, so the back press is dropped
        // instead of crashing.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            Logger.e(TAG + ", onBackPressed exception:" + e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityStack.remove(this);
        // The share SDK is released, and the Realm is closed only if it is still open. The field
        // is then set to null.
        UMShareAPI.get(this).release();
        if (realm != null && !realm.isClosed()) {
            realm.close();
            realm = null;
        }
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden for the focused view before super.onPause runs.
        InputMethodUtil.hideViewKeyboard(getWindow().getCurrentFocus());
        super.onPause();
        if (keyboardListener != null) {
            if (contentViewObserver == null || !contentViewObserver.isAlive()) {
                contentViewObserver = contentView.getViewTreeObserver();
            }
            // The listener is removed only while the observer is alive, because a dead observer
            // cannot be changed.
            if (contentViewObserver.isAlive()) {
                contentViewObserver.removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    }

    protected void registerEventHandler(String event, WebCommand commandHandler) {
        // Delegates to the shared MessageBus, keyed by event name.
        eventStore.register(event, commandHandler);
    }

}
