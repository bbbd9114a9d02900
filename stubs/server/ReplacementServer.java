/*
 * Stand-in for the portal server the app talks to: a small HTTP server on 127.0.0.1 built
 * on the JDK's com.sun.net.httpserver, answering /api/appConfig.json, /include/json.php (lang, adjs),
 * /include/ajax.php?service=..&action=.., /include/upload.inc.php, /include/videoUrl.php,
 * /loginCheck.html and /api/login.php from the records of a seed data file (seed.json), plus the IM
 * WebSocket (ImSocketServer). Every reply is built from the stored records and the request: lists
 * are filtered and paged, details found by id, posts and uploads stored and then listed.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReplacementServer {
    public static final int DEFAULT_PORT = 8580;

    private final HttpServer http;
    private final ExecutorService pool;
    private final DataStore store;
    private final ImSocketServer im;
    private final Handlers handlers;

    private ReplacementServer(int port, File seed) throws IOException {
        store = DataStore.load(seed);
        im = new ImSocketServer(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        handlers = new Handlers(store, im);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) with the seed file of system property server.seed. */
    public static ReplacementServer start(int port) {
        try {
            ReplacementServer s = new ReplacementServer(port, seedFile());
            s.im.start();
            s.http.start();
            s.im.base = "http://127.0.0.1:" + s.port();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("replacement server could not start on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        im.stop();
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The in-memory records; tests may read or add to them. */
    public DataStore store() {
        return store;
    }

    static File seedFile() {
        String p = System.getProperty("server.seed");
        if (p != null && !p.isEmpty()) return new File(p);
        return new File("stubs/server/seed.json");
    }

    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else if (System.getProperty("server.port") != null) {
            port = Integer.parseInt(System.getProperty("server.port"));
        }
        ReplacementServer s = start(port);
        System.out.println("replacement server on http://127.0.0.1:" + s.port()
                + " (IM socket ws://127.0.0.1:" + s.im.port() + "), seed " + seedFile().getAbsolutePath());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request req = Request.read(ex);
            Reply reply = handlers.dispatch(req);
            if (Boolean.getBoolean("server.log")) {
                // -Dserver.log=true: one line per request, e.g. to see what a start of the app asked for
                String body = reply.contentType.startsWith("application/json") ? new String(reply.body, 0, Math.min(reply.body.length, 60), StandardCharsets.UTF_8) : reply.contentType;
                System.out.println("[server] " + req.method + " " + ex.getRequestURI() + " -> " + reply.status + " " + body);
            }
            send(ex, reply);
        } catch (Throwable t) {
            t.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("state", 200);
            o.addProperty("info", "服务器错误：" + t);
            send(ex, Reply.json(o, ""));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        byte[] body = reply.body;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(reply.status, -1);
            return;
        }
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** One HTTP request: path, merged query and form parameters, the raw body and the headers the handlers read. */
    static final class Request {
        String method;
        String path;
        String base; // http://host:port as the client addressed us
        final Map<String, String> params = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String contentType = "";
        String accessToken = "";
        String cookie = "";
        com.google.gson.JsonObject jsonBody; // a JSON request body, kept with its structure

        static Request read(HttpExchange ex) throws IOException {
            Request r = new Request();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            r.base = "http://" + host;
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            r.contentType = ct == null ? "" : ct;
            String tok = ex.getRequestHeaders().getFirst("access_token");
            r.accessToken = tok == null ? "" : tok;
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            r.cookie = cookie == null ? "" : cookie;
            r.body = readAll(ex.getRequestBody());
            if (r.contentType.startsWith("application/x-www-form-urlencoded") && r.body.length > 0) {
                parseQuery(new String(r.body, StandardCharsets.UTF_8), r.params);
            }
            return r;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** A reply: status, content type and body bytes. */
    static final class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];

        static Reply json(com.google.gson.JsonElement e, String base) {
            Reply r = new Reply();
            String s = DataStore.GSON.toJson(e).replace("{base}", base);
            r.body = s.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply bytes(int status, String type, byte[] body) {
            Reply r = new Reply();
            r.status = status;
            r.contentType = type;
            r.body = body;
            return r;
        }

        static Reply notFound(String what) {
            return bytes(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
        }
    }
}
