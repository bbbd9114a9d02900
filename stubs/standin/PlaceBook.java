// Shared by the map, location and place-search stand-ins (Baidu, AMap, Google): the device location and
// a small place list, read from a data file (system property "stubs.places", default stubs/places.json
// under the working directory). The system property "stubs.location" ("lat,lng") overrides the
// location given in the file ("none": no location). Searches filter the list on what the caller asks; nothing is made up.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PlaceBook {

    /** One place of the list (also the device location). */
    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final String town;
        public final String street;
        public final double latitude;
        public final double longitude;

        Place(JSONObject o, double latitude, double longitude) {
            id = o.optString("id", "");
            name = o.optString("name", "");
            address = o.optString("address", "");
            province = o.optString("province", "");
            city = o.optString("city", "");
            district = o.optString("district", "");
            town = o.optString("town", "");
            street = o.optString("street", "");
            this.latitude = latitude;
            this.longitude = longitude;
        }

        Place(JSONObject o) {
            this(o, o.optDouble("lat", 0), o.optDouble("lng", 0));
        }
    }

    private static List<Place> places;
    private static Place location;
    private static boolean loaded;

    private PlaceBook() {
    }

    private static synchronized void load() {
        if (loaded) return;
        loaded = true;
        places = new ArrayList<>();
        JSONObject data = null;
        File file = new File(System.getProperty("stubs.places", "stubs/places.json"));
        try {
            if (file.isFile()) {
                data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.err.println("PlaceBook: cannot read " + file + ": " + e);
        }
        if (data != null) {
            JSONArray list = data.optJSONArray("places");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o != null) places.add(new Place(o));
            }
            JSONObject loc = data.optJSONObject("location");
            if (loc != null) location = new Place(loc);
        }
        String override = System.getProperty("stubs.location");
        if ("none".equals(override)) location = null; // the device has no location fix
        if (override != null && override.contains(",")) {
            String[] parts = override.split(",");
            try {
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                Place near = nearestOf(lat, lng);
                location = new Place(near == null ? new JSONObject() : toJson(near), lat, lng);
            } catch (NumberFormatException e) {
                System.err.println("PlaceBook: bad stubs.location " + override);
            }
        }
    }

    private static JSONObject toJson(Place p) {
        JSONObject o = new JSONObject();
        try {
            o.put("province", p.province).put("city", p.city).put("district", p.district)
                    .put("town", p.town).put("street", p.street).put("address", p.address).put("name", p.name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** The device location the setting gives, or null when none is set. */
    public static Place location() {
        load();
        return location;
    }

    /** Places whose name or address holds the query (all when it is empty), within city if one is given. */
    public static List<Place> search(String query, String city) {
        load();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<Place> result = new ArrayList<>();
        for (Place p : places) {
            if (city != null && !city.isEmpty() && !sameCity(p.city, city)) continue;
            if (q.isEmpty() || p.name.toLowerCase(Locale.ROOT).contains(q) || p.address.toLowerCase(Locale.ROOT).contains(q)) {
                result.add(p);
            }
        }
        return result;
    }

    /** Places matching the query within radius metres of the point, nearest first (radius <= 0: no limit). */
    public static List<Place> nearby(String query, double latitude, double longitude, double radius) {
        List<Place> result = new ArrayList<>();
        for (Place p : search(query, null)) {
            if (radius <= 0 || distance(latitude, longitude, p.latitude, p.longitude) <= radius) result.add(p);
        }
        Collections.sort(result, Comparator.comparingDouble(p -> distance(latitude, longitude, p.latitude, p.longitude)));
        return result;
    }

    /** The place nearest to the point, or null when the list is empty. */
    public static Place nearest(double latitude, double longitude) {
        load();
        return nearestOf(latitude, longitude);
    }

    private static Place nearestOf(double latitude, double longitude) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : places) {
            double d = distance(latitude, longitude, p.latitude, p.longitude);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    private static boolean sameCity(String a, String b) {
        String x = a.endsWith("市") ? a.substring(0, a.length() - 1) : a;
        String y = b.endsWith("市") ? b.substring(0, b.length() - 1) : b;
        return x.equalsIgnoreCase(y);
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371008.8;
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
