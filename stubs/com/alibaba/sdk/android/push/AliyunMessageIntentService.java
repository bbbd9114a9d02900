// Stand-in for the Alibaba Cloud push SDK's message service: there is no push server here; an intent
// started on this service (extras "kind", "title", "summary", "id" and the "ext." prefixed extras) is
// handed to the callback named by "kind", so the subclass gets what was sent to it.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class AliyunMessageIntentService extends IntentService {

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        String kind = intent.getStringExtra("kind");
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        Map<String, String> ext = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key.startsWith("ext.")) ext.put(key.substring(4), String.valueOf(extras.get(key)));
            }
        }
        String extJson = new JSONObject(ext).toString();
        Context context = getApplicationContext();
        if ("message".equals(kind)) {
            onMessage(context, new CPushMessage(title, summary));
        } else if ("notification".equals(kind)) {
            onNotification(context, title, summary, ext);
        } else if ("opened".equals(kind)) {
            onNotificationOpened(context, title, summary, extJson);
        } else if ("removed".equals(kind)) {
            onNotificationRemoved(context, intent.getStringExtra("id"));
        } else if ("inApp".equals(kind)) {
            // Here openType is always 0 and openActivity and openUrl are null, whereas the Alibaba
            // Cloud push SDK passes these values from the pushed notification itself.
            onNotificationReceivedInApp(context, title, summary, ext, 0, null, null);
        } else if ("noAction".equals(kind)) {
            onNotificationClickedWithNoAction(context, title, summary, extJson);
        }
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);
}
