// Stand-in for the Baidu location SDK (device location): start() reports, on the main thread, the
// location the setting gives (standin.PlaceBook: -Dstubs.location or stubs/places.json) to every
// registered listener, with the address parts and nearby places of the list; without a location it
// reports a failed fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.PlaceBook;

public class LocationClient {
    private static boolean agreePrivacy;

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) return;
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        PlaceBook.Place here = PlaceBook.location();
        if (here == null) return result;
        result.locType = BDLocation.TYPE_NETWORK;
        result.locTypeDescription = "location from the setting";
        result.latitude = here.latitude;
        result.longitude = here.longitude;
        // Address parts are filled whether or not the option asked for an address; the Baidu SDK
        // returns them only after setIsNeedAddress(true).
        result.province = here.province;
        result.city = here.city;
        result.district = here.district;
        result.town = here.town;
        result.addrStr = here.address;
        if (option.needPoiList) {
            for (PlaceBook.Place place : PlaceBook.nearby(null, here.latitude, here.longitude, 1000)) {
                result.poiList.add(new Poi(place.name));
            }
        }
        return result;
    }
}
