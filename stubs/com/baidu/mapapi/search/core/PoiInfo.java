// Stand-in for the Baidu search SDK: one place of a search answer, with its distance in metres from
// the point searched around (0 when the search had no point).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import standin.PlaceBook;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
    private int distance;

    public int getDistance() {
        return distance;
    }

    /** For the search stand-ins: a place of the list, measured from the point (null: no point). */
    public static PoiInfo of(PlaceBook.Place place, LatLng from) {
        PoiInfo info = new PoiInfo();
        info.name = place.name;
        info.address = place.address;
        info.location = new LatLng(place.latitude, place.longitude);
        if (from != null) {
            info.distance = (int) Math.round(PlaceBook.distance(from.latitude, from.longitude, place.latitude, place.longitude));
        }
        return info;
    }
}
