/*
 * IM actions of the replacement server (portal-server stand-in): getImToken hands out a per-user IM
 * token and the address of the IM socket; sendImChat stores a private message and delivers it over
 * the socket to the user it is addressed to; sendImChatRoom / joinChatRoom do the same for a room;
 * getImChatRoomLog / getImChatLog page the stored messages; getImFriendList lists the users someone
 * has exchanged messages with (or added as friend).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import server.ReplacementServer.Request;

final class Im {
    /** room -> user ids that joined it */
    static final Map<String, Set<String>> ROOMS = new ConcurrentHashMap<>();

    private Im() {
    }

    /** the IM token of a member, made on first use */
    static String tokenOf(DataStore store, String uid) {
        JsonObject t = store.find("imTokens", "userid", uid);
        if (t != null) return DataStore.str(t, "token");
        JsonObject rec = new JsonObject();
        rec.addProperty("userid", uid);
        rec.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        store.add("imTokens", rec);
        return DataStore.str(rec, "token");
    }

    static String userOfToken(DataStore store, String token) {
        JsonObject t = store.find("imTokens", "token", token);
        return t == null ? null : DataStore.str(t, "userid");
    }

    static JsonObject token(DataStore store, ImSocketServer im, Request req) {
        String uid = req.get("userid");
        if (uid.isEmpty()) return Handlers.error(Handlers.FAIL, "缺少参数：userid");
        if (store.find("members", "userid", uid) == null) return Handlers.error(Handlers.FAIL, "会员不存在！");
        JsonObject info = new JsonObject();
        info.addProperty("server", "ws://127.0.0.1:" + im.port());
        info.addProperty("token", tokenOf(store, uid));
        JsonObject access = Handlers.asObject(store.object("imAccess"));
        info.addProperty("AccessKeyID", access == null ? "" : DataStore.str(access, "AccessKeyID"));
        String from = req.get("from");
        boolean friend = !from.isEmpty() && (store.marked("friend", from + ":" + uid) || store.marked("friend", uid + ":" + from));
        info.addProperty("isfriend", friend ? 1 : 0);
        return Handlers.ok(Aliases.present(store, "imToken", info));
    }

    static JsonObject send(DataStore store, ImSocketServer im, Request req, boolean room) {
        JsonObject msg = new JsonObject();
        JsonObject content = new JsonObject();
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            String k = p.getKey();
            if (k.equals("service") || k.equals("action")) continue;
            if (k.startsWith("content[") && k.endsWith("]")) {
                content.addProperty(k.substring(8, k.length() - 1), p.getValue());
            } else {
                msg.addProperty(k, p.getValue());
            }
        }
        if (content.size() > 0) msg.add("content", content);
        msg.addProperty("msgType", req.get("contentType"));
        if (!msg.has("content")) return Handlers.error(Handlers.FAIL, "消息内容不能为空！");
        if (!msg.has("time") || DataStore.str(msg, "time").isEmpty()) {
            msg.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        }
        if (room) {
            // from = room, userid = sender, mark = sender's token
            String roomId = req.get("from");
            if (roomId.isEmpty()) return Handlers.error(Handlers.FAIL, "缺少参数：from");
            msg.addProperty("room", roomId);
            msg.addProperty("fid", req.get("userid"));
            msg.addProperty("sendId", req.get("userid"));
            attachSender(store, msg, req.get("userid"));
            store.add("imRoomMessages", msg);
            Set<String> users = ROOMS.getOrDefault(roomId, ConcurrentHashMap.newKeySet());
            for (String uid : users) {
                if (!uid.equals(req.get("userid"))) im.deliverToUser(uid, frame(msg, req.base));
            }
        } else {
            String tid = req.get("tid");
            if (tid.isEmpty()) {
                String uid = userOfToken(store, req.get("to"));
                if (uid == null) return Handlers.error(Handlers.FAIL, "缺少参数：tid");
                tid = uid;
                msg.addProperty("tid", tid);
            }
            if (store.find("members", "userid", tid) == null) return Handlers.error(Handlers.FAIL, "对方账号不存在！");
            String fid = req.get("fid").isEmpty() ? req.get("userid") : req.get("fid");
            msg.addProperty("fid", fid);
            msg.addProperty("sendId", fid);
            msg.addProperty("read", "0");
            attachSender(store, msg, fid);
            store.add("imMessages", msg);
            im.deliverToUser(tid, frame(msg, req.base));
        }
        return Handlers.ok(new JsonPrimitive(DataStore.str(msg, "id")));
    }

    private static void attachSender(DataStore store, JsonObject msg, String uid) {
        JsonObject m = store.find("members", "userid", uid);
        if (m == null) return;
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        info.addProperty("name", DataStore.str(m, "nickname"));
        info.addProperty("photo", DataStore.str(m, "photo"));
        msg.add("info", info);
    }

    /** what the socket delivers: the stored message, its {base} addresses made absolute */
    static String frame(JsonObject msg, String base) {
        return DataStore.GSON.toJson(msg).replace("{base}", base);
    }

    static JsonObject join(DataStore store, Request req) {
        String roomId = req.get("from");
        String uid = req.get("userid");
        if (roomId.isEmpty() || uid.isEmpty()) return Handlers.error(Handlers.FAIL, "缺少参数：from/userid");
        String asUser = store.find("members", "userid", uid) != null ? uid : userOfToken(store, uid);
        if (asUser == null) return Handlers.error(Handlers.FAIL, "会员不存在！");
        ROOMS.computeIfAbsent(roomId, k -> ConcurrentHashMap.newKeySet()).add(asUser);
        return Handlers.ok(new JsonPrimitive("加入成功"));
    }

    /** def.room true: messages of room "from"; otherwise the private messages between from and userid */
    static JsonObject log(DataStore store, Request req, JsonObject def) {
        boolean room = def.has("room") && def.get("room").getAsBoolean();
        String a = req.get("from");
        String b = req.get("userid");
        List<JsonObject> rows = new ArrayList<>();
        if (room) {
            for (JsonObject m : store.snapshot("imRoomMessages")) if (a.equals(DataStore.str(m, "room"))) rows.add(m);
        } else {
            for (JsonObject m : store.snapshot("imMessages")) {
                String f = DataStore.str(m, "fid"), t = DataStore.str(m, "tid");
                if ((f.equals(a) && t.equals(b)) || (f.equals(b) && t.equals(a))) rows.add(m);
            }
        }
        int pageSize = Handlers.intParam(req, "pageSize", 20);
        int page = Math.max(1, Handlers.intParam(req, "page", 1));
        int total = rows.size();
        List<JsonObject> slice = new ArrayList<>();
        for (int i = (page - 1) * pageSize; i < Math.min(total, page * pageSize); i++) slice.add(rows.get(i));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page", page);
        pageInfo.addProperty("pageSize", pageSize);
        pageInfo.addProperty("totalCount", total);
        pageInfo.addProperty("totalPage", (total + pageSize - 1) / pageSize);
        JsonObject info = new JsonObject();
        info.add("pageInfo", Aliases.present(store, "pageInfo", pageInfo));
        info.add("list", DataStore.array(slice));
        return Handlers.ok(info);
    }

    /** the users someone has talked to, newest first, as [{userinfo:{...}, lastMessage}] */
    static JsonObject friends(DataStore store, Request req, JsonObject def) {
        String uid = req.get("userid");
        if (uid.isEmpty()) return Handlers.error(Handlers.FAIL, "缺少参数：userid");
        List<String> seen = new ArrayList<>();
        JsonArray out = new JsonArray();
        for (JsonObject m : store.snapshot("imMessages")) {
            String f = DataStore.str(m, "fid"), t = DataStore.str(m, "tid");
            String other = f.equals(uid) ? t : t.equals(uid) ? f : null;
            if (other == null || seen.contains(other)) continue;
            seen.add(other);
            out.add(entry(store, other, m));
        }
        for (JsonObject m : store.snapshot("members")) {
            String other = DataStore.str(m, "userid");
            if (!seen.contains(other) && store.marked("friend", uid + ":" + other)) {
                seen.add(other);
                out.add(entry(store, other, null));
            }
        }
        return Handlers.ok(out);
    }

    private static JsonObject entry(DataStore store, String uid, JsonObject last) {
        JsonObject m = store.find("members", "userid", uid);
        JsonObject userinfo = new JsonObject();
        userinfo.addProperty("uid", uid);
        userinfo.addProperty("name", m == null ? "" : DataStore.str(m, "nickname"));
        userinfo.addProperty("photo", m == null ? "" : DataStore.str(m, "photo"));
        userinfo.addProperty("token", tokenOf(store, uid));
        JsonObject e = new JsonObject();
        e.add("userinfo", Aliases.present(store, "imUser", userinfo));
        if (last != null) e.add("lastMessage", last);
        return e;
    }
}
