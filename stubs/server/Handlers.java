/*
 * Request handling of the replacement server (part of the portal-server stand-in): routes a request
 * by path, and ajax.php calls by service/action through the action table of seed.json, to one of a
 * few kinds of answer built from the stored records: list (filtered, ordered, paged), first match,
 * detail by id, object, add / remove / mark / click, and the member, login, message and IM actions.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import server.ReplacementServer.Reply;
import server.ReplacementServer.Request;

class Handlers {
    static final int OK = 100;
    static final int FAIL = 101;
    static final int UNKNOWN = 200;

    /** Parameters that never filter a list. */
    static final Set<String> RESERVED = DataStore.set("service", "action", "page", "pageSize", "orderby",
            "callback", "app", "is_app", "platform", "lng", "lat", "userlng", "userlat", "v", "t", "terminal",
            "time", "access_token", "version", "son", "temp", "get_zan", "thumb", "h5type", "check", "all",
            "is_all", "gettype", "userid", "uid", "from", "customer", "region");
    /** Parameters searched as text in the record's text fields. */
    static final Set<String> SEARCH = DataStore.set("keywords", "keyword", "title", "wl_search_key", "key", "search");
    static final String[] TEXT_FIELDS = {"title", "name", "typename", "keyword", "keywords", "content", "description",
            "nickname", "username", "company", "shopname", "storename"};

    private final DataStore store;
    private final ImSocketServer im;

    Handlers(DataStore store, ImSocketServer im) {
        this.store = store;
        this.im = im;
    }

    Reply dispatch(Request req) {
        String path = req.path;
        if (path.equals("/api/appConfig.json")) return appConfig(req);
        if (path.equals("/include/json.php")) return jsonPhp(req);
        if (path.equals("/include/ajax.php") || path.equals("include/ajax.php")) return ajax(req);
        if (path.equals("/include/upload.inc.php")) return Uploads.handle(store, req);
        if (path.equals("/include/videoUrl.php")) return videoUrl(req);
        if (path.equals("/loginCheck.html")) return envelope(req, login(req, "password"));
        if (path.equals("/api/login.php")) return envelope(req, login(req, "third"));
        if (path.startsWith("/uploads/")) return Uploads.serve(store, path.substring("/uploads/".length()));
        if (path.startsWith("/img/")) return Reply.bytes(200, "image/png", Images.png(path));
        JsonObject pages = asObject(store.object("pages"));
        if (pages != null && pages.has(path)) {
            String html = pages.get(path).getAsString().replace("{base}", req.base);
            return Reply.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        // any other picture the app asks for (e.g. a module's nav_1.png icons): a plain image like /img/
        if (path.matches("(?i).*\\.(png|jpe?g|gif|webp)")) return Reply.bytes(200, "image/png", Images.png(path));
        // any other video (the seed's media/*.mp4): the plain placeholder clip stubs/server/clip.mp4 (3 s, one colour)
        if (path.matches("(?i).*\\.mp4")) return clip(path);
        return Reply.notFound(path);
    }

    private static Reply clip(String path) {
        try {
            return Reply.bytes(200, "video/mp4", Files.readAllBytes(Paths.get("stubs/server/clip.mp4")));
        } catch (java.io.IOException e) {
            return Reply.notFound(path);
        }
    }

    // ---- non-envelope endpoints ----

    private Reply appConfig(Request req) {
        JsonElement cfg = store.object("appConfig");
        if (cfg == null) return Reply.notFound("appConfig");
        return Reply.json(cfg, req.base);
    }

    private Reply jsonPhp(Request req) {
        String action = req.get("action");
        if (action.equals("lang")) {
            String region = req.get("region");
            JsonElement pack = store.object("lang:" + region);
            if (pack == null) pack = store.object("lang:" + DataStore.str(asObject(store.object("appConfig")), "language"));
            if (pack == null) return Reply.json(error(FAIL, "没有该语言包：" + region), req.base);
            return Reply.json(pack, req.base);
        }
        if (action.equals("adjs")) {
            // the advert slot named by title, as a bare array
            JsonObject def = new JsonObject();
            JsonObject map = new JsonObject();
            map.addProperty("title", "slot");
            def.add("filters", map);
            JsonArray ignore = new JsonArray();
            ignore.add("cityid");
            ignore.add("type");
            def.add("ignore", ignore);
            List<JsonObject> ads = filter(store.snapshot("adv"), req, def);
            return Reply.json(DataStore.array(ads), req.base);
        }
        return Reply.json(error(UNKNOWN, "未知的操作：" + action), req.base);
    }

    private Reply videoUrl(Request req) {
        String url = req.get("url");
        JsonObject o = new JsonObject();
        JsonObject link = store.find("videoLinks", "page", url);
        if (link != null) {
            o.addProperty("state", "success");
            o.addProperty("url", DataStore.str(link, "video"));
        } else if (url.matches("(?i).*\\.(mp4|m3u8|mov|flv)(\\?.*)?$")) {
            o.addProperty("state", "success");
            o.addProperty("url", url);
        } else {
            o.addProperty("state", "error");
            o.addProperty("url", "");
        }
        return Reply.json(o, req.base);
    }

    // ---- ajax.php ----

    private Reply ajax(Request req) {
        mergeJsonBody(req);
        String service = req.get("service");
        String action = req.get("action");
        JsonObject def = findDef(service, action, req);
        if (def == null) {
            return envelope(req, error(UNKNOWN, "未知的服务或操作：" + service + "/" + action));
        }
        JsonObject reply = answer(def, req);
        if (def.has("infoAlso") && reply.get("state").getAsInt() == OK) {
            // models bound to the whole body read the info under another name
            for (JsonElement n : def.getAsJsonArray("infoAlso")) reply.add(n.getAsString(), reply.get("info"));
        }
        if (def.has("flat") && def.get("flat").getAsBoolean() && reply.get("info").isJsonObject()) {
            // ... or its fields at the top level
            JsonObject o = reply.getAsJsonObject("info");
            for (String k : o.keySet()) if (!reply.has(k)) reply.add(k, o.get(k));
        }
        return envelope(req, reply);
    }

    private JsonObject findDef(String service, String action, Request req) {
        JsonElement e = store.actions.get(service + "/" + action);
        if (e == null) e = store.actions.get("*/" + action);
        if (e == null) return null;
        List<JsonObject> defs = new ArrayList<>();
        if (e.isJsonArray()) {
            for (JsonElement d : e.getAsJsonArray()) defs.add(d.getAsJsonObject());
        } else {
            defs.add(e.getAsJsonObject());
        }
        for (JsonObject d : defs) {
            if (!d.has("when")) return d;
            boolean all = true;
            JsonObject when = d.getAsJsonObject("when");
            for (String k : when.keySet()) {
                String want = when.get(k).getAsString();
                String have = req.get(k);
                if (want.equals("*") ? have.isEmpty() : !want.equals(have)) {
                    all = false;
                    break;
                }
            }
            if (all) return d;
        }
        return null;
    }

    JsonObject answer(JsonObject def, Request req) {
        String kind = DataStore.str(def, "kind");
        if (def.has("from") && DataStore.str(def, "from").contains("{")) {
            // the records of the asked service, or module (createPrivateNumber: the listing's or trip's)
            def = def.deepCopy();
            def.addProperty("from", DataStore.str(def, "from").replace("{service}", req.get("service")).replace("{module}", req.get("module")));
        }
        if (def.has("login") && def.get("login").getAsBoolean() && currentUser(req) == null) {
            return error(FAIL, "登录超时，请重新登录！");
        }
        switch (kind) {
            case "list": return list(def, req);
            case "first": return first(def, req);
            case "detail": return detail(def, req);
            case "object": return object(def, req);
            case "add": return add(def, req);
            case "remove": return remove(def, req);
            case "mark": return mark(def, req);
            case "click": return click(def, req);
            case "update": return update(def, req);
            case "clock": return clock(def);
            case "tree": return tree(def, req);
            case "pay": return pay(def, req);
            case "order": return order(def, req);
            case "grab": return grab(def, req);
            case "place": return place(req);
            case "payPassword": return payPassword(req);
            case "smsCode": return smsCode(req);
            case "member": return member(req);
            case "token": return refreshToken(req);
            case "login": return login(req, DataStore.str(def, "by"));
            case "msgcount": return messageCount(req);
            case "imToken": return Im.token(store, im, req);
            case "imSend": return Im.send(store, im, req, false);
            case "imRoomSend": return Im.send(store, im, req, true);
            case "imLog": return Im.log(store, req, def);
            case "imFriends": return Im.friends(store, req, def);
            case "imJoin": return Im.join(store, req);
            default: return error(UNKNOWN, "未配置的操作类型：" + kind);
        }
    }

    // list: records of "from" filtered by the request, ordered, paged; "wrap" page|array
    private JsonObject list(JsonObject def, Request req) {
        String from = DataStore.str(def, "from");
        List<JsonObject> rows = filter(store.snapshot(from), req, def);
        rows.replaceAll(o -> distance(o, req, def.has("kmDistance")));
        order(rows, def, req);
        // "ahead": {param: field}: the record whose field holds the request's parameter first, the others after it as ordered
        if (def.has("ahead")) for (String p : def.getAsJsonObject("ahead").keySet()) rows.sort(Comparator.comparing((JsonObject o) -> !req.get(p).equals(DataStore.str(o, def.getAsJsonObject("ahead").get(p).getAsString()))));
        int pageSize = intParam(req, "pageSize", def.has("pageSize") ? def.get("pageSize").getAsInt() : 10);
        if (pageSize <= 0) pageSize = 10;
        int page = Math.max(1, intParam(req, "page", 1));
        int total = rows.size();
        int totalPage = (total + pageSize - 1) / pageSize;
        List<JsonObject> slice = page > totalPage ? new ArrayList<>()
                : rows.subList((page - 1) * pageSize, Math.min(total, page * pageSize));
        JsonArray items = new JsonArray();
        for (JsonObject o : slice) items.add(decorate(o, def, req));
        String wrap = def.has("wrap") ? def.get("wrap").getAsString() : "page";
        if (wrap.equals("array")) {
            if (items.size() == 0 && def.has("emptyFails")) return error(FAIL, "暂无数据！");
            return ok(items);
        }
        if (total == 0 && !(def.has("emptyOk") && def.get("emptyOk").getAsBoolean())) {
            return error(FAIL, "暂无数据！");
        }
        JsonObject info = new JsonObject();
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page", page);
        pageInfo.addProperty("pageSize", pageSize);
        pageInfo.addProperty("totalPage", totalPage);
        pageInfo.addProperty("totalCount", total);
        if (def.has("replies")) {
            // totalCountAll: the listed records with all their replies, nested ones too (全部回复·N)
            int all = total;
            for (JsonObject o : rows) all += replies(DataStore.str(def, "from"), def.get("replies").getAsString(), DataStore.str(o, "id"));
            pageInfo.addProperty("totalCountAll", String.valueOf(all));
        }
        info.add("pageInfo", Aliases.present(store, "pageInfo", pageInfo));
        info.add("list", items);
        return ok(info);
    }

    /** the records of "from" whose parent field holds this id, and theirs, at any depth */
    private int replies(String from, String parent, String id) {
        int n = 0;
        for (JsonObject r : store.snapshot(from)) if (id.equals(DataStore.str(r, parent))) n += 1 + replies(from, parent, DataStore.str(r, "id"));
        return n;
    }

    private JsonObject first(JsonObject def, Request req) {
        if (def.has("verify")) {
            // "verify": {phone: code}: a phone given goes with the code sent to it (siteConfig/getPhoneVerify), used once, as sign-in by SMS checks it
            for (String p : def.getAsJsonObject("verify").keySet()) {
                if (req.get(p).isEmpty()) continue;
                JsonObject sent = store.find("smsCodes", "phone", req.get(p));
                if (sent == null || !req.get(def.getAsJsonObject("verify").get(p).getAsString()).equals(DataStore.str(sent, "code"))) return error(FAIL, "验证码输入错误！");
                store.remove("smsCodes", "phone", req.get(p));
            }
        }
        // "from": a collection, or several ("payOrders,phoneOrders": an order of either)
        List<JsonObject> rows = new ArrayList<>();
        for (String from : DataStore.str(def, "from").split(",")) rows.addAll(filter(store.snapshot(from), req, def));
        // "orElse": the rule answering when none is found (payPhoneDeal: a new order, unless the member has paid for the number)
        if (rows.isEmpty()) return def.has("orElse") ? answer(def.getAsJsonObject("orElse"), req) : error(FAIL, "暂无数据！");
        JsonObject row = rows.get(0);
        // "state": a record found is answered as that state with "message" (payPhoneDeal: 201, paid for already)
        if (def.has("state")) return error(def.get("state").getAsInt(), DataStore.str(def, "message"));
        if (def.has("fields")) {
            // "fields": {field: record field}: an answer of these fields of the record found, with the constant ones of "set"
            // (createPrivateNumber of a listing or trip with no private number: its own tel, a true phone; payPhone and */pay
            // by wxpay: the order's WeChat pay fields, its prepayId its ordernum)
            JsonObject o = def.has("set") ? def.getAsJsonObject("set").deepCopy() : new JsonObject();
            for (String k : def.getAsJsonObject("fields").keySet()) o.add(k, row.get(def.getAsJsonObject("fields").get(k).getAsString()));
            row = o;
        }
        if (def.has("as")) {
            // "as": {key: field}: the request's value of key, else the signed-in member's, answered as the record's field
            // (createPrivateNumber: the phone just verified, else the phone of the member calling)
            row = row.deepCopy();
            JsonObject user = currentUser(req);
            for (String k : def.getAsJsonObject("as").keySet()) {
                String v = req.get(k).isEmpty() && user != null ? DataStore.str(user, k) : req.get(k);
                if (!v.isEmpty()) row.addProperty(def.getAsJsonObject("as").get(k).getAsString(), v);
            }
        }
        if (def.has("stateField")) {
            JsonObject o = new JsonObject();
            o.addProperty("state", row.get(def.get("stateField").getAsString()).getAsInt());
            o.addProperty("info", DataStore.str(row, "info"));
            return o;
        }
        if (def.has("field")) return ok(row.get(def.get("field").getAsString()));
        return ok(decorate(row, def, req));
    }

    private JsonObject detail(JsonObject def, Request req) {
        String idParam = def.has("idParam") ? def.get("idParam").getAsString() : "id";
        String id = req.get(idParam);
        if (id.isEmpty()) return error(FAIL, "缺少参数：" + idParam);
        JsonObject row = store.find(DataStore.str(def, "from"), def.has("key") ? def.get("key").getAsString() : "id", id);
        if (row == null) return error(FAIL, "信息不存在或已删除！");
        if (def.has("field")) return ok(row.get(def.get("field").getAsString()));
        return ok(decorate(row, def, req));
    }

    private JsonObject object(JsonObject def, Request req) {
        String name = DataStore.str(def, "from");
        JsonElement o = store.object(name);
        if (o == null) return error(FAIL, "暂无数据！");
        if (o.isJsonObject()) return ok(Aliases.present(store, name.contains(":") ? name.substring(0, name.indexOf(':')) : name, o.getAsJsonObject()));
        return ok(o);
    }

    // add: the request's fields (and JSON body) stored as a new record
    private JsonObject add(JsonObject def, Request req) {
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            String k = p.getKey();
            if (k.equals("service") || k.equals("action") || k.equals("app")) continue;
            int b = k.indexOf('[');
            if (b > 0 && k.endsWith("]")) {
                String outer = k.substring(0, b);
                String inner = k.substring(b + 1, k.length() - 1);
                JsonObject sub = rec.has(outer) && rec.get(outer).isJsonObject() ? rec.getAsJsonObject(outer) : new JsonObject();
                sub.addProperty(inner, p.getValue());
                rec.add(outer, sub);
            } else {
                rec.addProperty(k, p.getValue());
            }
        }
        if (req.jsonBody != null) {
            for (Map.Entry<String, JsonElement> en : req.jsonBody.entrySet()) rec.add(en.getKey(), en.getValue().deepCopy());
        }
        if (def.has("require")) {
            for (JsonElement r : def.getAsJsonArray("require")) {
                if (DataStore.str(rec, r.getAsString()).isEmpty()) return error(FAIL, "缺少参数：" + r.getAsString());
            }
        }
        if (def.has("as")) {
            // request keys stored under the record's own names (member/replyComment: id -> pid)
            JsonObject as = def.getAsJsonObject("as");
            for (String k : as.keySet()) if (rec.has(k)) rec.add(as.get(k).getAsString(), rec.remove(k));
        }
        if (def.has("lists")) {
            // posted texts stored as the lists the records hold: a JSON array as it is, else "a,b" -> ["a","b"], "" -> []
            for (JsonElement f : def.getAsJsonArray("lists")) {
                String k = f.getAsString(), v = DataStore.str(rec, k).trim();
                JsonArray list = new JsonArray();
                if (v.startsWith("[")) list = JsonParser.parseString(v).getAsJsonArray();
                else for (String part : v.split(",")) if (!part.trim().isEmpty()) list.add(part.trim());
                rec.add(k, list);
            }
        }
        if (def.has("pick")) {
            // "imgGroup": "body.image" = the image values of the posted array body's objects, as a list
            // ("video": "body.video.first": the first of them, "" when none)
            JsonObject pick = def.getAsJsonObject("pick");
            for (String k : pick.keySet()) {
                String[] at = pick.get(k).getAsString().split("\\.");
                JsonArray list = new JsonArray();
                if (rec.has(at[0]) && rec.get(at[0]).isJsonArray()) {
                    for (JsonElement e : rec.getAsJsonArray(at[0])) if (e.isJsonObject() && e.getAsJsonObject().has(at[1])) list.add(e.getAsJsonObject().get(at[1]));
                }
                rec.add(k, at.length < 3 ? list : list.size() > 0 ? list.get(0) : new JsonPrimitive(""));
            }
        }
        if (def.has("flags")) {
            // "ispic": "imgGroup" = "1" when the record's list imgGroup has any, or its text is not empty ("type": "videoadr": a video post)
            JsonObject flags = def.getAsJsonObject("flags");
            for (String k : flags.keySet()) if (!Set.of("", "[]").contains(DataStore.str(rec, flags.get(k).getAsString()))) rec.addProperty(k, "1");
        }
        if (def.has("lookup")) {
            // "typename": ["tiebaTypes", "typeid", "typename"] = the typename of the tiebaTypes record whose id is the typeid, as a list
            JsonObject lookup = def.getAsJsonObject("lookup");
            for (String k : lookup.keySet()) {
                JsonArray spec = lookup.getAsJsonArray(k);
                JsonObject row = store.find(spec.get(0).getAsString(), "id", DataStore.str(rec, spec.get(1).getAsString()));
                JsonArray list = new JsonArray();
                if (row != null) list.add(row.get(spec.get(2).getAsString()));
                rec.add(k, list);
            }
        }
        JsonObject user = currentUser(req);
        if (user != null) {
            rec.addProperty("uid", DataStore.str(user, "userid"));
            rec.addProperty("username", DataStore.str(user, "nickname"));
            rec.addProperty("photo", DataStore.str(user, "photo"));
        }
        if (user != null && def.has("author")) {
            // the author as the listed records hold him: "author": {"field": f, "keys": {key: member field}}
            JsonObject spec = def.getAsJsonObject("author");
            JsonObject keys = spec.getAsJsonObject("keys");
            JsonObject author = new JsonObject();
            for (String k : keys.keySet()) author.addProperty(k, DataStore.str(user, keys.get(k).getAsString()));
            rec.add(DataStore.str(spec, "field"), author);
        }
        rec.addProperty("pubdate", String.valueOf(System.currentTimeMillis() / 1000));
        rec.remove("id");
        if (def.has("expires")) {
            rec.addProperty("deadline", String.valueOf(System.currentTimeMillis() / 1000 + def.get("expires").getAsLong()));
        }
        String id = store.add(DataStore.str(def, "from"), rec);
        if (def.has("idField")) rec.addProperty(def.get("idField").getAsString(), id);
        if (def.has("set")) {
            // constant fields of the new record; "{id}" in a text is its id, "{uid}" its member's, "{amount}" its amount
            JsonObject set = def.getAsJsonObject("set");
            for (String k : set.keySet()) {
                JsonElement v = set.get(k);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) v = new JsonPrimitive(v.getAsString().replace("{id}", id).replace("{uid}", DataStore.str(user, "userid")).replace("{amount}", DataStore.str(rec, "amount")));
                if (!rec.has(k)) rec.add(k, v.deepCopy());
            }
        }
        // replyRecord: true, or the request key that asks for the record (member/sendComment: check)
        boolean record = def.has("replyRecord") && (def.get("replyRecord").getAsJsonPrimitive().isBoolean() || !req.get(def.get("replyRecord").getAsString()).isEmpty());
        // "{req.k}" in the message is the request's value of k (live/createRoom: the room its viewers join)
        if (def.has("message") && !record) {
            String msg = def.get("message").getAsString();
            for (Map.Entry<String, String> p : req.params.entrySet()) msg = msg.replace("{req." + p.getKey() + "}", p.getValue());
            return ok(new JsonPrimitive(msg));
        }
        if (record) return ok(Aliases.present(store, DataStore.str(def, "from"), rec));
        return ok(new JsonPrimitive(id));
    }

    private JsonObject remove(JsonObject def, Request req) {
        String idParam = def.has("idParam") ? def.get("idParam").getAsString() : "id";
        String from = DataStore.str(def, "from");
        String id = req.get(idParam);
        JsonObject user = currentUser(req);
        if (id.isEmpty()) {
            if (!def.has("all")) return error(FAIL, "缺少参数：" + idParam);
            // every record of the current user
            String uid = user == null ? "" : DataStore.str(user, "userid");
            List<JsonObject> list = store.collection(from);
            synchronized (list) {
                list.removeIf(o -> uid.equals(DataStore.str(o, def.get("all").getAsString())));
            }
            return ok(new JsonPrimitive(DataStore.str(def, "message")));
        }
        int n = 0;
        for (String one : id.split(",")) if (store.remove(from, "id", one)) n++;
        if (n == 0) return error(FAIL, "信息不存在或已删除！");
        return ok(new JsonPrimitive(def.has("message") ? def.get("message").getAsString() : "删除成功！"));
    }

    // mark: collect / follow / like on and off per user and id
    private JsonObject mark(JsonObject def, Request req) {
        String idParam = def.has("idParam") ? def.get("idParam").getAsString() : "id";
        String id = req.get(idParam);
        if (id.isEmpty()) return error(FAIL, "缺少参数：" + idParam);
        JsonObject user = currentUser(req);
        String uid = user == null ? req.get(def.has("uidParam") ? def.get("uidParam").getAsString() : "uid") : DataStore.str(user, "userid");
        if (uid.isEmpty()) return error(FAIL, "登录超时，请重新登录！");
        String type = def.has("force") ? def.get("force").getAsString() : req.get("type");
        Boolean on = type.equals("add") ? Boolean.TRUE : type.equals("del") ? Boolean.FALSE : null;
        String set = DataStore.str(def, "from") + (req.get("module").isEmpty() ? "" : ":" + req.get("module"));
        boolean was = store.marked(set, uid + ":" + id);
        boolean now = store.mark(set, uid + ":" + id, on);
        if (def.has("count") && was != now) {
            // keep the liked record's counter in step: "count": {"from": collection, "field": counter}
            JsonObject c = def.getAsJsonObject("count");
            JsonObject row = store.find(DataStore.str(c, "from"), "id", id);
            if (row != null) {
                String f = DataStore.str(c, "field");
                synchronized (row) {
                    long n = 0;
                    try {
                        n = Long.parseLong(DataStore.str(row, f));
                    } catch (NumberFormatException ignored) {
                    }
                    row.addProperty(f, String.valueOf(Math.max(0, n + (now ? 1 : -1))));
                }
            }
        }
        JsonArray msgs = def.has("messages") ? def.getAsJsonArray("messages") : null;
        String msg = msgs == null ? (now ? "ok" : "cancel") : msgs.get(now ? 0 : 1).getAsString();
        return ok(new JsonPrimitive(msg));
    }

    private JsonObject click(JsonObject def, Request req) {
        String id = req.get("id");
        if (id.isEmpty()) return error(FAIL, "缺少参数：id");
        JsonObject row = store.find(DataStore.str(def, "from"), "id", id);
        if (row == null) return error(FAIL, "信息不存在或已删除！");
        String field = def.has("field") ? def.get("field").getAsString() : "click";
        synchronized (row) {
            long n = 0;
            try {
                n = Long.parseLong(DataStore.str(row, field));
            } catch (NumberFormatException ignored) {
            }
            row.addProperty(field, String.valueOf(n + 1));
        }
        return ok(new JsonPrimitive(DataStore.str(row, field)));
    }

    // update: sets fields ("set") on the records the request selects (by filters, "owner", "match")
    private JsonObject update(JsonObject def, Request req) {
        List<JsonObject> rows = filter(store.snapshot(DataStore.str(def, "from")), req, def);
        if (rows.isEmpty() && !req.get("id").isEmpty()) return error(FAIL, "信息不存在或已删除！");
        JsonObject set = def.getAsJsonObject("set");
        for (JsonObject row : rows) {
            synchronized (row) {
                for (String k : set.keySet()) row.add(k, set.get(k).deepCopy());
            }
        }
        return ok(new JsonPrimitive(def.has("message") ? def.get("message").getAsString() : String.valueOf(rows.size())));
    }

    // clock: an object (optional "from") with the current time (seconds) under each of "now",
    // and the start of the next hour under each of "nextHour"
    // tree: the records (filtered) nested by "parent" (default parentid) under "children" (default
    // lowerList), each with "lower" = whether it has children; info = the roots (parent "0" or absent)
    private JsonObject tree(JsonObject def, Request req) {
        String from = DataStore.str(def, "from");
        String parent = def.has("parent") ? def.get("parent").getAsString() : "parentid";
        String children = def.has("children") ? def.get("children").getAsString() : "lowerList";
        List<JsonObject> rows = filter(store.snapshot(from), req, def);
        java.util.Map<String, JsonObject> byId = new java.util.LinkedHashMap<>();
        for (JsonObject r : rows) byId.put(DataStore.str(r, "id"), Aliases.present(store, from, r));
        JsonArray roots = new JsonArray();
        for (JsonObject r : byId.values()) {
            if (!r.has(children)) r.add(children, new JsonArray());
            JsonObject p = byId.get(DataStore.str(r, parent));
            if (p == null) roots.add(r);
            else {
                if (!p.has(children)) p.add(children, new JsonArray());
                p.getAsJsonArray(children).add(r);
            }
        }
        for (JsonObject r : byId.values()) r.addProperty("lower", r.getAsJsonArray(children).size() > 0);
        if (def.has("childAlias")) {
            for (JsonObject r : byId.values()) r.add(def.get("childAlias").getAsString(), r.get(children));
        }
        return ok(roots);
    }

    // "sessions": [hours] adds "list": the next start of each daily session, soonest first
    // ({hour, time "HH:00", nextFlashTime})
    private JsonObject clock(JsonObject def) {
        JsonElement base = def.has("from") ? store.object(DataStore.str(def, "from")) : null;
        JsonObject o = base != null && base.isJsonObject() ? base.getAsJsonObject().deepCopy() : new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        if (def.has("now")) for (JsonElement e : def.getAsJsonArray("now")) o.addProperty(e.getAsString(), now);
        if (def.has("nextHour")) for (JsonElement e : def.getAsJsonArray("nextHour")) o.addProperty(e.getAsString(), (now / 3600 + 1) * 3600);
        if (def.has("sessions")) {
            java.time.ZonedDateTime t = java.time.ZonedDateTime.now();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : def.getAsJsonArray("sessions")) {
                int h = e.getAsInt();
                java.time.ZonedDateTime start = t.withHour(h).withMinute(0).withSecond(0).withNano(0);
                if (!start.isAfter(t)) start = start.plusDays(1);
                JsonObject s = new JsonObject();
                s.addProperty("hour", h);
                s.addProperty("time", String.format("%02d:00", h));
                s.addProperty("nextFlashTime", start.toEpochSecond());
                list.add(s);
            }
            list.sort(Comparator.comparingLong(x -> x.get("nextFlashTime").getAsLong()));
            o.add("list", DataStore.array(list));
        }
        return ok(Aliases.present(store, "clock", o));
    }

    // pay: balance payment of an order of "from" (ordernum = its id): needs the member's pay
    // password (unless the request says check=0) and enough balance ("money"); the order's
    // "amount" is deducted and it is marked paid
    private JsonObject pay(JsonObject def, Request req) {
        JsonObject user = currentUser(req);
        if (user == null) return error(FAIL, "登录超时，请重新登录！");
        JsonObject order = store.find(DataStore.str(def, "from"), "id", req.get("ordernum"));
        if (order == null) return error(FAIL, "订单不存在！");
        if ("1".equals(DataStore.str(order, "paid"))) return error(FAIL, "订单已支付！");
        boolean check = !"0".equals(req.get("check"));
        if (check && DataStore.str(user, "paypwd").isEmpty()) return error(FAIL, "请先设置支付密码！");
        if (check && !DataStore.str(user, "paypwd").equals(req.get("paypwd"))) return error(FAIL, "支付密码错误！");
        double amount, money;
        try {
            amount = Double.parseDouble(DataStore.str(order, "amount").isEmpty() ? "0" : DataStore.str(order, "amount"));
            money = Double.parseDouble(DataStore.str(user, "money").isEmpty() ? "0" : DataStore.str(user, "money"));
        } catch (NumberFormatException e) {
            return error(FAIL, "金额错误！");
        }
        if (money < amount) return error(FAIL, "余额不足！");
        synchronized (user) {
            user.addProperty("money", String.format(Locale.ROOT, "%.2f", money - amount));
        }
        order.addProperty("paid", "1");
        return ok(new JsonPrimitive("支付成功"));
    }

    // order: a new unpaid order in "from" for an item of collection "item" (id in param "itemParam"),
    // amount = the item's "priceField" x param "countParam" (default 1); reply {ordernum, amount}
    private JsonObject order(JsonObject def, Request req) {
        String itemId = req.get(DataStore.str(def, "itemParam"));
        if (itemId.isEmpty()) return error(FAIL, "缺少参数：" + DataStore.str(def, "itemParam"));
        JsonObject item = store.find(DataStore.str(def, "item"), "id", itemId);
        if (item == null) return error(FAIL, "商品不存在！");
        int count = Math.max(1, intParam(req, DataStore.str(def, "countParam"), 1));
        double price;
        try {
            price = Double.parseDouble(DataStore.str(item, DataStore.str(def, "priceField")));
        } catch (NumberFormatException e) {
            return error(FAIL, "价格错误！");
        }
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            if (!p.getKey().equals("service") && !p.getKey().equals("action")) rec.addProperty(p.getKey(), p.getValue());
        }
        JsonObject user = currentUser(req);
        if (user != null) rec.addProperty("uid", DataStore.str(user, "userid"));
        rec.addProperty("amount", String.format(Locale.ROOT, "%.2f", price * count));
        rec.addProperty("paid", "0");
        rec.addProperty("pubdate", String.valueOf(System.currentTimeMillis() / 1000));
        rec.remove("id");
        String id = store.add(DataStore.str(def, "from"), rec);
        rec.addProperty("ordernum", id);
        return ok(rec);
    }

    // grab: one packet of a record's red packet (id) for the signed-in member, once each: the record's
    // "left" count goes down and its "got" count up, the member's share (what is left of "total",
    // split evenly over the packets left) is stored in "to" ({rid, uid, amount}); none left ->
    // "message"; reply {info: amount}
    private JsonObject grab(JsonObject def, Request req) {
        JsonObject user = currentUser(req);
        if (user == null) return error(FAIL, "登录超时，请重新登录！");
        String from = DataStore.str(def, "from"), to = DataStore.str(def, "to"), id = req.get("id");
        JsonObject row = store.find(from, "id", id);
        if (row == null) return error(FAIL, "信息不存在或已删除！");
        String uid = DataStore.str(user, "userid");
        String left = DataStore.str(def, "left"), got = DataStore.str(def, "got");
        String amount;
        synchronized (row) {
            long taken = 0;
            for (JsonObject g : store.snapshot(to)) {
                if (!id.equals(DataStore.str(g, "rid"))) continue;
                if (uid.equals(DataStore.str(g, "uid"))) return error(FAIL, "您已领取过该红包！");
                taken += Math.round(Double.parseDouble(DataStore.str(g, "amount")) * 100);
            }
            int n = intValue(DataStore.str(row, left));
            if (n <= 0) return error(FAIL, DataStore.str(def, "message"));
            long rest = Math.round(Double.parseDouble(DataStore.str(row, DataStore.str(def, "total"))) * 100) - taken;
            amount = String.format(Locale.ROOT, "%.2f", rest / n / 100.0);
            row.addProperty(left, n - 1);
            row.addProperty(got, String.valueOf(intValue(DataStore.str(row, got)) + 1));
            JsonObject rec = new JsonObject();
            rec.addProperty("rid", id);
            rec.addProperty("uid", uid);
            rec.addProperty("amount", amount);
            rec.addProperty("pubdate", String.valueOf(System.currentTimeMillis() / 1000));
            store.add(to, rec);
        }
        JsonObject info = new JsonObject();
        info.addProperty("info", amount);
        return ok(info);
    }

    private static int intValue(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // place: the place of stubs/places.json (-Dstubs.places) nearest to the asked "lat,lng" (location), with
    // its province, city, district, town, address and name, at the asked point (latitude, longitude)
    private JsonObject place(Request req) {
        String[] at = req.get("location").split(",");
        JsonObject best = null;
        try {
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]), least = Double.MAX_VALUE;
            String file = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(System.getProperty("stubs.places", "stubs/places.json"))), StandardCharsets.UTF_8);
            for (JsonElement e : JsonParser.parseString(file).getAsJsonObject().getAsJsonArray("places")) {
                JsonObject p = e.getAsJsonObject();
                double d = Math.hypot(p.get("lat").getAsDouble() - lat, (p.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat)));
                if (d < least) {
                    least = d;
                    best = p.deepCopy();
                }
            }
        } catch (java.io.IOException | RuntimeException e) {
            return error(FAIL, "暂无数据！");
        }
        if (best == null) return error(FAIL, "暂无数据！");
        best.addProperty("latitude", at[0].trim());
        best.addProperty("longitude", at[1].trim());
        return ok(best);
    }

    // smsCode: the seed's code of the phone (seed smsCodes), else a new 6-digit one, kept in "smsCodes"
    // (member/smsLogin checks it); there is no SMS gateway, the code is printed on the server's output
    private JsonObject smsCode(Request req) {
        String phone = req.get("phone");
        if (!phone.matches("\\d{5,15}")) return error(FAIL, "请输入正确的手机号！");
        String code = String.format(Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000));
        for (JsonElement e : store.seed.getAsJsonObject("collections").getAsJsonArray("smsCodes")) {
            if (phone.equals(DataStore.str(e.getAsJsonObject(), "phone"))) code = DataStore.str(e.getAsJsonObject(), "code");
        }
        store.remove("smsCodes", "phone", phone);
        JsonObject rec = new JsonObject();
        rec.addProperty("phone", phone);
        rec.addProperty("areaCode", req.get("areaCode"));
        rec.addProperty("code", code);
        store.add("smsCodes", rec);
        System.out.println("replacement server: SMS code for " + phone + " is " + code);
        return ok(new JsonPrimitive("验证码已发送"));
    }

    // setting the pay password (pay1 = pay2)
    private JsonObject payPassword(Request req) {
        JsonObject user = currentUser(req);
        if (user == null) return error(FAIL, "登录超时，请重新登录！");
        String p1 = req.get("pay1");
        if (p1.isEmpty() || !p1.equals(req.get("pay2"))) return error(FAIL, "两次输入的支付密码不一致！");
        user.addProperty("paypwd", p1);
        return ok(new JsonPrimitive("支付密码设置成功"));
    }

    // ---- members, login, tokens, messages ----

    JsonObject currentUser(Request req) {
        String uid = store.memberIdForToken(req.accessToken);
        // without the access_token header: the session cookie <cookiePre>=<userid_encode> of the login reply
        if (uid == null) {
            if (!req.accessToken.isEmpty()) return null;
            for (String c : req.cookie.split(";")) if (c.trim().startsWith("HN_=")) return store.find("members", "userid_encode", c.trim().substring(4));
            return null;
        }
        return store.find("members", "userid", uid);
    }

    private JsonObject member(Request req) {
        String id = req.get("id");
        JsonObject m = id.isEmpty() ? currentUser(req) : store.find("members", "userid", id);
        if (m == null) return error(FAIL, id.isEmpty() ? "登录超时，请重新登录！" : "会员不存在！");
        JsonObject out = m.deepCopy();
        out.remove("password");
        out.remove("paypwd");
        out.remove("openid");
        out.addProperty("online", store.sessions.containsValue(DataStore.str(m, "userid")) ? "1" : "0");
        return ok(Aliases.present(store, "members", out));
    }

    private JsonObject login(Request req, String by) {
        JsonObject m = null;
        if (by.equals("password")) {
            String u = req.get("username");
            String p = req.get("password");
            if (u.isEmpty() || p.isEmpty()) return error(FAIL, "请输入用户名和密码！");
            for (JsonObject o : store.snapshot("members")) {
                if ((u.equals(DataStore.str(o, "username")) || u.equals(DataStore.str(o, "phone")))
                        && p.equals(DataStore.str(o, "password"))) m = o;
            }
            if (m == null) return error(FAIL, "用户名或密码错误！");
        } else if (by.equals("sms")) {
            String phone = req.get("phone");
            String code = req.get("code");
            JsonObject sent = store.find("smsCodes", "phone", phone);
            if (phone.isEmpty() || sent == null || !code.equals(DataStore.str(sent, "code"))) return error(FAIL, "验证码输入错误！");
            m = store.find("members", "phone", phone);
            if (m == null) return error(FAIL, "该手机号未注册！");
            store.remove("smsCodes", "phone", phone); // a code is used once
        } else {
            // third-party and one-key logins: the account bound to the given open id / token
            String key = req.get("openid").isEmpty() ? (req.get("uid").isEmpty() ? req.get("token") : req.get("uid")) : req.get("openid");
            m = key.isEmpty() ? null : store.find("members", "openid", key);
            if (m == null) return error(FAIL, "该账号未绑定，请先绑定手机号！");
        }
        String uid = DataStore.str(m, "userid");
        JsonObject info = issueTokens(uid);
        info.addProperty("userid", uid);
        info.addProperty("userid_encode", DataStore.str(m, "userid_encode"));
        info.addProperty("cookiePre", "HN_");
        for (String k : new String[]{"username", "nickname", "photo", "dating_uid"}) {
            if (m.has(k)) info.add(k, m.get(k));
        }
        return ok(Aliases.present(store, "login", info));
    }

    private JsonObject issueTokens(String uid) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(access, uid);
        store.refreshTokens.put(refresh, uid);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        long now = System.currentTimeMillis() / 1000;
        o.addProperty("access_token_expired", now + 7200);
        o.addProperty("refresh_token_expired", now + 30L * 86400);
        return o;
    }

    private JsonObject refreshToken(Request req) {
        String rt = req.get("refresh_token");
        if (rt.isEmpty()) return error(FAIL, "缺少参数：refresh_token");
        String uid = store.refreshTokens.remove(rt);
        if (uid == null) return error(FAIL, "refresh_token已失效，请重新登录！");
        return ok(Aliases.present(store, "login", issueTokens(uid)));
    }

    // message statistics of the user: unread counts from the stored notices
    private JsonObject messageCount(Request req) {
        JsonObject user = currentUser(req);
        String uid = user != null ? DataStore.str(user, "userid") : req.get("userid");
        if (uid.isEmpty() || uid.equals("0") || store.find("members", "userid", uid) == null) {
            return error(FAIL, "登录超时，请重新登录！");
        }
        int unread = 0, read = 0, total = 0;
        for (JsonObject n : store.snapshot("notices")) {
            if (!uid.equals(DataStore.str(n, "uid"))) continue;
            total++;
            if ("1".equals(DataStore.str(n, "state"))) read++;
            else unread++;
        }
        int im = 0;
        for (JsonObject m : store.snapshot("imMessages")) {
            if (uid.equals(DataStore.str(m, "tid")) && !"1".equals(DataStore.str(m, "read"))) im++;
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalCount", total);
        pageInfo.addProperty("total", total);
        pageInfo.addProperty("unread", unread);
        pageInfo.addProperty("read", read);
        pageInfo.addProperty("commentunread", count("comments", "touid", uid));
        pageInfo.addProperty("upunread", count("zanNotices", "touid", uid));
        pageInfo.addProperty("im", im);
        JsonObject info = new JsonObject();
        info.add("pageInfo", Aliases.present(store, "msgcount", pageInfo));
        return ok(info);
    }

    private int count(String col, String key, String value) {
        int n = 0;
        for (JsonObject o : store.snapshot(col)) if (value.equals(DataStore.str(o, key))) n++;
        return n;
    }

    // ---- filtering and ordering ----

    List<JsonObject> filter(List<JsonObject> rows, Request req, JsonObject def) {
        JsonObject map = def.has("filters") ? def.getAsJsonObject("filters") : new JsonObject();
        Set<String> ignore = DataStore.set();
        if (def.has("ignore")) for (JsonElement e : def.getAsJsonArray("ignore")) ignore.add(e.getAsString());
        Set<String> like = DataStore.set();
        if (def.has("like")) for (JsonElement e : def.getAsJsonArray("like")) like.add(e.getAsString());
        List<JsonObject> out = new ArrayList<>(rows);
        if (def.has("match")) {
            // fixed field values of this action (e.g. the kind of marriage service a list holds)
            JsonObject match = def.getAsJsonObject("match");
            for (String f : match.keySet()) {
                String v = match.get(f).getAsString();
                out.removeIf(o -> !v.equals(DataStore.str(o, f)));
            }
        }
        if (def.has("owner")) {
            // only the current user's records
            JsonObject user = currentUser(req);
            String uid = user == null ? "\u0000" : DataStore.str(user, "userid");
            String f = def.get("owner").getAsString();
            out.removeIf(o -> !uid.equals(DataStore.str(o, f)));
        }
        if (def.has("followed") || def.has("notFollowed")) {
            // only the records of the members the current user follows (marks of member/followMember),
            // or ("notFollowed") of the members he does not follow, not his own
            JsonObject user = currentUser(req);
            String uid = user == null ? "\u0000" : DataStore.str(user, "userid");
            boolean followed = def.has("followed");
            String f = def.get(followed ? "followed" : "notFollowed").getAsString();
            out.removeIf(o -> followed != store.marked("follow", uid + ":" + DataStore.str(o, f)) || !followed && uid.equals(DataStore.str(o, f)));
        }
        if (def.has("exact")) {
            // parameters matched even when empty or absent (e.g. the footer of module "")
            for (JsonElement e : def.getAsJsonArray("exact")) {
                String key = e.getAsString();
                String field = map.has(key) ? map.get(key).getAsString() : key;
                String value = req.get(key);
                out.removeIf(o -> !value.equals(DataStore.str(o, field)));
                ignore.add(key);
            }
        }
        if (def.has("replies") && req.get(def.get("replies").getAsString()).isEmpty()) {
            // comments not asked by their parent: the top ones (no parent, or "0"); decorate adds their replies
            String parent = def.get("replies").getAsString();
            out.removeIf(o -> !Set.of("", "0").contains(DataStore.str(o, parent)));
        }
        if (def.has("codes")) {
            // codes the app sends for what a record offers: "codes": {key: {code: "field" (set, not 0) | "field=value"}};
            // a record is kept when it offers each code of the request's comma list (waimai/shopList filter=zsd,sdlj)
            JsonObject codes = def.getAsJsonObject("codes");
            for (String key : codes.keySet()) {
                ignore.add(key);
                for (String code : req.get(key).split(",")) {
                    if (!codes.getAsJsonObject(key).has(code.trim())) continue;
                    String[] cond = codes.getAsJsonObject(key).get(code.trim()).getAsString().split("=", 2);
                    out.removeIf(o -> cond.length == 2 ? !cond[1].equals(DataStore.str(o, cond[0]))
                            : Set.of("", "0", "false").contains(DataStore.str(o, cond[0])));
                }
            }
        }
        if (def.has("range")) {
            // "range": [key]: the request's "low,high" (either may be empty) keeps the records whose field lies within (shop/slist price=100,200)
            for (JsonElement e : def.getAsJsonArray("range")) {
                String key = e.getAsString(), field = map.has(key) ? map.get(key).getAsString() : key;
                String[] lh = (req.get(key) + ",").split(",", -1);
                ignore.add(key);
                out.removeIf(o -> {
                    try {
                        double v = Double.parseDouble(DataStore.str(o, field));
                        return !lh[0].trim().isEmpty() && v < Double.parseDouble(lh[0].trim()) || !lh[1].trim().isEmpty() && v > Double.parseDouble(lh[1].trim());
                    } catch (NumberFormatException x) {
                        return false;
                    }
                });
            }
        }
        JsonObject types = def.has("types") ? def.getAsJsonObject("types") : new JsonObject();
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            String key = p.getKey();
            String value = p.getValue().trim();
            if (value.isEmpty() || value.equals("null") || ignore.contains(key)) continue;
            if (!map.has(key) && RESERVED.contains(key)) continue;
            if (SEARCH.contains(key) && !map.has(key)) {
                String needle = value.toLowerCase(Locale.ROOT);
                out.removeIf(o -> !textMatches(o, needle));
                continue;
            }
            String field = map.has(key) ? map.get(key).getAsString() : key;
            boolean present = false, zeroSeen = false;
            for (JsonObject o : rows) {
                if (o.has(field)) {
                    present = true;
                    if ("0".equals(DataStore.str(o, field))) zeroSeen = true;
                }
            }
            if (!present) continue;
            if (value.equals("0") && !zeroSeen) continue; // 0 = all
            if (like.contains(key)) {
                // names: "苏州市" finds "苏州" and the other way round
                out.removeIf(o -> {
                    String v = DataStore.str(o, field);
                    return v.isEmpty() || !(v.contains(value) || value.contains(v));
                });
                continue;
            }
            // "types": {key: "collection.field"}: a type matches its lower types too, by that field (shop/slist typeid 1 finds 11 and 12)
            String wanted = types.has(key) ? subtree(types.get(key).getAsString(), value) : value;
            out.removeIf(o -> !valueMatches(o.get(field), wanted));
        }
        return out;
    }

    /** the field of the type of this id in the tree "collection.field" (parentid) and of all its lower types: "1,11,12" */
    private String subtree(String spec, String id) {
        String[] at = spec.split("\\.");
        List<String> ids = new ArrayList<>(List.of(id)), out = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            for (JsonObject t : store.snapshot(at[0])) {
                if (ids.get(i).equals(DataStore.str(t, "id"))) out.add(DataStore.str(t, at[1]));
                if (ids.get(i).equals(DataStore.str(t, "parentid"))) ids.add(DataStore.str(t, "id"));
            }
        }
        return out.isEmpty() ? id : String.join(",", out);
    }

    private static boolean textMatches(JsonObject o, String needle) {
        for (String f : TEXT_FIELDS) {
            if (DataStore.str(o, f).toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }

    private static boolean valueMatches(JsonElement e, String value) {
        if (e == null || e.isJsonNull()) return false;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (valueMatches(x, value)) return true;
            return false;
        }
        if (!e.isJsonPrimitive()) return false;
        String s = e.getAsString();
        if (s.equals(value)) return true;
        for (String part : s.split(",")) if (part.trim().equals(value)) return true;
        // a list of wanted values, e.g. store_ids=250,251
        for (String v : value.split(",")) if (v.trim().equals(s)) return true;
        return false;
    }

    private void order(List<JsonObject> rows, JsonObject def, Request req) {
        String spec = null;
        String orderby = req.get("orderby");
        if (def.has("order")) {
            JsonObject ord = def.getAsJsonObject("order");
            if (ord.has(orderby)) spec = ord.get(orderby).getAsString();
            else if (ord.has("")) spec = ord.get("").getAsString();
        }
        if (spec == null || spec.isEmpty()) return;
        boolean desc = spec.startsWith("-");
        String field = desc ? spec.substring(1) : spec;
        Comparator<JsonObject> c = (a, b) -> {
            String x = DataStore.str(a, field), y = DataStore.str(b, field);
            try {
                return Double.compare(number(x), number(y));
            } catch (NumberFormatException e) {
                return x.compareTo(y);
            }
        };
        rows.sort(desc ? c.reversed() : c);
    }

    /**
     * The record with its distance from the request's location (lat/lng, else userlat/userlng) to its
     * lat/lng in the distance fields it has: juli and distance as the info detail shows it ("1.5km",
     * "250.5m"), or in km alone ("1.5") for a list whose reader writes the unit itself (kmDistance),
     * julishop in metres; as it is when either place is missing.
     */
    private static JsonObject distance(JsonObject o, Request req, boolean km) {
        double d;
        try {
            double lat1 = Double.parseDouble(req.get(req.get("lat").isEmpty() ? "userlat" : "lat"));
            double lng1 = Double.parseDouble(req.get(req.get("lng").isEmpty() ? "userlng" : "lng"));
            double p1 = Math.toRadians(lat1), p2 = Math.toRadians(Double.parseDouble(DataStore.str(o, "lat")));
            double dl = Math.toRadians(Double.parseDouble(DataStore.str(o, "lng")) - lng1);
            double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
            d = 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
        } catch (NumberFormatException e) {
            return o;
        }
        String text = km ? new java.text.DecimalFormat("0.0").format(d / 1000) : distanceText(d);
        JsonObject copy = o.deepCopy();
        for (String f : new String[]{"juli", "distance"}) if (copy.has(f)) copy.addProperty(f, text);
        if (copy.has("julishop")) copy.addProperty("julishop", Math.round(d));
        return copy;
    }

    /** metres as the lists show them: "1.5km", "250.5m" */
    static String distanceText(double d) {
        java.text.DecimalFormat df = new java.text.DecimalFormat(".0");
        return d > 1000 ? df.format(d / 1000) + "km" : d <= 0 ? "0m" : df.format(d) + "m";
    }

    /** a number, or a distance as the records write it ("1.2km", "800m") in km */
    private static double number(String v) {
        if (v.endsWith("km")) return Double.parseDouble(v.substring(0, v.length() - 2));
        if (v.endsWith("m")) return Double.parseDouble(v.substring(0, v.length() - 1)) / 1000;
        return Double.parseDouble(v);
    }

    // per-user flags added to a record copy: "marks": {"collect": "collect:info"} -> field true/false
    private JsonObject decorate(JsonObject row, JsonObject def, Request req) {
        if (def.has("marks")) {
            JsonObject user = currentUser(req);
            String uid = user == null ? "" : DataStore.str(user, "userid");
            JsonObject copy = row.deepCopy();
            JsonObject marks = def.getAsJsonObject("marks");
            for (String field : marks.keySet()) {
                // "set" (marked per record id) or "set|key" (marked per the record's value of key)
                String spec = marks.get(field).getAsString();
                int bar = spec.indexOf('|');
                String set = bar < 0 ? spec : spec.substring(0, bar);
                String key = bar < 0 ? "id" : spec.substring(bar + 1);
                boolean on = store.marked(set, uid + ":" + DataStore.str(row, key));
                if (def.has("markBool")) copy.addProperty(field, on);
                else copy.addProperty(field, on ? 1 : 0);
            }
            row = copy;
        }
        if (def.has("replies")) {
            // the records whose parent field ("replies") holds this one's id, each with its own, as its lower: {count, list}
            JsonArray list = new JsonArray();
            for (JsonObject r : store.snapshot(DataStore.str(def, "from"))) {
                if (DataStore.str(row, "id").equals(DataStore.str(r, def.get("replies").getAsString()))) list.add(decorate(r, def, req));
            }
            JsonObject lower = new JsonObject();
            lower.addProperty("count", String.valueOf(list.size()));
            lower.add("list", list);
            row = row.deepCopy();
            row.add("lower", lower);
        }
        if (def.has("grabbed")) {
            // the member's own packet of the record's red packet (kind grab's "to" records): "grabbed":
            // {"to", "state", "amount"} -> state 1 (grabbed) and the amount the member got
            JsonObject g = def.getAsJsonObject("grabbed"), user = currentUser(req);
            for (JsonObject r : store.snapshot(DataStore.str(g, "to"))) {
                if (user == null || !DataStore.str(row, "id").equals(DataStore.str(r, "rid")) || !DataStore.str(user, "userid").equals(DataStore.str(r, "uid"))) continue;
                row = row.deepCopy();
                row.addProperty(DataStore.str(g, "state"), 1);
                row.addProperty(DataStore.str(g, "amount"), DataStore.str(r, "amount"));
            }
        }
        if (def.has("balanceCode") && DataStore.str(row, "code").equals(def.get("balanceCode").getAsString())) {
            // the balance pay type carries the signed-in member's money and whether a pay password is set
            JsonObject user = currentUser(req);
            String money = user == null || DataStore.str(user, "money").isEmpty() ? "0" : DataStore.str(user, "money");
            row = row.deepCopy();
            row.addProperty("balance", money);
            row.addProperty("balanceValue", (int) Double.parseDouble(money));
            row.addProperty("payPasswordConfigured", user != null && !DataStore.str(user, "paypwd").isEmpty());
        }
        if (def.has("dateText")) {
            // times (seconds) a screen shows as given: as text, e.g. "2026-12-16 23:00"
            row = row.deepCopy();
            for (JsonElement f : def.getAsJsonArray("dateText")) {
                long t = Long.parseLong(DataStore.str(row, f.getAsString()));
                row.addProperty(f.getAsString(), java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                        .format(java.time.Instant.ofEpochSecond(t).atZone(java.time.ZoneId.systemDefault())));
            }
        }
        return Aliases.present(store, DataStore.str(def, "from"), row);
    }

    // ---- helpers ----

    private void mergeJsonBody(Request req) {
        if (req.body.length == 0 || !req.contentType.contains("json")) return;
        try {
            JsonElement e = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) return;
            req.jsonBody = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                req.params.putIfAbsent(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException ignored) {
        }
    }

    static int intParam(Request req, String key, int def) {
        try {
            return Integer.parseInt(req.get(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonObject ok(JsonElement info) {
        JsonObject o = new JsonObject();
        o.addProperty("state", OK);
        o.add("info", info == null ? JsonNull.INSTANCE : info);
        return o;
    }

    static JsonObject error(int state, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("info", info);
        return o;
    }

    static JsonObject asObject(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static Reply envelope(Request req, JsonObject o) {
        return Reply.json(o, req.base);
    }
}
