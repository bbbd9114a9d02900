/*
 * Receives the Aliyun push SDK callbacks that AppInitializer.initPush routes to this service. Most
 * callbacks only log. onNotification rebuilds the notification locally with a badge count.
 * onNotificationClickedWithNoAction parses the extras JSON and opens either a chat or a URL in
 * HomeActivity.
 */
package cn.calsaza;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.calsaza.q.o.locate.SkinPreferences;
import cn.calsaza.app.prefs.BadgeUtil;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.kumanIM.KMUserInfo;
import cn.calsaza.uikit.ui.home.HomeActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import cn.calsaza.R;

import java.util.Map;

/**
 * 自定义的 IntentService.
 * <p>
 * SDK 收到通知后会以 Call Service Method 方式通知应用, 应用可以在对应的方法中处理收到的消息.
 */
public class MyMessageIntentService extends AliyunMessageIntentService {

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        Logger.i("MyMessageIntentService, 收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> map) {
        Logger.i("MyMessageIntentService, 收到一条推送通知 ： " + title + ", summary:" + summary + ", extraMap: " + map);

        // Without extras or a context, no local notification is shown.
        if (map == null || context == null) return;
        //解析badge
        String badge = map.get("badge");
        String id = map.get("_ALIYUN_NOTIFICATION_ID_");
        // A missing badge counts as 1 and a missing id as 0; for example, extras {badge: "3"} give
        // badgeCount 3 and notificationId 0. Non-numeric text makes Integer.parseInt throw NumberFormatException.
        int badgeCount = TextUtils.isEmpty(badge) ? 1 : Integer.parseInt(badge);
        int notificationId = TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
        // Uses channel "huoniao", which AppInitializer.createDefaultChannel creates on Android 8.0
        // and later; the title and text are the callback's title and summary.
        Notification notification = new NotificationCompat.Builder(context, "huoniao").setSmallIcon(R.mipmap.icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon)).setContentTitle(title).setContentText(summary).build();
        //显示和设置角标数量
        BadgeUtil.showNotification(context, notification, notificationId, badgeCount);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Logger.i("MyMessageIntentService, onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Logger.i("MyMessageIntentService, onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> map, int openType, String openActivity, String openUrl) {
        Logger.i("MyMessageIntentService, onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + map + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Logger.i("MyMessageIntentService, onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        // extraMap holds the extras as JSON text; any type other than "im", including a missing one,
        // takes the URL branch.
        JSONObject jsonObject = JSON.parseObject(extraMap);
        if (jsonObject == null) jsonObject = new JSONObject();

        // 消息类型，url：跳转链接；im：即时通讯消息
        final String type = jsonObject.getString("type");

        // 即时通讯
        if (!TextUtils.isEmpty(type) && "im".equals(type)) {

            // 消息接收人
            String to = jsonObject.getString("to");

            // 消息发送人
            String from = jsonObject.getString("from");

            // The push carries only user IDs, so the remaining KMUserInfo fields are passed empty.
            HomeActivity.startForChat(context, new KMUserInfo(to, "", ""), new KMUserInfo(from, "", ""));

            // 普通消息跳转链接
        } else {
            // 跳转url
            String jumpUrl = jsonObject.getString("url");
            //获取皮肤设置
            HomeActivity.startWithUrl(context, jumpUrl, SkinPreferences.getSkin(getApplicationContext()));
        }
    }
}
