/*
 * Starts the third-party SDKs when the application starts, with each SDK set up in its own private
 * method called from initApplication. Most steps check AppInfoUtils.isPrivacyShown and skip their
 * work until privacy consent is recorded. Channel creation, Realm, the push service setup, Umeng
 * preInit, Tiny and Tencent run regardless. Push works in stages: the SDK is initialized and
 * pointed at MyMessageIntentService, and registration then yields a device ID. That ID is posted
 * on EventBus and saved, and the push channel is then turned on or off to match the stored
 * preference.
 */
package cn.calsaza;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import cn.calsaza.app.migration.HomeRealmMigration;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.kumanIM.KumanMsgKit;
import cn.calsaza.nativeui.realm.HNAccountModule;
import cn.calsaza.nativeui.realm.HNCookieModule;
import cn.calsaza.nativeui.realm.HNHomeModule;
import cn.calsaza.nativeui.realm.HNSearchModule;
import cn.calsaza.uikit.common.event.EventOnGetPushToken;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.amap.api.maps.MapsInitializer;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.zxy.tiny.Tiny;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用启动时初始化各第三方 SDK.
 */
public class AppInitializer {

    /**
     * Only API 26 and later have channels; below that nothing is created and NotificationCompat
     * builders ignore the channel ID. Running this on every launch is fine, because creating an
     * existing channel again only updates its name and description.
     */
    private static void createDefaultChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 针对8.0或更高版本, 因为系统的要求, 需要开发者指定notification channel存在
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Durations are in milliseconds and alternate between wait and vibrate, starting with
            // a wait: wait 100, vibrate 200, wait 300, and so on.
            long[] vibrate = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
            String channelId = "huoniao";   // 通知渠道的ID
            String channelName = "普通通知"; // 设置通知渠道名称, 该名称对用户可见
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(vibrate);
            channel.setShowBadge(true);
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the process name and its arguments separated by NUL
            // characters, with no newline, so readLine returns the whole content. trim then strips
            // the trailing NULs, because they are below the space character.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading failed; every Throwable is swallowed, so callers get null
        // instead of an exception.
        return null;
    }

    private static void initCrashReport(Context context) {
        if (AppInfoUtils.isPrivacyShown(context)) {
            String packageName = context.getPackageName();
            String processName = getProcessName(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Bugly uploads only from the main process, whose name equals the package name; for
            // example, a process named "pkg:push" does not upload. An unreadable name (null) is
            // treated as the main process.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            String buglyId = MetaDataReader.getBuglyId(context);
            if (!TextUtils.isEmpty(buglyId)) {
                CrashReport.initCrashReport(context, buglyId, true, strategy);
            }
        }
    }

    public static void initApplication(Application application, Context context) {
        // Order matters: initUmeng reads AppConfig, which HnApplication.initConfig fills
        // beforehand, and initRealm runs before initPush, whose registration callback reads
        // RealmHelper.isPushEnabled.
        Tiny.getInstance().init(application);
        initUmeng(context);
        initRealm(context);
        initPush(application, context);
        initAnalytics(application, context);
        initKumanIm(context);
        initQupaiHttp(context);
        initMapsSdks(context);
        Tencent.setIsPermissionGranted(true);
        // Crash reporting starts last, so Bugly does not report crashes that happen during the
        // earlier SDK setup.
        initCrashReport(context);
    }

    private static void initQupaiHttp(Context context) {
        if (AppInfoUtils.isPrivacyShown(context)) {
            QupaiHttpFinal.getInstance().initOkHttpFinal();
        }
    }

    private static void initPush(Application application, Context context) {
        createDefaultChannel(context);
        PushServiceFactory.init(context);
        CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        // The callback service is set before any registration, so messages are delivered to
        // MyMessageIntentService from the first one.
        cloudPushService.setPushIntentService(MyMessageIntentService.class);   // 推送消息回调服务
        // 同意隐私政策后注册推送通道
        if (AppInfoUtils.isPrivacyShown(context)) {
            registerCloudPush(context);
            registerVendorPush(application, context);
        }
    }

    private static void initAnalytics(Application application, Context context) {
        if (AppInfoUtils.isPrivacyShown(context)) {
            MANService manService = MANServiceProvider.getService();
            // The analytics SDK's own crash reporter is switched off before init; crash uploading
            // is left to Bugly in initCrashReport.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                manService.getMANAnalytics().turnOnDebug();
            }
            manService.getMANAnalytics().turnOffCrashReporter();
            manService.getMANAnalytics().init(application, context);
        }
    }

    private static void initKumanIm(Context context) {
        KumanMsgKit.init(context, "");
    }

    private static void initMapsSdks(Context context) {
        // The consent flag is passed to the Baidu location and map SDKs and to AMap on every
        // start, whether or not consent was given. SDKInitializer.initialize comes only after
        // setAgreePrivacy, which the Baidu map SDK requires first.
        LocationClient.setAgreePrivacy(AppInfoUtils.isPrivacyShown(context));
        SDKInitializer.setAgreePrivacy(context.getApplicationContext(), AppInfoUtils.isPrivacyShown(context));
        if (AppInfoUtils.isPrivacyShown(context)) {
            SDKInitializer.initialize(context);
        }
        MapsInitializer.updatePrivacyAgree(context, AppInfoUtils.isPrivacyShown(context));
    }

    private static void initRealm(Context context) {
        // Realm.init must come before the configuration is built and set as the default. Every
        // later default Realm instance uses this file name, schema version, migration and module
        // set.
        Realm.init(context);

        Object realmModule = Realm.getDefaultModule();
        // The default module plus these four module instances together decide which model classes
        // the file holds.
        Object[] moduleList = new Object[]{new HNHomeModule(), new HNAccountModule(), new HNCookieModule(), new HNSearchModule()};

        // 创建或使用已有的 Realm 对象
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name("huoniao.realm")
                .schemaVersion(5700)
                .migration(new HomeRealmMigration())
                .modules(realmModule, moduleList)
                .deleteRealmIfMigrationNeeded()  // 让 Realm 在检查到模型类中有字段改动后不抛出异常
                .build();
        Realm.setDefaultConfiguration(realmConfig);
    }


    private static void initUmeng(Context context) {
        UMConfigure.preInit(context, MetaDataReader.getUmengAppKey(context), "Umeng");
        String wechatAppId = MetaDataReader.getWxAppId(context);
        String wechatAppSecret = MetaDataReader.getWxAppSecret(context);
        String qqAppId = MetaDataReader.getQqAppId(context);
        String qqAppKey = MetaDataReader.getQqAppKey(context);
        String sinaAppId = MetaDataReader.getWeiboAppId(context);
        String sinaAppKey = MetaDataReader.getWeiboAppKey(context);
        // Fallback redirect URL, used when initConfig found no Weibo redirect in the metadata.
        String sinaRedirectUrl = "http://";
        if (!TextUtils.isEmpty(AppConfig.getInstance().getSinaRedirectUrl())) {
            sinaRedirectUrl = AppConfig.getInstance().getSinaRedirectUrl();
        }

        //微信
        PlatformConfig.setWeixin(wechatAppId, wechatAppSecret);
        //微信分享
        PlatformConfig.setWXFileProvider(CommonUtil.getPackageName(context) + ".fileprovider");

        //QQ和Qzone
        PlatformConfig.setQQZone(qqAppId, qqAppKey);
        PlatformConfig.setQQFileProvider(CommonUtil.getPackageName(context) + ".fileprovider");

        //新浪微博(第三个参数为回调地址)
        PlatformConfig.setSinaWeibo(sinaAppId, sinaAppKey, sinaRedirectUrl);
        PlatformConfig.setSinaFileProvider(CommonUtil.getPackageName(context) + ".fileprovider");
    }

    /**
     * Called only after a successful registration; it switches the push channel to match
     * RealmHelper.isPushEnabled. Both callbacks only log, so a failed switch is not retried.
     */
    private static void applyPushChannelState(Context context, CloudPushService service) {
        if (RealmHelper.isPushEnabled(context)) {
            service.turnOnPushChannel(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.i("aliyun turnOnPushChannel success");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Logger.i("aliyun turnOnPushChannel failed");
                }
            });
        } else {
            service.turnOffPushChannel(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.i("aliyun push turnOffPushChannel success");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Logger.i("aliyun push turnOffPushChannel error: " + errorCode);
                }
            });
        }
    }

    /**
     * 初始化云推送服务。
     */
    private static void registerCloudPush(final Context context) {
        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        // Registration is asynchronous; the device ID is read from the service inside onSuccess.
        cloudPushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.i(" cloud init cloudchannel success, deviceId=" + cloudPushService.getDeviceId());
                applyPushChannelState(context, cloudPushService);
                // 发布获取到推送设备ID的事件
                EventBus.getDefault().post(new EventOnGetPushToken(cloudPushService.getDeviceId()));
                // 本地保存设备ID
                AppInfoUtils.saveDeviceUniqueValue(context, cloudPushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Failure is only logged: no EventOnGetPushToken is posted, no device ID is saved
                // and registration is not retried here.
                Logger.i(" cloud init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * 注册各个厂商推送.
     */
    private static void registerVendorPush(Application application, Context context) {
        // 初始化小米辅助推送
        MiPushRegister.register(context, MetaDataReader.getXiaomiAppId(context), MetaDataReader.getXiaomiAppKey(context));
        // 初始化华为辅助推送
        HuaWeiRegister.register(application);
        // 初始化OPPO推送
        OppoRegister.register(context, MetaDataReader.getOppoAppKey(context), MetaDataReader.getOppoAppSecret(context));
        // 注册魅族推送
        MeizuRegister.register(context, MetaDataReader.getMeizuAppId(context), MetaDataReader.getMeizuAppKey(context));
        // VIVO推送
        VivoRegister.register(context);
    }
}
