// Stand-in for Google Maps: a marker on a map (position, icon, z-index).
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final float zIndex;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.zIndex = options.zIndex;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
