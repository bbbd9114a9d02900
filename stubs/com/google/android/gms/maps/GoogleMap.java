// Stand-in for Google Maps (needs Play services): the map of a MapView. No tiles are drawn; it keeps its
// camera and markers and hands marker taps to the listener the app set; an untaken tap centres the
// camera on the marker.
package com.google.android.gms.maps;

import android.view.MotionEvent;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import standin.MapCore;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final MapCore core = new MapCore(2, 21);
    private OnMarkerClickListener markerClickListener;

    GoogleMap() {
        core.setEvents(new MapCore.Events() {
            @Override
            public void onTouch(MotionEvent event) {
            }

            @Override
            public void onCameraChangeStart(boolean byUser) {
            }

            @Override
            public void onCameraChange() {
            }

            @Override
            public void onCameraChangeFinish(boolean byUser) {
            }

            @Override
            public boolean onMarkerTap(Object marker) {
                Marker m = (Marker) marker;
                if (markerClickListener != null && markerClickListener.onMarkerClick(m)) return true;
                // The real map animates the camera and opens the marker's info window here; this
                // stub jumps the camera and shows no window.
                if (m.getPosition() != null) core.moveTo(m.getPosition().latitude, m.getPosition().longitude, core.zoom);
                return true;
            }

            @Override
            public void onMapTap(double latitude, double longitude) {
            }
        });
    }

    public void moveCamera(CameraUpdate update) {
        // A null update is ignored here, while the real map throws.
        if (update != null && update.target != null) core.moveTo(update.target.latitude, update.target.longitude, update.zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        // A marker with no position gets a pin at 0,0 in this stub, while the real map rejects
        // options without a position.
        MapCore.Pin pin = new MapCore.Pin(marker, marker.getPosition() == null ? 0 : marker.getPosition().latitude,
                marker.getPosition() == null ? 0 : marker.getPosition().longitude);
        pin.zIndex = marker.getZIndex();
        core.pins.add(pin);
        return marker;
    }

    public void clear() {
        core.pins.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Projection getProjection() {
        return new Projection(core);
    }
}
