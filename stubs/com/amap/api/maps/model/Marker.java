// Stand-in for the AMap map SDK: a marker on a map; it keeps the object the app attaches and can open
// its info window.
package com.amap.api.maps.model;

public class Marker {
    /** What the map does for a marker: open its info window, take it off the map. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void remove(Marker marker);
    }

    private final Host host;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private Object object;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void destroy() {
        host.remove(this);
    }
}
