/*
 * Stand-in for the reader app's (com.galvovex.dps) cloud platform: user centre (userCenter/SingleVersion and
 * userCenter/IT, answered by itname), the store front and shop (clientInterface/..., ossFront/service/...), orders
 * and payment, messages, points, the update check, the statistics and quiz uploads, the in-book interaction server
 * (puzzle rankings, votes), the study module's paper download and the file downloads. Those servers can't be had, so this one runs on 127.0.0.1 (free port) with a store of JSON
 * collections loaded from stubs/data/reader/seed.json and the small files in stubs/data/reader/files. It answers by
 * path (+ itname) whatever host the app named; the app reaches it through the system property reader.server.
 * Licence and authorisation requests always refuse; payments stay unpaid unless a test calls setPaid.
 *
 * DPUB stand-in book (files/*.dpub): a plain zip of the unpacked package the cebx kernel stand-in reads
 * (layout in standin.cebx.StandinCebx): Main.xml (the plist getMainXML's rs gives, MagGUID = uuid, MagPage = page
 * count), source.xml (uuid and name, read when a .dpub is imported from local storage) and JournalData/ (StructInfo
 * with thumbnails and contents, Page/P_n/P_H.cebx + P_H.jpg per page, page plugins and their PluginRes media;
 * book-1001's page 1 has a point-read and a hyperlink zone, its page 3 declares panorama, video, audio, magic
 * picture, map and quiz plugins; book-1011 holds one other page plugin on each of its 18 pages). book-1031 is 1001's
 * pages with a vocabulary: Main.xml's VocBaseLoc/VocInfoName name JournalData/Vocabulary/Voc.xml, a plist array of
 * {word, definition page}.
 * Other files: *.pdf (plain PDF), *.epub (plain EPUB 2), exam paper zips holding paper.XML (study module's format),
 * *.zip web exams holding index.html, *.wav audio, *.mp4 video (header only), *.jpg images. None is encrypted:
 * getMainXML's rs is Base64 of the text the app uses (the plist for DPUB, otherwise a password the plain files ignore).
 */
