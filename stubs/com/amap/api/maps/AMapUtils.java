// Stand-in for the AMap map SDK: straight-line distance in metres between two points.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

import standin.PlaceBook;

public class AMapUtils {
    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) return 0;
        return (float) PlaceBook.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
