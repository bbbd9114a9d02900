// Shared by the map stand-ins (Baidu, AMap, Google): Web-Mercator arithmetic for a camera (centre and
// zoom) on a view of a given pixel size, so the maps can answer their visible bounds and fit bounds.
package standin;

public final class MapMath {
    private MapMath() {
    }

    private static double worldSize(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double x(double lng, double zoom) {
        return (lng + 180) / 360 * worldSize(zoom);
    }

    private static double y(double lat, double zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize(zoom);
    }

    private static double lng(double x, double zoom) {
        return x / worldSize(zoom) * 360 - 180;
    }

    private static double lat(double y, double zoom) {
        double n = Math.PI - 2 * Math.PI * y / worldSize(zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** {south, west, north, east} seen by a width x height view centred on lat/lng at zoom. */
    public static double[] visible(double latitude, double longitude, double zoom, int width, int height) {
        double cx = x(longitude, zoom), cy = y(latitude, zoom);
        return new double[]{lat(cy + height / 2.0, zoom), lng(cx - width / 2.0, zoom),
                lat(cy - height / 2.0, zoom), lng(cx + width / 2.0, zoom)};
    }

    /** Zoom (at most maxZoom) at which the box south/west/north/east fits a width x height view less padding. */
    public static double fitZoom(double south, double west, double north, double east, int width, int height, int padding, double maxZoom) {
        int w = Math.max(1, width - 2 * padding), h = Math.max(1, height - 2 * padding);
        double dx = Math.abs(x(east, 0) - x(west, 0)), dy = Math.abs(y(south, 0) - y(north, 0));
        double zx = dx == 0 ? maxZoom : Math.log(w / dx) / Math.log(2);
        double zy = dy == 0 ? maxZoom : Math.log(h / dy) / Math.log(2);
        // a hair below the exact fit, so points on the edge stay inside despite rounding
        return Math.max(0, Math.min(maxZoom, Math.min(zx, zy) - 1e-6));
    }

    /** Screen position {x, y} of lat/lng in a width x height view centred on centreLat/centreLng at zoom. */
    public static double[] toScreen(double latitude, double longitude, double centreLat, double centreLng, double zoom, int width, int height) {
        return new double[]{x(longitude, zoom) - x(centreLng, zoom) + width / 2.0, y(latitude, zoom) - y(centreLat, zoom) + height / 2.0};
    }

    /** {lat, lng} of the centre after the content is dragged by dx, dy pixels. */
    public static double[] pan(double centreLat, double centreLng, double zoom, double dx, double dy) {
        return new double[]{lat(y(centreLat, zoom) - dy, zoom), lng(x(centreLng, zoom) - dx, zoom)};
    }
}
