/*
 * Starts third-party SDKs after marking the privacy prompt as shown: Umeng, Aliyun cloud push plus
 * the vendor push channels, then Baidu location and map with the privacy agreement passed in, and
 * finally the Qupai HTTP client. Cloud push registration reports back through a callback. On
 * success it applies the user's push on/off setting, posts the device id over EventBus and stores
 * it as the device's unique value. init does not wait for that callback, so the later SDKs start
 * before the device id is known.
 */
package cn.calsaza.q.o.locate;

import android.content.Context;

import cn.calsaza.AppConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.uikit.common.event.EventOnGetPushToken;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;

public class PushInitializer {


    public static void init(final Context context) {
        // A null context returns before any SDK is touched.
        if (null == context) {
            return;
        }

        // This must run before the Baidu calls below, which read the flag back; here they
        // therefore always receive true.
        AppInfoUtils.setPrivacyShown(context.getApplicationContext(), true);

        UMConfigure.init(context.getApplicationContext(), AppConfig.getInstance().getWeixinAppId(), "Umeng",
            UMConfigure.DEVICE_TYPE_PHONE, "");

        // 云推送
        registerCloudPush(context.getApplicationContext());

        // 厂商通道
        registerVendorPush(context.getApplicationContext());

        // The agreement is given to both Baidu SDKs before SDKInitializer.initialize, so the map
        // SDK starts with it already set.
        LocationClient.setAgreePrivacy(AppInfoUtils.isPrivacyShown(context));
        SDKInitializer.setAgreePrivacy(context.getApplicationContext(), AppInfoUtils.isPrivacyShown(context));
        SDKInitializer.initialize(context.getApplicationContext());

        QupaiHttpFinal.getInstance().initOkHttpFinal();

    }


    /**
     * Turns the Aliyun channel on when the stored push setting is enabled and off otherwise. Both
     * outcomes are only logged, and a failure is not retried or reported to anyone.
     */
    private static void setPushChannel(Context context, final CloudPushService cloudPushService) {
        if (RealmHelper.isPushEnabled(context)) {
            cloudPushService.turnOnPushChannel(new CommonCallback() {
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
            cloudPushService.turnOffPushChannel(new CommonCallback() {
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
     * 注册云推送服务到ALiYunSDK
     *
     * @param applicationContext Context
     */
    private static void registerCloudPush(final Context applicationContext) {
        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        cloudPushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // A device id exists only after successful registration; the channel setting, the
                // EventOnGetPushToken event and the saved unique value all depend on it.
                Logger.i(" cloud init cloudchannel success, deviceId=" + cloudPushService.getDeviceId());
                setPushChannel(applicationContext, cloudPushService);

                EventBus.getDefault().post(new EventOnGetPushToken(cloudPushService.getDeviceId()));

                AppInfoUtils.saveDeviceUniqueValue(applicationContext, cloudPushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // On failure nothing is posted and no device id is saved.
                Logger.i(" cloud init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:"+errorMessage);
            }
        });
    }




    /**
     * Registers the Xiaomi, Huawei, Oppo, Meizu and Vivo channels with ids and keys from
     * AppConfig. Huawei takes the Application held by AppConfig rather than the passed context,
     * and Vivo takes no ids here.
     */
    private static void registerVendorPush(Context context) {
        AppConfig appConfig = AppConfig.getInstance();
        MiPushRegister.register(context, appConfig.getMiPushAppId(), appConfig.getMiPushAppKey()); // 初始化小米辅助推送
        HuaWeiRegister.register(appConfig.getApplication());
        OppoRegister.register(context, appConfig.getOppoAppId(), appConfig.getOppoAppKey());
        MeizuRegister.register(context, appConfig.getMeizuAppId(), appConfig.getMeizuAppKey());
        VivoRegister.register(context);
    }

}
