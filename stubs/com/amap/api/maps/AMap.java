// Stand-in for the AMap map SDK: the map of a TextureMapView. No tiles are drawn; it keeps its camera,
// markers, my-location settings and info window, and reports gestures, camera changes and marker taps
// to the listeners the app set.
package com.amap.api.maps;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import standin.MapCore;
import standin.MapMath;

/**
 * Keeps camera, pins and listeners in a MapCore and turns its events into SDK callbacks; gestures
 * reach the listener only as onDown, onUp and onMapStable, unlike the SDK, which also reports
 * taps, scrolls, flings and long presses.
 */
public class AMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final MapCore core = new MapCore(10, 20);
    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Marker.Host host;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private AMapGestureListener gestureListener;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private Marker infoMarker;
    private View infoView;

    AMap(TextureMapView view) {
        this.view = view;
        host = new Marker.Host() {
            @Override
            public void showInfoWindow(Marker marker) {
                openInfoWindow(marker);
            }

            @Override
            public void remove(Marker marker) {
                core.pins.remove(core.pinOf(marker));
                if (infoMarker == marker) openInfoWindow(null);
            }
        };
        core.setEvents(new MapCore.Events() {
            @Override
            public void onTouch(MotionEvent event) {
                if (gestureListener == null) return;
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) gestureListener.onDown(event.getX(), event.getY());
                if (event.getActionMasked() == MotionEvent.ACTION_UP) gestureListener.onUp(event.getX(), event.getY());
            }

            @Override
            public void onCameraChangeStart(boolean byUser) {
            }

            @Override
            public void onCameraChange() {
                if (cameraChangeListener != null) cameraChangeListener.onCameraChange(position());
                placeInfoWindow();
            }

            @Override
            public void onCameraChangeFinish(boolean byUser) {
                if (cameraChangeListener != null) cameraChangeListener.onCameraChangeFinish(position());
                if (gestureListener != null) gestureListener.onMapStable();
            }

            @Override
            public boolean onMarkerTap(Object marker) {
                if (markerClickListener != null && markerClickListener.onMarkerClick((Marker) marker)) return true;
                openInfoWindow((Marker) marker);
                return true;
            }

            @Override
            public void onMapTap(double latitude, double longitude) {
            }
        });
    }

    private CameraPosition position() {
        return new CameraPosition(new LatLng(core.latitude, core.longitude), (float) core.zoom);
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /**
     * Jumps to the new camera at once, just like moveCamera; the SDK animates the change over
     * time.
     */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    private void apply(CameraUpdate update) {
        if (update == null) return;
        if (update.bounds != null) {
            double[] c = core.fit(update.bounds.southwest.latitude, update.bounds.southwest.longitude,
                    update.bounds.northeast.latitude, update.bounds.northeast.longitude, update.padding);
            core.moveTo(c[0], c[1], c[2]);
        } else if (update.target != null) {
            core.moveTo(update.target.latitude, update.target.longitude, update.zoom);
        }
    }

    public Projection getProjection() {
        return new Projection(core);
    }

    /**
     * These settings are only stored; no zoom buttons are drawn, unlike the SDK.
     */
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(host, options);
        LatLng p = marker.getPosition();
        MapCore.Pin pin = new MapCore.Pin(marker, p == null ? 0 : p.latitude, p == null ? 0 : p.longitude);
        core.pins.add(pin);
        return marker;
    }

    /**
     * Only stored: nothing locates the device or draws the my-location dot, unlike the SDK.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    private void openInfoWindow(Marker marker) {
        if (infoView != null) view.removeView(infoView);
        infoView = null;
        infoMarker = marker;
        if (marker == null || infoWindowAdapter == null) return;
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        if (window == null) return;
        infoView = window;
        view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    void placeInfoWindow() {
        if (infoView == null || infoMarker == null || infoMarker.getPosition() == null) return;
        double[] p = MapMath.toScreen(infoMarker.getPosition().latitude, infoMarker.getPosition().longitude,
                core.latitude, core.longitude, core.zoom, core.width, core.height);
        // The window's bottom centre sits on the marker's point itself, not above its icon as in
        // the SDK.
        infoView.setTranslationX((float) (p[0] - infoView.getWidth() / 2.0));
        infoView.setTranslationY((float) (p[1] - infoView.getHeight()));
    }
}
