// Stand-in for the Alibaba Cloud push SDK's notification-opening activity: on creation it hands the
// intent's "title" and "summary" extras and the other extras (as strings) to onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras == null) return;
        Map<String, String> map = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!"title".equals(key) && !"summary".equals(key)) map.put(key, String.valueOf(extras.get(key)));
        }
        onSysNoticeOpened(extras.getString("title"), extras.getString("summary"), map);
    }

    protected abstract void onSysNoticeOpened(String title, String content, Map<String, String> extraMap);
}
