/*
 * Sets up the process at startup and tracks whether the app is on screen. onCreate registers this
 * object as a process-lifecycle observer and an activity-lifecycle callback, fills the AppConfig
 * singleton from manifest metadata in initConfig, then runs AppInitializer.initApplication, which
 * reads that config, so the order must stay. Both the started-activity counter and the process
 * ON_PAUSE event stop the user-info and network services; only the process ON_RESUME event starts
 * them again. Font scale is pinned to 1 for all resources.
 */
package cn.calsaza;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import cn.calsaza.q.o.locate.DataCache;
import cn.calsaza.app.prefs.AppForegroundStore;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.uikit.service.NetworkService;
import cn.calsaza.uikit.base.BaseApplication;
import cn.calsaza.uikit.service.RefreshUserInfoService;

import com.bumptech.glide.Glide;
import com.google.android.libraries.places.api.Places;

public class HnApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    // 前台Activity数量, Activity生命周期回调
    private int startedActivityCount = 0;

    /**
     * Copies each MetaDataReader value into AppConfig; setDomain throws when the domain value is
     * empty, which ends onCreate before any SDK is initialized. The Weibo redirect and Google key
     * are written only when non-empty, so AppConfig keeps null for them otherwise.
     */
    private void initConfig() {
        final AppConfig config = AppConfig.getInstance();
        Log.e("initConfig", MetaDataReader.buildSummary(this));
        //初始化域名数据
        config.setServerUrl(MetaDataReader.getCustomerId(this));
        config.setDomain(MetaDataReader.getDomain(this));


        config.setWeixinSecret(MetaDataReader.getUmengVerifyId(this));
        config.setWeixinAppId(MetaDataReader.getUmengAppKey(this));

        config.setApplication(this);

        // 小米
        config.setMiPushAppId(MetaDataReader.getXiaomiAppId(this));
        config.setMiPushAppKey(MetaDataReader.getXiaomiAppKey(this));

        // 魅族
        config.setMeizuAppId(MetaDataReader.getMeizuAppId(this));
        config.setMeizuAppKey(MetaDataReader.getMeizuAppKey(this));

        // oppo
        config.setOppoAppId(MetaDataReader.getOppoAppKey(this));
        config.setOppoAppKey(MetaDataReader.getOppoAppSecret(this));

        // qq
        config.setQqAppId(MetaDataReader.getAccessKeyId(this));
        config.setQqAppKey(MetaDataReader.getAccessKeySecret(this));

        String sinaRedirectUrl = MetaDataReader.getWeiboDirectUrl(this);
        if (!TextUtils.isEmpty(sinaRedirectUrl)) {
            config.setSinaRedirectUrl(sinaRedirectUrl);
        }

        String placesApiKey = MetaDataReader.getGoogleApiKey(this);
        if (!TextUtils.isEmpty(placesApiKey)) {
            config.setPlacesApiKey(placesApiKey);
            // initialize Google Places SDK
            Places.initialize(getApplicationContext(), placesApiKey);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs right after super.attachBaseContext and before onCreate, so
        // classes in secondary dex files can be loaded by the time initConfig and the SDKs run.
        MultiDex.install(this);
    }

    @Override
    public Resources getResources() {
        // Mutates the shared Configuration so fontScale is always 1, making sp-sized text ignore
        // the system font-size setting; updateConfiguration runs only when the scale differs, so
        // repeated calls cost little.
        Resources res = super.getResources();
        Configuration configuration = null;
        if (res != null) configuration = res.getConfiguration();
        if (configuration != null) {
            if (configuration.fontScale != 1) {
                configuration.fontScale = 1;
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Each started activity adds one; the stored foreground flag is true while at least one
        // activity is started.
        startedActivityCount++;
        AppForegroundStore.setAppForeground(this, startedActivityCount != 0);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Pre-decrement, then clamp: 1 becomes 0, and an unmatched stop at 0 gives -1, which is
        // clamped back to 0, so the count never goes negative.
        startedActivityCount = Math.max(--startedActivityCount, 0);
        AppForegroundStore.setAppForeground(this, startedActivityCount != 0);
        // When the last started activity stops, the same services as in onAppBackgrounded are
        // stopped, so both paths may stop them for one move to the background.
        if (startedActivityCount == 0) {
            RefreshUserInfoService.stop();
            NetworkService.stop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Called by ProcessLifecycleOwner for the whole process, not per activity; it sets the
     * AppInfoUtils foreground flag, which is kept apart from the AppForegroundStore flag driven by
     * the counter.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAppBackgrounded() {
        RefreshUserInfoService.stop();
        NetworkService.stop();
        AppInfoUtils.setOnForeground(this, false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAppForegrounded() {
        RefreshUserInfoService.start(this, new NativeApiClient(this));
        NetworkService.start(this);
        AppInfoUtils.setOnForeground(this, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Pins fontScale to 1 again before super handles the new configuration, so a system
        // font-size change does not reach this app's resources.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        registerActivityLifecycleCallbacks(this);
        initConfig();
        AppInitializer.initApplication(this, getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).onLowMemory();//清理图片缓存
        DataCache.getInstance().clear();//清空数据缓存
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);//清理图片内存缓存
    }
}
