// Shared by the map stand-ins (Baidu, AMap, Google): the state of one map view with no tiles drawn:
// its camera (centre, zoom), its pixel size, the markers put on it, and the touch handling that drags
// the camera or taps a marker. Each SDK's map reports these to the callbacks the app set.
package standin;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class MapCore {

    /** What a map hears from its core. */
    public interface Events {
        void onTouch(MotionEvent event);

        void onCameraChangeStart(boolean byUser);

        void onCameraChange();

        void onCameraChangeFinish(boolean byUser);

        /** true when the tap was taken (a marker listener consumed it). */
        boolean onMarkerTap(Object marker);

        void onMapTap(double latitude, double longitude);
    }

    /** A marker as the core sees it. */
    public static final class Pin {
        public final Object marker;
        public double latitude;
        public double longitude;
        public float zIndex;
        public boolean clickable = true;

        public Pin(Object marker, double latitude, double longitude) {
            this.marker = marker;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public double latitude;
    public double longitude;
    public double zoom;
    public int width;
    public int height;
    public final double maxZoom;
    public final List<Pin> pins = new ArrayList<>();
    private Events events;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapCore(double zoom, double maxZoom) {
        PlaceBook.Place here = PlaceBook.location();
        if (here != null) {
            latitude = here.latitude;
            longitude = here.longitude;
        }
        this.zoom = zoom;
        this.maxZoom = maxZoom;
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    /** Moves the camera (a change the app asked for) and reports start, change and finish. */
    public void moveTo(double latitude, double longitude, double zoom) {
        if (events != null) events.onCameraChangeStart(false);
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = Math.max(0, Math.min(maxZoom, zoom));
        if (events != null) {
            events.onCameraChange();
            events.onCameraChangeFinish(false);
        }
    }

    /** Camera that frames the box south/west/north/east with padding pixels: {lat, lng, zoom}. */
    public double[] fit(double south, double west, double north, double east, int padding) {
        double z = MapMath.fitZoom(south, west, north, east, width, height, padding, maxZoom);
        return new double[]{(south + north) / 2, (west + east) / 2, z};
    }

    /** {south, west, north, east} now in view. */
    public double[] visible() {
        return MapMath.visible(latitude, longitude, zoom, width, height);
    }

    public Pin pinOf(Object marker) {
        for (Pin pin : pins) {
            if (pin.marker == marker) return pin;
        }
        return null;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (events != null) events.onTouch(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > 8) {
                    dragging = true;
                    if (events != null) events.onCameraChangeStart(true);
                }
                if (dragging) {
                    double[] centre = MapMath.pan(latitude, longitude, zoom, event.getX() - lastX, event.getY() - lastY);
                    latitude = centre[0];
                    longitude = centre[1];
                    lastX = event.getX();
                    lastY = event.getY();
                    if (events != null) events.onCameraChange();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (events != null) events.onCameraChangeFinish(true);
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        Pin best = null;
        double bestDistance = 48;
        for (Pin pin : pins) {
            if (!pin.clickable) continue;
            double[] p = MapMath.toScreen(pin.latitude, pin.longitude, latitude, longitude, zoom, width, height);
            double d = Math.hypot(p[0] - x, p[1] - y);
            if (d < bestDistance || (d == bestDistance && best != null && pin.zIndex > best.zIndex)) {
                bestDistance = d;
                best = pin;
            }
        }
        if (events == null) return;
        if (best != null && events.onMarkerTap(best.marker)) return;
        double[] centre = MapMath.pan(latitude, longitude, zoom, width / 2.0 - x, height / 2.0 - y);
        events.onMapTap(centre[0], centre[1]);
    }
}
