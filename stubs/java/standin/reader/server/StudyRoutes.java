/*
 * Stand-in for the study module's exam server (com.galvovex.mobile.study, paths from assets/config.xml under study/):
 * account_auth, get_device_num, course_list, execises_list, paper_list, info_list, info_content, update_info.
 * Answers in the XML the module's XmlParser reads, built from ReaderServer's store: users sign in with their reader
 * account (the token and the device they signed in from are kept on the user), papers are the goods of bookType 6,
 * courses the video goods (bookType 4), both grouped into books by category; infos are the user's messages grouped by
 * source (named as the reader's message centre names them); the version is the last of "versions". The paper zip
 * itself is ReaderRoutes' get_paper.
 */
package standin.reader.server;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import standin.reader.server.ReaderServer.Fail;
import standin.reader.server.ReaderServer.Req;

import static standin.reader.server.ReaderServer.Store.s;

final class StudyRoutes {
    private static final ReaderServer.Store S = ReaderServer.store();

    /** A message's source as the reader's message centre names it (MessageActivity). */
    private static final Map<String, String> SOURCES = Map.of("1", "系统公告", "2", "反馈回复", "4", "资源更新");

    private StudyRoutes() {
    }

    /** study/NAME[/ARG]: the call by NAME, ARG the user id or info id the app appends. */
    static Object on(Req r) {
        String[] seg = r.path.split("/");
        String name = seg.length > 1 ? seg[1] : "", arg = seg.length > 2 ? seg[2] : "";
        switch (name) {
            case "account_auth": {
                JsonObject u = ReaderRoutes.userByName(r.get("user_id"));
                if (u == null || !s(u, "pwd").equals(r.get("password"))) return "<user><auth_status>false</auth_status></user>";
                u.addProperty("studyToken", UUID.randomUUID().toString().replace("-", ""));
                u.addProperty("studyDevice", r.get("deviceId"));
                return "<user><auth_status>true</auth_status><auth_token>" + s(u, "studyToken") + "</auth_token><userid>"
                        + s(u, "userid") + "</userid></user>";
            }
            case "get_device_num": {
                JsonObject u = S.find("users", "userid", arg);
                if (u == null) throw new Fail(404, "no user");
                return s(u, "studyDevice");
            }
            case "paper_list":
            case "execises_list":
            case "course_list": {
                JsonObject u = signedIn(r);
                if (!arg.isEmpty() && !arg.equals(s(u, "userid"))) throw new Fail(403, "token of another user");
                boolean course = name.equals("course_list");
                StringBuilder b = new StringBuilder("<books>");
                for (Map.Entry<String, List<JsonObject>> e : byCategory(course ? "4" : "6").entrySet()) {
                    JsonObject c = S.find("categories", "id", e.getKey());
                    b.append("<book id=\"").append(e.getKey()).append("\" name=\"").append(esc(c == null ? e.getKey() : s(c, "name"))).append("\">");
                    if (name.equals("execises_list")) b.append("<chapter id=\"").append(e.getKey()).append("\" name=\"练习\">");
                    for (JsonObject g : e.getValue()) {
                        if (course) {
                            b.append("<chepter id=\"").append(s(g, "uuid")).append("\" name=\"").append(esc(s(g, "name"))).append("\">");
                            String[] parts = s(g, "catalog").split("\n");
                            for (int i = 0; i < parts.length; i++) {
                                b.append("<section><id>").append(s(g, "uuid")).append('-').append(i + 1).append("</id><name>").append(esc(parts[i]))
                                        .append("</name><video>").append(esc(r.file(s(g, "file")))).append("</video><time>0</time></section>");
                            }
                            b.append("</chepter>");
                        } else {
                            b.append("<paper><id>").append(s(g, "uuid")).append("</id><code>").append(s(g, "uuid"))
                                    .append("</code><name>").append(esc(s(g, "name"))).append("</name></paper>");
                        }
                    }
                    if (name.equals("execises_list")) b.append("</chapter>");
                    b.append("</book>");
                }
                return b.append("</books>").toString();
            }
            case "info_list": {
                JsonObject u = signedIn(r);
                Map<String, StringBuilder> groups = new LinkedHashMap<>();
                for (JsonObject m : S.all("messages", "userId", s(u, "userid"))) {
                    groups.computeIfAbsent(s(m, "source"), k -> new StringBuilder()).append("<info><id>").append(s(m, "pid"))
                            .append("</id><url>").append(esc("http://" + r.host + "/study/info_content/" + s(m, "pid") + "?authToken=" + r.get("authToken")))
                            .append("</url><title>").append(esc(s(m, "title"))).append("</title></info>");
                }
                StringBuilder b = new StringBuilder("<informations>");
                int i = 0;
                for (Map.Entry<String, StringBuilder> e : groups.entrySet()) {
                    b.append("<infoGroup id=\"").append(++i).append("\" name=\"").append(esc(SOURCES.getOrDefault(e.getKey(), e.getKey())))
                            .append("\">").append(e.getValue()).append("</infoGroup>");
                }
                return b.append("</informations>").toString();
            }
            case "info_content": {
                JsonObject u = signedIn(r);
                JsonObject m = S.find("messages", "pid", arg);
                if (m == null || !s(u, "userid").equals(s(m, "userId"))) throw new Fail(404, "no info");
                return "<html><body><h3>" + esc(s(m, "title")) + "</h3><p>" + esc(s(m, "msg")) + "</p><p>" + s(m, "dateline") + "</p></body></html>";
            }
            case "update_info": {
                signedIn(r);
                List<JsonObject> vs = S.list("versions");
                JsonObject v = vs.get(vs.size() - 1);
                return "<version><version_code>" + s(v, "versionCode") + "</version_code><version_info>" + esc(s(v, "updateLog"))
                        + "</version_info><apk_url>" + esc(r.file(s(v, "file"))) + "</apk_url></version>";
            }
            default:
                throw new Fail(404, "no study call " + name);
        }
    }

    private static JsonObject signedIn(Req r) {
        JsonObject u = r.get("authToken").isEmpty() ? null : S.find("users", "studyToken", r.get("authToken"));
        if (u == null) throw new Fail(403, "not signed in");
        return u;
    }

    private static Map<String, List<JsonObject>> byCategory(String bookType) {
        Map<String, List<JsonObject>> m = new LinkedHashMap<>();
        for (JsonObject g : S.all("goods", "bookType", bookType)) m.computeIfAbsent(s(g, "catId"), k -> new java.util.ArrayList<>()).add(g);
        return m;
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