package standin.reader.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ReaderServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Store STORE = new Store();
    private static HttpServer server;
    private static String url;

    private ReaderServer() {
    }

    /** Starts the server (once) and returns its base URL, e.g. http://127.0.0.1:40123 */
    public static synchronized String start() throws IOException {
        if (server != null) return url;
        STORE.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ReaderServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "reader-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        return url;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        url = null;
    }

    /** Puts the store back to the seed data. */
    public static void reset() {
        STORE.load();
    }

    public static String url() {
        return url;
    }

    /** The store, for tests only: read what a request stored ("orders", "cart", "favorites", "feedback",
     *  "statistics", "smsCodes", "certs", ...) or change records, under synchronized(store()). */
    public static Store store() {
        return STORE;
    }

    /** Test hook: the order (orderNo, or a printed-book order's orderId) is paid; e-goods join the buyer's shelf.
     *  Nothing else ever pays (a free order needs no payment). */
    public static void setPaid(String orderNo) {
        synchronized (STORE) {
            JsonObject o = STORE.find("orders", "orderNo", orderNo);
            JsonObject paper = STORE.find("paperOrders", "orderId", orderNo);
            if (o == null && paper == null) throw new IllegalArgumentException("no order " + orderNo);
            if (o != null) ReaderRoutes.pay(o);
            if (paper != null) paper.addProperty("payStatus", "1");
        }
    }

    /** A refusal: status 0 (or the code given) with the message the app shows. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: the normalised path, the itname (user centre), query and form fields, the host it named. */
    static final class Req {
        final String path;
        final String host;
        final Map<String, String> p = new LinkedHashMap<>();
        byte[] body = new byte[0];

        Req(String path, String host) {
            this.path = path;
            this.host = host;
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** The first non-empty field of these names. */
        String any(String... ks) {
            for (String k : ks) if (!get(k).isEmpty()) return get(k);
            return "";
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Absolute URL of a served file on the host the app talks to. */
        String file(String name) {
            return name == null || name.isEmpty() ? "" : "http://" + host + "/files/" + name;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req r = read(ex);
            if (r.path.startsWith("files/")) {
                File f = STORE.file(r.path.substring(6));
                if (f == null) throw new Fail(404, "not found");
                out = Files.readAllBytes(f.toPath());
                type = "application/octet-stream";
                // resumed downloads ask for the rest: "Range: bytes=N-"
                String range = ex.getRequestHeaders().getFirst("Range");
                if (range != null && range.matches("bytes=\\d+-\\d*")) {
                    int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                    if (from < out.length) {
                        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (out.length - 1) + "/" + out.length);
                        out = java.util.Arrays.copyOfRange(out, from, out.length);
                        status = 206;
                    }
                }
            } else {
                ReaderRoutes.H h = ReaderRoutes.find(r);
                if (h == null) {
                    status = 404;
                    out = json(ReaderRoutes.fail("无此接口: " + r.path + itname(r)));
                } else {
                    Object reply;
                    synchronized (STORE) {
                        reply = h.on(r);
                    }
                    if (reply instanceof byte[]) {
                        out = (byte[]) reply;
                        type = "application/octet-stream";
                    } else if (reply instanceof String) {
                        out = ((String) reply).getBytes(StandardCharsets.UTF_8);
                        type = "text/plain; charset=utf-8";
                    } else {
                        out = json((JsonElement) reply);
                    }
                }
            }
        } catch (Fail f) {
            status = f.code == 404 ? 404 : 200;
            out = json(ReaderRoutes.fail(f.code, f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = json(ReaderRoutes.fail("服务器异常: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String itname(Req r) {
        return r.get("itname").isEmpty() ? "" : "?itname=" + r.get("itname");
    }

    private static byte[] json(JsonElement e) {
        return GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
    }

    /** Path without empty segments; query and form fields (charset from the Content-Type, UTF-8 by default). */
    private static Req read(HttpExchange ex) throws IOException {
        StringBuilder path = new StringBuilder();
        for (String seg : ex.getRequestURI().getPath().split("/")) {
            if (seg.trim().isEmpty()) continue;
            if (path.length() > 0) path.append('/');
            path.append(seg.trim());
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + server.getAddress().getPort();
        Req r = new Req(path.toString(), host);
        form(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, r.p);
        r.body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct.toLowerCase();
        Charset cs = StandardCharsets.UTF_8;
        if (ct.contains("charset=")) {
            try {
                cs = Charset.forName(ct.substring(ct.indexOf("charset=") + 8).split(";")[0].trim().replace("\"", ""));
            } catch (RuntimeException ignored) {
                // unknown charset: UTF-8
            }
        }
        if (ct.startsWith("application/x-www-form-urlencoded") && (r.body.length == 0 || r.body[0] != '{')) {
            form(new String(r.body, cs), cs, r.p);
        } else if (r.body.length > 0 && r.body[0] == '{') {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(r.body, cs)).getAsJsonObject().entrySet()) {
                    r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } catch (RuntimeException ignored) {
                // not JSON: the body stays raw (statistics upload)
            }
        }
        return r;
    }

    private static void form(String s, Charset cs, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            try {
                into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), cs.name()),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), cs.name()));
            } catch (IOException | IllegalArgumentException e) {
                into.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : kv.substring(i + 1));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** Collections of JSON objects by name, loaded from the seed file; the served files beside it. */
    public static final class Store {
        private final Map<String, List<JsonObject>> cols = new LinkedHashMap<>();
        private File dir;
        private int counter;

        synchronized void load() {
            cols.clear();
            counter = 5000;
            dir = dataDir();
            JsonObject seed;
            try {
                seed = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("reader seed: " + e);
            }
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                List<JsonObject> l = list(e.getKey());
                for (JsonElement o : e.getValue().getAsJsonArray()) l.add(o.getAsJsonObject());
            }
        }

        private static File dataDir() {
            String p = System.getProperty("reader.data");
            if (p != null) return new File(p);
            for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/data/reader");
                if (new File(f, "seed.json").isFile()) return f;
            }
            return new File("stubs/data/reader");
        }

        /** A served file by name (no paths outside files/). */
        synchronized File file(String name) {
            if (name.contains("..")) return null;
            File f = new File(new File(dir, "files"), name);
            return f.isFile() ? f : null;
        }

        /** The named collection (created empty when missing); live, change it under synchronized(store). */
        public synchronized List<JsonObject> list(String name) {
            return cols.computeIfAbsent(name, k -> new ArrayList<>());
        }

        public synchronized JsonObject find(String col, String key, String value) {
            for (JsonObject o : list(col)) if (value != null && value.equals(s(o, key))) return o;
            return null;
        }

        public synchronized List<JsonObject> all(String col, String key, String value) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : list(col)) if (value != null && value.equals(s(o, key))) l.add(o);
            return l;
        }

        synchronized JsonObject add(String col, JsonObject o) {
            list(col).add(o);
            return o;
        }

        synchronized String next() {
            return String.valueOf(++counter);
        }

        public static String s(JsonObject o, String k) {
            JsonElement e = o == null ? null : o.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        static JsonArray arr(List<JsonObject> l) {
            JsonArray a = new JsonArray();
            for (JsonObject o : l) a.add(o);
            return a;
        }
    }
}
