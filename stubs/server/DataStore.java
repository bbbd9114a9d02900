/*
 * In-memory data of the replacement server (stand-in for the portal's database): the records of
 * seed.json per collection, the single objects (appConfig, language packs, module configs), the
 * action table that says how each service/action is answered, plus what the app adds while running:
 * posted records, uploads, login sessions, on/off marks (collect, follow, like) and IM messages.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class DataStore {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final JsonObject seed;
    final Map<String, List<JsonObject>> collections = new ConcurrentHashMap<>();
    final Map<String, JsonElement> objects = new ConcurrentHashMap<>();
    final JsonObject actions;
    /** access token -> member id */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** refresh token -> member id */
    final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** mark set name -> "uid:id" entries (collect, follow, zan ...) */
    final Map<String, Set<String>> marks = new ConcurrentHashMap<>();
    /** uploaded files by their stored name */
    final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() / 1000);
    /** IM room -> user ids that joined it */
    final Map<String, Set<String>> rooms = new ConcurrentHashMap<>();
    /** pieces of chunked uploads: (token, module, file name) -> pieces by index */
    final Map<String, Map<Integer, byte[]>> chunks = new ConcurrentHashMap<>();

    static final class Upload {
        final String name;
        final String contentType;
        final byte[] data;
        final String module;

        Upload(String name, String contentType, byte[] data, String module) {
            this.name = name;
            this.contentType = contentType;
            this.data = data;
            this.module = module;
        }
    }

    private DataStore(JsonObject seed) {
        this.seed = seed;
        if (seed.has("now")) {
            long now = seed.get("now").getAsLong();
            shift(seed, System.currentTimeMillis() / 1000 - now, now);
        }
        JsonObject cols = seed.has("collections") ? seed.getAsJsonObject("collections") : new JsonObject();
        for (String name : cols.keySet()) {
            List<JsonObject> list = Collections.synchronizedList(new ArrayList<>());
            for (JsonElement e : cols.getAsJsonArray(name)) list.add(e.getAsJsonObject());
            collections.put(name, list);
        }
        JsonObject objs = seed.has("objects") ? seed.getAsJsonObject("objects") : new JsonObject();
        for (String name : objs.keySet()) objects.put(name, objs.get(name));
        actions = seed.has("actions") ? seed.getAsJsonObject("actions") : new JsonObject();
    }

    /** Moves every time (10-digit seconds within a year of now) by the given seconds, as text or number as it is. */
    private static void shift(JsonElement e, long by, long now) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) shift(x, by, now);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (String k : o.keySet()) {
            JsonElement v = o.get(k);
            if (v.isJsonPrimitive() && v.getAsString().matches("\\d{10}") && Math.abs(v.getAsLong() - now) < 366 * 86400L) {
                long t = v.getAsLong() + by;
                o.add(k, v.getAsJsonPrimitive().isString() ? new JsonPrimitive(String.valueOf(t)) : new JsonPrimitive(t));
            } else {
                shift(v, by, now);
            }
        }
    }

    public static DataStore load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new DataStore(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The records of a collection (created empty when absent); callers lock on the list to iterate. */
    public List<JsonObject> collection(String name) {
        return collections.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    public List<JsonObject> snapshot(String name) {
        List<JsonObject> list = collection(name);
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    public JsonElement object(String name) {
        return objects.get(name);
    }

    /** Adds a record, giving it the next id when it has none; returns the id. */
    public String add(String collection, JsonObject record) {
        List<JsonObject> list = collection(collection);
        synchronized (list) {
            if (!record.has("id") || record.get("id").isJsonNull() || record.get("id").getAsString().isEmpty()) {
                long max = 0;
                for (JsonObject o : list) {
                    try {
                        max = Math.max(max, Long.parseLong(str(o, "id")));
                    } catch (NumberFormatException ignored) {
                    }
                }
                record.addProperty("id", String.valueOf(max + 1));
            }
            list.add(0, record);
        }
        return str(record, "id");
    }

    public JsonObject find(String collection, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : snapshot(collection)) {
            if (value.equals(str(o, key))) return o;
        }
        return null;
    }

    public boolean remove(String collection, String key, String value) {
        List<JsonObject> list = collection(collection);
        synchronized (list) {
            return list.removeIf(o -> value.equals(str(o, key)));
        }
    }

    /** Flips or sets a mark; returns whether it is set afterwards. */
    public boolean mark(String set, String entry, Boolean on) {
        Set<String> s = marks.computeIfAbsent(set, k -> ConcurrentHashMap.newKeySet());
        boolean now = on == null ? !s.contains(entry) : on;
        if (now) s.add(entry);
        else s.remove(entry);
        return now;
    }

    public boolean marked(String set, String entry) {
        Set<String> s = marks.get(set);
        return s != null && s.contains(entry);
    }

    public String memberIdForToken(String token) {
        if (token == null || token.isEmpty()) return null;
        return sessions.get(token);
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        if (e.isJsonPrimitive()) return e.getAsString();
        return e.toString();
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    static Set<String> set(String... names) {
        return new HashSet<>(java.util.Arrays.asList(names));
    }
}
