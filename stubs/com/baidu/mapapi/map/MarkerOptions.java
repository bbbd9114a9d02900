// Stand-in for the Baidu map SDK: the settings of a marker to add.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private int zIndex;
    private Bundle extraInfo;
    private boolean clickable = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        // A missing icon is accepted here, whereas the Baidu SDK also rejects a marker that has no
        // icon.
        if (position == null) throw new IllegalArgumentException("marker's position can not be null");
        Marker marker = new Marker(map, position, icon, zIndex);
        marker.extraInfo = extraInfo;
        map.core.pins.add(pin(marker));
        return marker;
    }

    private standin.MapCore.Pin pin(Marker marker) {
        standin.MapCore.Pin pin = new standin.MapCore.Pin(marker, position.latitude, position.longitude);
        pin.zIndex = zIndex;
        pin.clickable = clickable;
        return pin;
    }
}
