// Stand-in for Alibaba mobile analytics (MAN): no analytics server here; the analytics object records
// nothing and sends nothing.
package com.alibaba.sdk.android.man;

public class MANService {
    private final MANAnalytics analytics = new MANAnalytics();

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}
