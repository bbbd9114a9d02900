// Stand-in for the Baidu search SDK's geocoder: reverseGeoCode answers, on the main thread, with the
// places of the place list (standin.PlaceBook) within the radius of the point, nearest first, or
// RESULT_NOT_FOUND when there are none.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

import standin.PlaceBook;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<PlaceBook.Place> places = PlaceBook.nearby(null, option.location.latitude, option.location.longitude, option.radius);
        for (PlaceBook.Place place : places) {
            if (result.poiList.size() >= option.pageSize) break;
            result.poiList.add(PoiInfo.of(place, option.location));
        }
        if (result.poiList.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
