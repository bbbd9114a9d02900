/*
 * Part of the replacement server (portal-server stand-in): several of the app's models read the same
 * stored record under different key names. seed.json "aliases" names, per collection (or "*" for
 * all), the extra keys a reply carries and the stored key each is read from, optionally converted:
 * "key": "stored" ("a.b" = key b of nested object a) | "stored:bool" (1/"1"/true -> true) | "stored:int" | "stored:str" |
 * "stored:dist" (metres -> "1.5km", "250.5m") | "stored:ago" (a time in seconds -> "刚刚", "5分钟前", "2小时前", "3天前") |
 * "stored:first" (first element of an array) | "stored:objs.k" (["a"] -> [{"k":"a"}]) | "stored@set" (a nested object, aliased by set "set",
 * or each object of a nested array). The stored record itself is not changed.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Aliases {
    private Aliases() {
    }

    static JsonObject present(DataStore store, String collection, JsonObject row) {
        JsonObject all = store.seed.has("aliases") ? store.seed.getAsJsonObject("aliases") : null;
        if (all == null) return row;
        JsonObject own = all.has(collection) ? all.getAsJsonObject(collection) : null;
        JsonObject any = all.has("*") ? all.getAsJsonObject("*") : null;
        if (own == null && any == null) return row;
        JsonObject out = row.deepCopy();
        if (any != null) apply(store, any, row, out);
        if (own != null) apply(store, own, row, out);
        return out;
    }

    private static void apply(DataStore store, JsonObject aliases, JsonObject row, JsonObject out) {
        for (String key : aliases.keySet()) {
            String spec = aliases.get(key).getAsString();
            // a stored key wins, unless the alias re-presents that same key's nested objects ("key@set")
            if (out.has(key) && !spec.startsWith(key + "@")) continue;
            String set = null;
            String conv = "";
            int at = spec.indexOf('@');
            if (at >= 0) {
                set = spec.substring(at + 1);
                spec = spec.substring(0, at);
            }
            int colon = spec.indexOf(':');
            if (colon >= 0) {
                conv = spec.substring(colon + 1);
                spec = spec.substring(0, colon);
            }
            JsonElement v = get(out, spec);
            if (v == null || v.isJsonNull()) continue;
            if (set != null) {
                if (v.isJsonObject()) {
                    v = present(store, set, v.getAsJsonObject());
                } else if (v.isJsonArray()) {
                    JsonArray a = new JsonArray();
                    for (JsonElement e : v.getAsJsonArray()) a.add(e.isJsonObject() ? present(store, set, e.getAsJsonObject()) : e);
                    v = a;
                }
            }
            out.add(key, convert(v, conv));
        }
    }

    /** a stored value; "a.b" reads key b of the nested object a */
    private static JsonElement get(JsonObject row, String path) {
        JsonElement v = row;
        for (String part : path.split("\\.")) {
            if (v == null || !v.isJsonObject()) return null;
            v = v.getAsJsonObject().get(part);
        }
        return v;
    }

    private static JsonElement convert(JsonElement v, String conv) {
        switch (conv) {
            case "bool": {
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) return v;
                String s = v.isJsonPrimitive() ? v.getAsString() : "";
                return new JsonPrimitive(!(s.isEmpty() || s.equals("0") || s.equalsIgnoreCase("false")));
            }
            case "int": {
                try {
                    return new JsonPrimitive((long) Double.parseDouble(v.getAsString()));
                } catch (RuntimeException e) {
                    return new JsonPrimitive(0);
                }
            }
            case "str":
                return new JsonPrimitive(v.isJsonPrimitive() ? v.getAsString() : v.toString());
            case "dist":
                return new JsonPrimitive(Handlers.distanceText(v.getAsDouble()));
            case "ago": {
                long s = System.currentTimeMillis() / 1000 - v.getAsLong();
                return new JsonPrimitive(s < 60 ? "刚刚" : s < 3600 ? s / 60 + "分钟前" : s < 86400 ? s / 3600 + "小时前" : s / 86400 + "天前");
            }
            case "first":
                if (v.isJsonArray()) return v.getAsJsonArray().size() > 0 ? v.getAsJsonArray().get(0) : new JsonPrimitive("");
                return v;
            default:
                if (conv.startsWith("objs.") && v.isJsonArray()) {
                    // ["a","b"] -> [{"key":"a"},{"key":"b"}]
                    JsonArray out = new JsonArray();
                    for (JsonElement e : v.getAsJsonArray()) {
                        JsonObject o = new JsonObject();
                        o.add(conv.substring(5), e);
                        out.add(o);
                    }
                    return out;
                }
                return v;
        }
    }
}
