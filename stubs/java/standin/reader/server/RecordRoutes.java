/*
 * Stand-in for the reader app's cloud store of education records (view.eduactionrecord.sync / share):
 * cloudstore/store?type=update|download|delete (the user's records of a book as {id, version}; the download URLs of
 * the ids asked for; the ids of a dellist removed), cloudstore/record?id= (a record's zip) and the record upload
 * socket (SocketManager's protocol: a writeUTF header line "content-Length=N;filename=..;sourceid=..;userid=..;
 * bookid=..;timestamp=..;", the reply "status=yes" when that version is held, else "position=<bytes held>", then the
 * rest of the zip and "status=success"); cloudstore/share?type=share (a shared record's package, answered "YES") and
 * ?type=getshare (the other users' shares of the book, or of its page, as {id, iconurl, url}). Records are kept in the store's "eduRecords" and "sharedRecords", their zips here in memory.
 * The socket listens on a free port of 127.0.0.1 (uploadPort()); the app's SocketManager.port names it.
 */
package standin.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import standin.reader.server.ReaderServer.Fail;
import standin.reader.server.ReaderServer.Req;

import static standin.reader.server.ReaderServer.Store.s;

public final class RecordRoutes {
    private static final ReaderServer.Store S = ReaderServer.store();
    private static final Map<String, byte[]> ZIPS = new ConcurrentHashMap<>();
    private static ServerSocket socket;

    private RecordRoutes() {
    }

    /** The routes by path, for ReaderRoutes' table. */
    static Map<String, ReaderRoutes.H> routes() {
        Map<String, ReaderRoutes.H> m = new HashMap<>();
        m.put("cloudstore/store", RecordRoutes::store);
        m.put("cloudstore/share", RecordRoutes::share);
        m.put("cloudstore/record", r -> {
            byte[] z = ZIPS.get(r.get("id"));
            if (z == null) throw new Fail(404, "no record");
            return z;
        });
        return m;
    }

    private static Object store(Req r) {
        String user = r.get("userid"), book = r.get("bookid");
        JsonArray out = new JsonArray();
        switch (r.get("type")) {
            case "update":
                for (JsonObject o : S.all("eduRecords", "userid", user)) {
                    if (!s(o, "bookid").equals(book) || !ZIPS.containsKey(s(o, "id"))) continue;
                    JsonObject e = new JsonObject();
                    e.addProperty("id", s(o, "id"));
                    e.addProperty("version", s(o, "version"));
                    out.add(e);
                }
                return out;
            case "download":
                for (JsonElement e : JsonParser.parseString(r.get("idlist")).getAsJsonArray()) {
                    JsonObject o = S.find("eduRecords", "id", s(e.getAsJsonObject(), "id"));
                    if (o == null || !s(o, "userid").equals(user) || !ZIPS.containsKey(s(o, "id"))) continue;
                    JsonObject d = new JsonObject();
                    d.addProperty("id", s(o, "id"));
                    d.addProperty("url", "http://" + r.host + "/cloudstore/record?id=" + s(o, "id"));
                    out.add(d);
                }
                return out;
            case "delete":
                for (JsonElement e : JsonParser.parseString(r.get("dellist")).getAsJsonArray()) {
                    JsonObject o = S.find("eduRecords", "id", s(e.getAsJsonObject(), "id"));
                    if (o != null && s(o, "userid").equals(user)) {
                        S.list("eduRecords").remove(o);
                        ZIPS.remove(s(o, "id"));
                    }
                }
                return "success";
            default:
                throw new Fail(404, "no type " + r.get("type"));
        }
    }

    /** type=share: the shared record's package (the multipart file) kept for the book's page; getshare: the others' shares there. */
    private static Object share(Req r) {
        if (r.get("type").equals("share")) {
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            String boundary = body.substring(0, body.indexOf("\r\n"));
            int from = body.indexOf("\r\n\r\n") + 4, to = body.indexOf("\r\n" + boundary, from);
            if (from < 4 || to < 0) throw new Fail(400, "no file");
            JsonObject o = new JsonObject();
            for (String k : new String[] {"id", "userid", "bookid", "pagenum", "version"}) o.addProperty(k, r.get(k));
            S.list("sharedRecords").removeIf(e -> s(e, "id").equals(r.get("id")));
            S.add("sharedRecords", o);
            ZIPS.put("share-" + r.get("id"), body.substring(from, to).getBytes(StandardCharsets.ISO_8859_1));
            return "YES";
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : S.all("sharedRecords", "bookid", r.get("bookid"))) {
            if (s(o, "userid").equals(r.get("userid")) || (r.num("pagenum", -1) >= 0 && !s(o, "pagenum").equals(r.get("pagenum")))) continue;
            JsonObject e = new JsonObject();
            e.addProperty("id", s(o, "id"));
            e.addProperty("iconurl", "http://" + r.host + "/cloudstore/record?id=share-" + s(o, "id"));
            e.addProperty("url", "http://" + r.host + "/cloudstore/record?id=" + s(o, "id"));
            out.add(e);
        }
        return out;
    }

    /** The upload socket's port (started on first use). */
    public static synchronized int uploadPort() throws IOException {
        if (socket == null) {
            socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(() -> {
                while (true) {
                    try {
                        Socket c = socket.accept();
                        new Thread(() -> upload(c), "reader-record-upload").start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "reader-record-socket");
            t.setDaemon(true);
            t.start();
        }
        return socket.getLocalPort();
    }

    private static void upload(Socket c) {
        try (Socket sock = c) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            Map<String, String> h = new HashMap<>();
            for (String kv : in.readUTF().trim().split(";")) {
                int i = kv.indexOf('=');
                if (i > 0) h.put(kv.substring(0, i), kv.substring(i + 1));
            }
            String id = h.get("sourceid");
            long length = Long.parseLong(h.get("content-Length"));
            JsonObject held = S.find("eduRecords", "id", id);
            if (held != null && s(held, "version").equals(h.get("timestamp")) && ZIPS.containsKey(id)) {
                out.write("status=yes\n\n\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            out.write("status=no\nposition=0\n\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; zip.size() < length && (n = in.read(buf, 0, (int) Math.min(buf.length, length - zip.size()))) > 0; ) {
                zip.write(buf, 0, n);
            }
            if (zip.size() < length) return;
            synchronized (S) {
                if (held != null) S.list("eduRecords").remove(held);
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("userid", h.get("userid"));
                o.addProperty("bookid", h.get("bookid"));
                o.addProperty("version", h.get("timestamp"));
                o.addProperty("filename", h.get("filename"));
                S.add("eduRecords", o);
                ZIPS.put(id, zip.toByteArray());
            }
            out.write("status=success\n\n\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
