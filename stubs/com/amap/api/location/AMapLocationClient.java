// Stand-in for the AMap location SDK (device location): startLocation() reports, on the main thread,
// the location the setting gives (standin.PlaceBook: -Dstubs.location or stubs/places.json) to the
// listeners, with its address parts and the nearest place's name as the AOI; without a location it
// reports error code 1 "no location set".
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.PlaceBook;

public class AMapLocationClient {
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) return;
            AMapLocation location = locate();
            for (AMapLocationListener listener : new ArrayList<>(listeners)) listener.onLocationChanged(location);
            if (option.onceLocation) started = false;
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listeners.clear();
    }

    private AMapLocation locate() {
        AMapLocation result = new AMapLocation();
        PlaceBook.Place here = PlaceBook.location();
        if (here == null) return result;
        result.errorCode = AMapLocation.LOCATION_SUCCESS;
        result.errorInfo = "success";
        result.latitude = here.latitude;
        result.longitude = here.longitude;
        if (option.needAddress) {
            result.address = here.address;
            result.province = here.province;
            result.city = here.city;
            result.district = here.district;
            PlaceBook.Place near = PlaceBook.nearest(here.latitude, here.longitude);
            result.aoiName = near != null ? near.name : here.name;
        }
        return result;
    }
}
