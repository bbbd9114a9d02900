/*
 * Stand-in for the map web services the app calls at fixed outside hosts (these host names are pointed
 * at 127.0.0.1 by the JVM setting -Djdk.net.hosts.file=stubs/server/map-hosts, see README): Google's
 * Places web API (maps.googleapis.com /maps/api/place/nearbysearch/json and textsearch/json, answered
 * from the place list of stubs/places.json through standin.PlaceBook) and the three static map images
 * (restapi.amap.com /v3/staticmap, api.map.baidu.com /staticimage, maps.googleapis.com
 * /maps/api/staticmap: a plain PNG of the asked size). Listens on 127.0.0.1:80 (http) and :443 (https,
 * with the key of the key store that the JVM also trusts: -Djavax.net.ssl.trustStore). start() runs it
 * as a process of its own (an https listener inside the Robolectric JVM resets every connection), which
 * ends when stop() closes its input or the starting JVM goes away.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import standin.PlaceBook;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MapServices {
    /** Places per page of a nearby search, as Google's (the area itself first, then the places). */
    static final int PAGE = 20;

    private final Process process;

    private MapServices(Process process) {
        this.process = process;
    }

    /** Starts the services in a new JVM of this class path, the settings passed on, and waits until they answer; those of another launch already answering (README's two members) serve this one. */
    public static MapServices start() {
        try (java.net.Socket running = new java.net.Socket("127.0.0.1", 443)) {
            return new MapServices(null);
        } catch (java.io.IOException none) {
            // none yet: started here
        }
        java.util.List<String> command = new java.util.ArrayList<>(java.util.List.of(
                System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
        for (String key : new String[] {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "stubs.location", "stubs.places", "server.log"}) {
            if (System.getProperty(key) != null) command.add("-D" + key + "=" + System.getProperty(key));
        }
        command.add(MapServices.class.getName());
        try {
            Process p = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.INHERIT)
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            for (int i = 0; i < 200 && p.isAlive(); i++) {
                try (java.net.Socket s = new java.net.Socket("127.0.0.1", 443)) {
                    return new MapServices(p);
                } catch (java.io.IOException notYet) {
                    Thread.sleep(50);
                }
            }
            p.destroy();
            throw new IllegalStateException("map services did not start on 127.0.0.1:80/443");
        } catch (java.io.IOException | InterruptedException e) {
            throw new IllegalStateException("map services could not start", e);
        }
    }

    public void stop() {
        if (process == null) return; // another launch's
        try {
            process.getOutputStream().close();
            process.waitFor();
        } catch (java.io.IOException | InterruptedException e) {
            process.destroy();
        }
    }

    public static void main(String[] args) throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", MapServices::handle);
            s.start();
        }
        while (System.in.read() >= 0) {
            // runs until the starting JVM closes the input (stop()) or ends
        }
        System.exit(0);
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = new LinkedHashMap<>();
        ReplacementServer.parseQuery(ex.getRequestURI().getRawQuery(), q);
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "image/png";
        int status = 200;
        if (path.equals("/maps/api/place/nearbysearch/json")) {
            body = nearby(q).toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.equals("/maps/api/place/textsearch/json")) {
            body = text(q).toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.equals("/v3/staticmap") || path.equals("/staticimage") || path.equals("/maps/api/staticmap")) {
            // size=750*300 (AMap), 750x300 (Google), width=300&height=100 (Baidu)
            String[] size = q.getOrDefault("size", q.getOrDefault("width", "400") + "x" + q.getOrDefault("height", "300")).split("[x*]");
            body = Images.png(path + "/" + size[0] + "x" + size[1]);
        } else {
            status = 404;
            body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        if (Boolean.getBoolean("server.log")) System.out.println("[maps] " + ex.getRequestURI() + " -> " + status + " " + type);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** nearbysearch: the places within radius of location, nearest first, a page at a time (pagetoken = where the page starts). */
    static JsonObject nearby(Map<String, String> q) {
        String[] at = q.getOrDefault("location", "0,0").split(",");
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
        double radius = q.getOrDefault("radius", "").isEmpty() ? 50000 : Double.parseDouble(q.get("radius"));
        List<PlaceBook.Place> places = PlaceBook.nearby("", lat, lng, radius);
        int from = q.getOrDefault("pagetoken", "").isEmpty() ? 0 : Integer.parseInt(q.get("pagetoken"));
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        PlaceBook.Place near = PlaceBook.nearest(lat, lng);
        if (from < places.size()) {
            // the area the location lies in comes first on each page, as Google lists the locality
            JsonObject area = result(near.district, lat, lng);
            area.addProperty("vicinity", near.city);
            results.add(area);
        }
        int to = Math.min(places.size(), from + PAGE - 1);
        for (PlaceBook.Place p : places.subList(Math.min(from, to), to)) {
            JsonObject o = result(p.name, p.latitude, p.longitude);
            o.addProperty("vicinity", p.address);
            results.add(o);
        }
        answer.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        answer.add("results", results);
        if (to < places.size()) answer.addProperty("next_page_token", String.valueOf(to));
        return answer;
    }

    /** textsearch: the places whose name or address holds the query ("keyword in city": within that city when the list has it). */
    static JsonObject text(Map<String, String> q) {
        String query = q.getOrDefault("query", "");
        int in = query.lastIndexOf(" in ");
        String city = in < 0 ? null : query.substring(in + 4);
        if (city != null && PlaceBook.search("", city).isEmpty()) city = null; // no city of the list ("in null"): anywhere
        List<PlaceBook.Place> places = PlaceBook.search(in < 0 ? query : query.substring(0, in), city);
        JsonArray results = new JsonArray();
        for (PlaceBook.Place p : places) {
            JsonObject o = result(p.name, p.latitude, p.longitude);
            o.addProperty("formatted_address", p.address);
            results.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        answer.add("results", results);
        return answer;
    }

    private static JsonObject result(String name, double lat, double lng) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.add("geometry", geometry);
        return o;
    }
}
