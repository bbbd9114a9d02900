/*
 * Upload part of the replacement server (portal-server stand-in): /include/upload.inc.php takes a
 * multipart POST (part "Filedata"), keeps the bytes in memory and answers with the URL under which
 * the server then serves them (/uploads/<name>); chunked uploads (chunk/chunks) are joined once every
 * piece is in. type=delatlas/delVideo with picpath deletes a stored file. Each upload is also listed
 * as a record of the "uploads" collection.
 */
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.ReplacementServer.Reply;
import server.ReplacementServer.Request;

final class Uploads {
    private Uploads() {
    }

    static final class Part {
        String name = "";
        String filename = "";
        String contentType = "application/octet-stream";
        byte[] data = new byte[0];
    }

    static Reply handle(DataStore store, Request req) {
        String type = req.get("type");
        if (type.equals("delatlas") || type.equals("delVideo")) {
            String pic = req.get("picpath");
            String name = pic.substring(pic.lastIndexOf('/') + 1);
            JsonObject o;
            if (!pic.isEmpty() && store.uploads.remove(name) != null) {
                store.remove("uploads", "name", name);
                o = Handlers.ok(new com.google.gson.JsonPrimitive("删除成功！"));
            } else {
                o = Handlers.error(Handlers.FAIL, "文件不存在！");
            }
            return Reply.json(o, req.base);
        }
        List<Part> parts = parse(req);
        Part file = null;
        for (Part p : parts) {
            if (p.name.equals("Filedata") || (file == null && !p.filename.isEmpty())) file = p;
            else if (p.filename.isEmpty()) req.params.putIfAbsent(p.name, new String(p.data, StandardCharsets.UTF_8));
        }
        if (file == null || file.data.length == 0) {
            JsonObject o = new JsonObject();
            o.addProperty("state", "ERROR");
            o.addProperty("info", "没有收到文件！");
            return Reply.json(o, req.base);
        }
        byte[] data = file.data;
        String chunks = req.get("chunks");
        if (!chunks.isEmpty()) {
            int n = Integer.parseInt(chunks);
            int i = Handlers.intParam(req, "chunk", 0);
            String key = req.accessToken + "|" + req.get("mod") + "|" + file.filename;
            Map<Integer, byte[]> got = store.chunks.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
            got.put(i, data);
            if (got.size() < n) {
                JsonObject o = new JsonObject();
                o.addProperty("state", "SUCCESS");
                o.addProperty("chunk", String.valueOf(i));
                o.addProperty("chunks", chunks);
                return Reply.json(o, req.base);
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int k = 0; k < n; k++) {
                byte[] b = got.get(k);
                if (b != null) all.write(b, 0, b.length);
            }
            store.chunks.remove(key);
            data = all.toByteArray();
        }
        String filetype = req.get("filetype").isEmpty() ? "image" : req.get("filetype");
        String ext = "";
        int dot = file.filename.lastIndexOf('.');
        if (dot >= 0) ext = file.filename.substring(dot);
        String name = store.sequence.incrementAndGet() + ext;
        String ctype = file.contentType;
        if (ctype.equals("application/octet-stream") || ctype.isEmpty() || ctype.startsWith("multipart/")) ctype = guessType(filetype, ext);
        store.uploads.put(name, new DataStore.Upload(name, ctype, data, req.get("mod")));
        String url = "{base}/uploads/" + name;
        JsonObject o = new JsonObject();
        o.addProperty("state", "SUCCESS");
        o.addProperty("url", url);
        o.addProperty("turl", url);
        o.addProperty("fileType", filetype);
        o.addProperty("fileSize", String.valueOf(data.length));
        o.addProperty("original", file.filename);
        o.addProperty("name", name);
        o.addProperty("type", ext.isEmpty() ? "" : ext.substring(1));
        o.addProperty("poster", filetype.equals("video") ? "{base}/img/poster/" + name + ".png" : "");
        int[] wh = filetype.equals("image") ? Images.size(data) : new int[]{0, 0};
        o.addProperty("width", String.valueOf(wh[0]));
        o.addProperty("height", String.valueOf(wh[1]));
        JsonObject rec = o.deepCopy();
        rec.addProperty("module", req.get("mod"));
        rec.addProperty("kind", req.get("type"));
        rec.addProperty("uid", String.valueOf(store.memberIdForToken(req.accessToken)));
        rec.addProperty("pubdate", String.valueOf(System.currentTimeMillis() / 1000));
        rec.remove("state");
        store.add("uploads", rec);
        return Reply.json(o, req.base);
    }

    static Reply serve(DataStore store, String name) {
        DataStore.Upload u = store.uploads.get(name);
        if (u == null) return Reply.notFound(name);
        return Reply.bytes(200, u.contentType, u.data);
    }

    private static String guessType(String filetype, String ext) {
        String e = ext.toLowerCase();
        if (e.equals(".png")) return "image/png";
        if (e.equals(".jpg") || e.equals(".jpeg")) return "image/jpeg";
        if (e.equals(".gif")) return "image/gif";
        if (e.equals(".mp4")) return "video/mp4";
        if (e.equals(".mp3")) return "audio/mpeg";
        if (e.equals(".amr")) return "audio/amr";
        if (filetype.equals("image")) return "image/jpeg";
        if (filetype.equals("video")) return "video/mp4";
        if (filetype.equals("audio")) return "audio/mpeg";
        return "application/octet-stream";
    }

    /** multipart/form-data body split into its parts */
    static List<Part> parse(Request req) {
        List<Part> out = new ArrayList<>();
        String ct = req.contentType;
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return out;
        String boundary = ct.substring(bi + 9).trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.body;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            Part p = new Part();
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = attr(line, "name");
                    p.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            int len = Math.max(0, dataEnd - (headerEnd + 4));
            p.data = new byte[len];
            System.arraycopy(body, headerEnd + 4, p.data, 0, len);
            out.add(p);
            pos = next;
        }
        return out;
    }

    private static String attr(String line, String key) {
        String k = " " + key + "=\"";
        int i = line.indexOf(k);
        if (i < 0) k = ";" + key + "=\"";
        i = line.indexOf(k);
        if (i < 0) return "";
        int s = i + k.length();
        int e = line.indexOf('"', s);
        return e < 0 ? "" : line.substring(s, e);
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
