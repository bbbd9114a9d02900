// Stand-in for the Baidu map SDK: great-circle distance in metres between two points.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import standin.PlaceBook;

public class DistanceUtil {
    public static double getDistance(LatLng a, LatLng b) {
        if (a == null || b == null) return -1;
        return PlaceBook.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
