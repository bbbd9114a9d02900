// Stand-in for the Baidu map SDK: the map of a TextureMapView. No tiles are drawn; it keeps its camera,
// overlays, my-location data and info window, and reports camera changes, touches and marker taps to
// the listeners the app set.
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import standin.MapCore;
import standin.MapMath;

public class BaiduMap {

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** reason of onMapStatusChangeStart: a gesture, or a change the app made. */
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_CHANGE = 3;

    final MapCore core = new MapCore(12, 21);
    private final TextureMapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private OnMapTouchListener touchListener;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private InfoWindow infoWindow;

    BaiduMap(TextureMapView view) {
        this.view = view;
        core.setEvents(new MapCore.Events() {
            @Override
            public void onTouch(MotionEvent event) {
                if (touchListener != null) touchListener.onTouch(event);
            }

            @Override
            public void onCameraChangeStart(boolean byUser) {
                if (statusListener == null) return;
                statusListener.onMapStatusChangeStart(getMapStatus());
                statusListener.onMapStatusChangeStart(getMapStatus(), byUser ? REASON_GESTURE : REASON_DEVELOPER_CHANGE);
            }

            @Override
            public void onCameraChange() {
                if (statusListener != null) statusListener.onMapStatusChange(getMapStatus());
                placeInfoWindow();
            }

            @Override
            public void onCameraChangeFinish(boolean byUser) {
                if (statusListener != null) statusListener.onMapStatusChangeFinish(getMapStatus());
            }

            @Override
            public boolean onMarkerTap(Object marker) {
                return markerClickListener != null && markerClickListener.onMarkerClick((Marker) marker);
            }

            @Override
            public void onMapTap(double latitude, double longitude) {
            }
        });
    }

    public MapStatus getMapStatus() {
        double[] box = core.visible();
        return new MapStatus(new LatLng(core.latitude, core.longitude), (float) core.zoom,
                new LatLngBounds(new LatLng(box[2], box[3]), new LatLng(box[0], box[1])));
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /**
     * Moves the camera at once, the same as setMapStatus; the Baidu SDK animates the change over
     * time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) return;
        if (update.status != null) {
            LatLng target = update.status.target;
            core.moveTo(target == null ? core.latitude : target.latitude, target == null ? core.longitude : target.longitude,
                    update.status.zoom < 0 ? core.zoom : update.status.zoom);
        } else if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            double z = MapMath.fitZoom(b.southwest.latitude, b.southwest.longitude, b.northeast.latitude, b.northeast.longitude,
                    update.width > 0 ? update.width : core.width, update.height > 0 ? update.height : core.height, 0, core.maxZoom);
            core.moveTo((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2, z);
        } else {
            core.moveTo(core.latitude, core.longitude, core.zoom + update.zoomBy);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        core.pins.remove(core.pinOf(overlay));
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) view.removeView(infoWindow.view);
        infoWindow = window;
        if (window == null || window.view == null) return;
        if (window.view.getParent() == null) {
            view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        placeInfoWindow();
    }

    void placeInfoWindow() {
        if (infoWindow == null || infoWindow.view == null || infoWindow.position == null) return;
        View v = infoWindow.view;
        double[] p = MapMath.toScreen(infoWindow.position.latitude, infoWindow.position.longitude,
                core.latitude, core.longitude, core.zoom, core.width, core.height);
        v.setTranslationX((float) (p[0] - v.getWidth() / 2.0));
        v.setTranslationY((float) (p[1] - v.getHeight() + infoWindow.yOffset));
    }
}
