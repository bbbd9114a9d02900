// Stand-in for Alibaba mobile analytics (MAN): the calls the app makes at start; nothing is sent.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {
    public void turnOnDebug() {
    }

    public void turnOffCrashReporter() {
    }

    public void init(Application application, Context context) {
    }
}
