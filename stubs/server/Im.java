/*
 * IM actions of the replacement server (portal-server stand-in): getImToken hands out a per-user IM
 * token and the address of the IM socket; sendImChat stores a private message and delivers it over
 * the socket to the user it is addressed to; sendImChatRoom / joinChatRoom do the same for a room;
 * getImChatRoomLog / getImChatLog page the stored messages; getImFriendList lists the users someone
 * has exchanged messages with (or added as friend).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import server.ReplacementServer.Request;

final class Im {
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
        if (!msg.has("content")) return Handlers.error(Handlers.FAIL, "消息内容不能为空！");
        msg.addProperty("msgType", req.get("contentType"));
        msg.addProperty("time", String.valueOf(seconds(req.get("time"))));
        if (room) {
            // from = sender's token, userid = sender, mark = room
            String roomId = req.get("mark");
            if (roomId.isEmpty()) return Handlers.error(Handlers.FAIL, "缺少参数：mark");
            String uid = req.get("userid");
            if (store.find("members", "userid", uid) == null) return Handlers.error(Handlers.FAIL, "会员不存在！");
            msg.addProperty("room", roomId);
            msg.addProperty("sendId", uid);
            store.add("imRoomMessages", msg);
            JsonObject frame = roomFrame(store, msg);
            for (String member : store.rooms.getOrDefault(roomId, ConcurrentHashMap.newKeySet())) {
                im.deliverToUser(member, frame(frame, req.base));
            }
        } else {
            // from / fid = sender's token and id, to / tid = receiver's token and id
            String tid = userOfToken(store, req.get("to"));
            if (tid == null) tid = req.get("tid");
            if (tid.isEmpty() || store.find("members", "userid", tid) == null) return Handlers.error(Handlers.FAIL, "对方账号不存在！");
            String fid = req.get("fid").isEmpty() ? req.get("userid") : req.get("fid");
            msg.addProperty("tid", tid);
            msg.addProperty("fid", fid);
            msg.addProperty("sendId", fid);
            msg.addProperty("read", "0");
            store.add("imMessages", msg);
            im.deliverToUser(tid, frame(privateFrame(msg), req.base));
        }
        return Handlers.ok(new JsonPrimitive(DataStore.str(msg, "id")));
    }

    /** unix seconds of a sent time (the app sends milliseconds); now when absent */
    static long seconds(String time) {
        try {
            long t = Long.parseLong(time.trim());
            return t > 100000000000L ? t / 1000 : t;
        } catch (NumberFormatException e) {
            return System.currentTimeMillis() / 1000;
        }
    }

    /** the private message as the app's Private*Msg reads it: msgType, sendId, time, content */
    static JsonObject privateMsg(JsonObject msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msgType", DataStore.str(msg, "msgType"));
        o.addProperty("sendId", DataStore.str(msg, "sendId"));
        o.addProperty("time", DataStore.str(msg, "time"));
        o.add("content", msg.get("content").deepCopy());
        return o;
    }

    static JsonObject privateFrame(JsonObject msg) {
        JsonObject f = new JsonObject();
        f.addProperty("type", "member");
        f.addProperty("msgType", DataStore.str(msg, "msgType"));
        f.add("content", privateMsg(msg));
        return f;
    }

    /** a room message as the app's Live*Msg reads it: text and image carry the sender; a gift is its "__L__:" text */
    static JsonElement liveMsg(DataStore store, JsonObject msg) {
        String text = DataStore.str(msg, "content");
        if (text.startsWith("__L__:") && "gift".equals(DataStore.str(msg, "msgType"))) return new JsonPrimitive(text);
        JsonObject m = store.find("members", "userid", DataStore.str(msg, "sendId"));
        JsonObject o = new JsonObject();
        o.addProperty("userId", DataStore.str(msg, "sendId"));
        o.addProperty("username", m == null ? "" : DataStore.str(m, "nickname"));
        o.addProperty("avatar", m == null ? "" : DataStore.str(m, "photo"));
        o.add("content", msg.get("content").deepCopy());
        return o;
    }

    static JsonObject roomFrame(DataStore store, JsonObject msg) {
        JsonObject f = new JsonObject();
        f.addProperty("type", "chat");
        f.addProperty("msgType", DataStore.str(msg, "msgType"));
        f.add("content", liveMsg(store, msg));
        return f;
    }

    /** what the socket delivers, its {base} addresses made absolute */
    static String frame(JsonObject frame, String base) {
        return DataStore.GSON.toJson(frame).replace("{base}", base);
    }

    // joinChatRoom: from = the user's token, userid = the user, mark = the room
    static JsonObject join(DataStore store, Request req) {
        String roomId = req.get("mark");
        String uid = req.get("userid");
        if (roomId.isEmpty() || uid.isEmpty()) return Handlers.error(Handlers.FAIL, "缺少参数：mark/userid");
        if (store.find("members", "userid", uid) == null) return Handlers.error(Handlers.FAIL, "会员不存在！");
        store.rooms.computeIfAbsent(roomId, k -> ConcurrentHashMap.newKeySet()).add(uid);
        return Handlers.ok(new JsonPrimitive("加入成功"));
    }

    /**
     * def.room true: the messages of room "from" (getImChatLog; none = state 101); otherwise the
     * private messages between from and the owner of IM token mark (or userid) (getImChatRoomLog). Items: {msgType, content: the
     * Private/Live message as JSON text}, newest first.
     */
    static JsonObject log(DataStore store, Request req, JsonObject def) {
        boolean room = def.has("room") && def.get("room").getAsBoolean();
        String a = req.get("from");
        // private log: from = own id, userid = own IM token, mark = the other user's IM token
        String b = room || req.get("mark").isEmpty() ? req.get("userid") : String.valueOf(userOfToken(store, req.get("mark")));
        List<JsonObject> rows = new ArrayList<>();
        if (room) {
            for (JsonObject m : store.snapshot("imRoomMessages")) if (a.equals(DataStore.str(m, "room"))) rows.add(m);
            if (rows.isEmpty()) return Handlers.error(Handlers.FAIL, "暂无聊天记录");
        } else {
            for (JsonObject m : store.snapshot("imMessages")) {
                String f = DataStore.str(m, "fid"), t = DataStore.str(m, "tid");
                if ((f.equals(a) && t.equals(b)) || (f.equals(b) && t.equals(a))) rows.add(m);
            }
        }
        int pageSize = Handlers.intParam(req, "pageSize", 20);
        int page = Math.max(1, Handlers.intParam(req, "page", 1));
        int total = rows.size();
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(total, page * pageSize); i++) {
            JsonObject m = rows.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("msgType", DataStore.str(m, "msgType"));
            JsonElement c = room ? liveMsg(store, m) : privateMsg(m);
            item.addProperty("content", c.isJsonPrimitive() ? c.getAsString() : DataStore.GSON.toJson(c));
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page", page);
        pageInfo.addProperty("pageSize", pageSize);
        pageInfo.addProperty("totalCount", total);
        pageInfo.addProperty("totalPage", (total + pageSize - 1) / pageSize);
        JsonObject info = new JsonObject();
        info.add("pageInfo", Aliases.present(store, "pageInfo", pageInfo));
        info.add("list", items);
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
        // the conversation's id (MessageAdapter's diff compares it): the other member's id
        e.addProperty("id", uid);
        e.add("userinfo", Aliases.present(store, "imUser", userinfo));
        if (last != null) e.add("lastMessage", last);
        // a friend not yet talked to: listed as of now
        e.addProperty("lastMessageTime", last != null ? DataStore.str(last, "time") : String.valueOf(System.currentTimeMillis() / 1000));
        return e;
    }
}
