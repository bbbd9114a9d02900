// Stand-in for the AMap location SDK: the listener the app sets.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
