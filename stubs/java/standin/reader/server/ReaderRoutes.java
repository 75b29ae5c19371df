/*
 * Stand-in for the reader app's cloud platform: the table from path (+ itname for the user centre) to handler, and the
 * handlers working on ReaderServer's store. Goods go out as one record carrying every field name the app's entities
 * and beans read (resourceId, merchandiseId, uuid, ...), so each caller finds its own names.
 */
package standin.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import standin.reader.server.ReaderServer.Fail;
import standin.reader.server.ReaderServer.Req;

import static standin.reader.server.ReaderServer.Store.arr;
import static standin.reader.server.ReaderServer.Store.s;

final class ReaderRoutes {
    interface H {
        Object on(Req r);
    }

    private static final Map<String, H> ROUTES = new HashMap<>();
    private static final ReaderServer.Store S = ReaderServer.store();
    private static final Random RND = new Random();
    private static final String SV = "userCenter/SingleVersion?", IT = "userCenter/IT?", CI = "clientInterface/";
    private static final String PAPER = "paper";

    private ReaderRoutes() {
    }

    /** The handler for a request: user centre paths by itname, every other by path (last segments suffice). */
    static H find(Req r) {
        String path = r.path;
        if (path.startsWith("study/")) return StudyRoutes::on; // the study module's exam server
        if (path.startsWith("userCenter/SingleVersion") || path.startsWith("userCenter/IT")) {
            return ROUTES.get(path + "?" + r.get("itname"));
        }
        for (String p = path; ; p = p.substring(p.indexOf('/') + 1)) {
            H h = ROUTES.get(p);
            if (h != null) return h;
            // the study module's paper download: its path comes from the app's config.xml
            if (!p.contains("/")) return r.p.containsKey("paperId") && r.p.containsKey("authToken") ? ROUTES.get(PAPER) : null;
        }
    }

    private static void on(H h, String... keys) {
        for (String k : keys) ROUTES.put(k, h);
    }

    // ---- replies ----

    static JsonObject fail(String msg) {
        return fail(0, msg);
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", String.valueOf(code));
        o.addProperty("msg", msg);
        o.addProperty("error", msg);
        o.addProperty("code", String.valueOf(code));
        return o;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("msg", "成功");
        o.addProperty("code", "0");
        o.addProperty("dateline", now());
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject msg(String m) {
        JsonObject o = ok(null);
        o.addProperty("msg", m);
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException("seed date " + date);
        }
    }

    // ---- users ----

    /** The user a request names (login name, phone, mail or user id, under any of the app's field names). */
    static JsonObject user(Req r) {
        String v = r.any("loginName", "loginname", "username", "userName", "buyerLoginName", "userId", "userid", "useId");
        for (JsonObject u : S.list("users")) {
            if (v.equals(s(u, "loginname")) || v.equals(s(u, "userid")) || v.equals(s(u, "telephone"))) return u;
        }
        throw new Fail(0, v.isEmpty() ? "请先登录" : "用户不存在");
    }

    static JsonObject userByName(String v) {
        for (JsonObject u : S.list("users")) {
            if (!v.isEmpty() && (v.equals(s(u, "loginname")) || v.equals(s(u, "telephone")) || v.equals(s(u, "email")))) return u;
        }
        return null;
    }

    /** CPUser as login returns it: dates as epoch milliseconds, the server time in systime. */
    static JsonObject cpUser(JsonObject u, Req r) {
        JsonObject o = u.deepCopy();
        o.remove("pwd");
        for (String k : new String[]{"beginDate", "endDate", "endDateExtend"}) o.addProperty(k, millis(s(u, k)));
        o.addProperty("systime", System.currentTimeMillis());
        o.addProperty("loginDate", System.currentTimeMillis());
        o.addProperty("udid", r.get("udid"));
        o.addProperty("passport", s(u, "userid") + "-" + Long.toHexString(System.nanoTime()));
        o.addProperty("status", "1");
        return o;
    }

    // ---- goods ----

    static JsonObject goods(String id) {
        JsonObject g = S.find("goods", "uuid", id);
        if (g == null) throw new Fail(0, "商品不存在");
        return g;
    }

    /** One goods record under every name the app's lists read. */
    static JsonObject card(JsonObject g, Req r) {
        JsonObject c = new JsonObject();
        String id = s(g, "uuid"), name = s(g, "name"), icon = r.file(s(g, "icon")), author = s(g, "author"),
                pub = s(g, "publish"), price = s(g, "price"), disc = s(g, "discountPrice"), form = s(g, "goodsForm"),
                alias = s(g, "goods_form_alias"), type = s(g, "bookType");
        for (String k : new String[]{"id", "uuid", "merchandiseId", "merchandiseUuid", "resourceId", "goodsUuid", "goods_uuid",
                "resourceUuid", "goodsuuid", "paperId", "tkPaperid"}) c.addProperty(k, id);
        for (String k : new String[]{"name", "merchandiseName", "resourceName", "goodsname", "goodsName", "bookName"}) c.addProperty(k, name);
        for (String k : new String[]{"iconUrl", "resourceIcon", "resourceIconUrl", "goodsIcon", "iconPath", "fullIconUrl", "icon"}) c.addProperty(k, icon);
        for (String k : new String[]{"author", "resourceAuthor", "authorInfor", "authorInfo", "authors"}) c.addProperty(k, author);
        for (String k : new String[]{"publish", "resourcePublish", "publishName", "publishShowName", "resourcePublishShowName", "cpShowName"}) c.addProperty(k, pub);
        for (String k : new String[]{"price", "standardPrice", "resourcePrice", "goodsPrice"}) c.addProperty(k, price);
        for (String k : new String[]{"discountPrice", "resourceDiscountPrice"}) c.addProperty(k, disc);
        for (String k : new String[]{"goodsForm", "goods_form", "resourceForm"}) c.addProperty(k, form);
        for (String k : new String[]{"resourceType", "bookType", "type"}) c.addProperty(k, type);
        c.addProperty("resourceTypeCode", "4".equals(form) ? "4" : "1"); // the store's kind (home lists): 1 e-goods, 4 exam paper
        c.addProperty("goods_form_alias", alias);
        c.addProperty("cpLoginName", s(g, "cpLoginName"));
        c.addProperty("salesStatus", "1");
        c.addProperty("intSalesStatus", "1");
        c.addProperty("salesCount", s(g, "salesCount"));
        c.addProperty("pubdate", s(g, "pubdate"));
        c.addProperty("salesDate", s(g, "pubdate"));
        JsonObject rate = commentCounts(id);
        c.addProperty("commentCount", s(rate, "commentCount"));
        c.addProperty("gcommentCountRate", s(rate, "gcommentCountRate"));
        c.addProperty("commentCountGoodRate", s(rate, "gcommentCountRate"));
        c.addProperty("resourceRateText", s(rate, "gcommentCountRate"));
        c.addProperty("goodsorpackage", "3".equals(s(g, "goodsType")) || "4".equals(s(g, "goodsType")) ? "p" : "g");
        c.addProperty("orderNo", s(g, "orderNo"));
        return c;
    }

    static JsonArray cards(List<JsonObject> l, Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject g : l) a.add(card(g, r));
        return a;
    }

    static JsonObject commentCounts(String uuid) {
        int all = 0, good = 0;
        for (JsonObject c : S.all("comments", "uuid", uuid)) {
            all++;
            if (stars(c) >= 4) good++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("commentCount", String.valueOf(all));
        o.addProperty("gcommentCountRate", all == 0 ? "100%" : (good * 100 / all) + "%");
        return o;
    }

    /** A comment's stars from the app's star code (one -1, two -2, three 0, four 3, five 1). */
    static int stars(JsonObject c) {
        int k = c.get("buyerCredit").getAsInt();
        return k == 1 ? 5 : k == 3 ? 4 : k == 0 ? 3 : -k;
    }

    /** The shop's goods (no printed books), filtered by key word, category, tag or provider, sorted and paged. */
    static List<JsonObject> query(Req r) {
        String q = r.any("q", "keyword", "search").toLowerCase(Locale.ROOT);
        String tag = r.any("tagId", "tagid"), cat = r.any("catId", "pid", "categoryId"), cp = r.get("cpLoginName");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : S.list("goods")) {
            String hay = (s(g, "name") + " " + s(g, "author") + " " + s(g, "publish")).toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && !hay.contains(q)) continue;
            if (!tag.isEmpty() && !under(s(g, "catId"), tag) && !s(g, "tags").contains("\"" + tag + "\"")) continue;
            if (!cat.isEmpty() && !under(s(g, "catId"), cat)) continue;
            if (!cp.isEmpty() && !cp.equals(s(g, "cpLoginName"))) continue;
            if (!r.get("type22").isEmpty() && !"1".equals(s(g, "type22"))) continue;
            l.add(g);
        }
        String sort = r.any("sortby", "orderBy", "param");
        if (r.path.contains("OrderBy")) sort = r.path.substring(r.path.indexOf("OrderBy"));
        if (sort.isEmpty()) return l;
        String k = sort.toLowerCase(Locale.ROOT);
        Comparator<JsonObject> c = k.contains("sales_count") || k.contains("salescount")
                ? Comparator.comparingInt(g -> g.get("salesCount").getAsInt())
                : k.contains("comment") || k.contains("gcommend")
                ? Comparator.comparingInt(g -> Integer.parseInt(s(commentCounts(s(g, "uuid")), "commentCount")))
                : Comparator.comparing(g -> s(g, "pubdate"));
        l.sort("asc".equalsIgnoreCase(r.any("bysort", "ascOrDescSort")) ? c : c.reversed());
        return l;
    }

    /** True when category id lies in category top (itself or below it). */
    static boolean under(String id, String top) {
        for (JsonObject c = S.find("categories", "id", id); c != null; c = S.find("categories", "id", s(c, "pid"))) {
            if (top.equals(s(c, "id"))) return true;
        }
        return false;
    }

    static List<JsonObject> page(List<JsonObject> l, Req r) {
        int size = r.num("pageSize", r.num("rows", r.num("showNum", 0)));
        int no = r.num("pageNumber", r.num("pageNo", r.num("page", 1)));
        if (size <= 0) return l;
        int from = Math.max(0, (no - 1) * size);
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
    }

    /** CloudData-style list reply with paging numbers beside it. */
    static JsonObject list(List<JsonObject> l, Req r) {
        List<JsonObject> p = page(l, r);
        JsonObject o = ok(cards(p, r));
        o.add("dataList", o.get("data")); // the category list pages read dataList
        int size = Math.max(1, r.num("pageSize", r.num("rows", l.size() == 0 ? 1 : l.size())));
        o.addProperty("total", l.size());
        o.addProperty("pages", (l.size() + size - 1) / size);
        return o;
    }

    // ---- shelf, licences ----

    static boolean holds(JsonObject u, String uuid) {
        for (JsonObject c : S.all("certs", "userid", s(u, "userid"))) if (uuid.equals(s(c, "uuid"))) return true;
        return false;
    }

    /** PersonCertData for one held goods record. */
    static JsonObject certData(JsonObject c, JsonObject g, Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("uuid", s(g, "uuid"));
        d.addProperty("name", s(g, "name"));
        d.addProperty("iconPath", r.file(s(g, "icon")));
        d.addProperty("filePath", r.file(s(g, "file")));
        d.addProperty("fileSize", fileSize(g));
        d.addProperty("fileType", extension(g));
        d.addProperty("authorInfo", s(g, "author"));
        d.addProperty("bookType", s(g, "bookType"));
        d.addProperty("goodsType", s(g, "goodsType"));
        d.addProperty("fileVersion", s(g, "fileVersion"));
        d.addProperty("descVersion", s(g, "descVersion"));
        d.addProperty("fileCount", g.has("children") ? g.getAsJsonArray("children").size() : 1);
        d.addProperty("shareUrl", "http://" + r.host + "/share/" + s(g, "uuid"));
        d.addProperty("type", s(c, "type"));
        d.addProperty("beginDate", s(c, "beginDate"));
        d.addProperty("endDate", s(c, "endDate"));
        d.addProperty("endDateExtend", s(c, "endDateExtend"));
        d.addProperty("canActiveDate", "");
        d.addProperty("authStatus", "1");
        d.addProperty("saleStatus", s(g, "saleStatus").isEmpty() ? "1" : s(g, "saleStatus"));
        d.addProperty("fileTag", s(g, "fileTag"));
        d.addProperty("child", g.has("children") ? g.get("children").toString() : "");
        return d;
    }

    static String fileSize(JsonObject g) {
        java.io.File f = S.file(s(g, "file"));
        return f == null ? "0" : String.valueOf(f.length());
    }

    /** The user's shelf: top level, or the contents of one held package. */
    static Object personCert(Req r) {
        JsonObject u = user(r);
        JsonArray data = new JsonArray();
        if ("0".equals(r.get("isTopLevel"))) {
            if (!holds(u, r.get("uuid"))) throw new Fail(0, "没有该资源包的证书");
            JsonObject cert = null;
            for (JsonObject c : S.all("certs", "userid", s(u, "userid"))) if (r.get("uuid").equals(s(c, "uuid"))) cert = c;
            for (JsonElement ch : goods(r.get("uuid")).getAsJsonArray("children")) {
                data.add(certData(cert, goods(ch.getAsString()), r));
            }
        } else {
            for (JsonObject c : S.all("certs", "userid", s(u, "userid"))) data.add(certData(c, goods(s(c, "uuid")), r));
        }
        JsonObject o = ok(data);
        o.addProperty("userid", s(u, "userid"));
        return o;
    }

    /** The book's main xml (Base64, as the app's EnDeCryption reads it): for DPUB the plist, otherwise its
     *  password (the book's uuid unless the seed names one); only for a book the user holds. */
    static Object mainXml(Req r) {
        JsonObject u = user(r.p.containsKey("schoolId") ? with(r, "userId", r.get("schoolId")) : r);
        JsonObject g = goods(r.get("uuid"));
        if (!holds(u, s(g, "uuid")) && !heldInPackage(u, s(g, "uuid"))) throw new Fail(0, "您没有该资源的使用权");
        JsonObject o = ok(null);
        String rs = "0".equals(s(g, "bookType")) ? plist(g) : s(g, "password").isEmpty() ? s(g, "uuid") : s(g, "password");
        o.addProperty("rs", java.util.Base64.getEncoder().encodeToString(rs.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        o.addProperty("epubRs", "");
        o.addProperty("filePath", r.file(s(g, "file")));
        o.addProperty("fileVersion", s(g, "fileVersion"));
        o.addProperty("descVersion", s(g, "descVersion"));
        o.addProperty("filesize", fileSize(g));
        o.addProperty("merchandiseName", s(g, "name"));
        o.addProperty("iconUrl", r.file(s(g, "icon")));
        o.addProperty("shareUrl", "http://" + r.host + "/share/" + s(g, "uuid"));
        o.addProperty("epubFileName", "");
        o.addProperty("epubFilePath", "");
        o.addProperty("epubFileSize", "");
        return o;
    }

    static boolean heldInPackage(JsonObject u, String uuid) {
        for (JsonObject c : S.all("certs", "userid", s(u, "userid"))) {
            JsonObject p = S.find("goods", "uuid", s(c, "uuid"));
            if (p != null && p.has("children") && p.get("children").toString().contains("\"" + uuid + "\"")) return true;
        }
        return false;
    }

    static String plist(JsonObject g) {
        String[][] kv = {{"FXVersion", "6.1.0.972"}, {"EPubType", "TEACHING"}, {"MagGUID", s(g, "uuid")},
                {"MagPage", s(g, "pageCount")}, {"PagesLayout", "1"}, {"PageDirection", "1"},
                {"HorizontalViewSize", s(g, "pageSize")}, {"Resolution", "144"}, {"DocBaseLoc", "StructInfo"},
                {"DocInfoName", "Info.xml"}, {"PageBaseLoc", "Page"}, {"PageInfoName", "Info.xml"}, {"PluginResBaseLoc", "PluginRes"}};
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><plist version=\"1.0\"><dict>");
        for (String[] e : kv) b.append("<key>").append(e[0]).append("</key><string>").append(e[1]).append("</string>");
        return b.append("</dict></plist>").toString();
    }

    static Req with(Req r, String k, String v) {
        Req c = new Req(r.path, r.host);
        c.p.putAll(r.p);
        c.p.put(k, v);
        return c;
    }

    /** A licence-server request: always refused (status 0, errorcode "0" = 授权失败). */
    static Object refuse(Req r) {
        JsonObject o = fail("授权失败");
        o.addProperty("errorcode", "0");
        return o;
    }

    // ---- orders ----

    /** Marks an order paid and puts its goods on the buyer's shelf (ReaderServer.setPaid; free orders at submission). */
    static void pay(JsonObject o) {
        o.addProperty("payStatus", "1");
        o.addProperty("status", "2");
        for (JsonElement e : o.getAsJsonArray("goods")) {
            String uuid = e.getAsJsonObject().get("uuid").getAsString();
            JsonObject u = S.find("users", "loginname", s(o, "loginName"));
            if (u == null || holds(u, uuid)) continue;
            JsonObject c = new JsonObject();
            c.addProperty("userid", s(u, "userid"));
            c.addProperty("uuid", uuid);
            c.addProperty("type", "1");
            c.addProperty("beginDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
            c.addProperty("endDate", "");
            c.addProperty("endDateExtend", "");
            S.add("certs", c);
        }
    }

    /** The user's order: an e-goods order by orderNo or a printed-book order by orderId. */
    static JsonObject order(JsonObject u, String no) {
        JsonObject o = S.find("orders", "orderNo", no);
        if (o != null && s(o, "loginName").equals(s(u, "loginname"))) return o;
        o = S.find("paperOrders", "orderId", no);
        if (o != null && s(o, "buyerLoginName").equals(s(u, "loginname"))) return o;
        throw new Fail(0, "订单不存在");
    }

    static JsonObject newOrder(JsonObject u, JsonArray items, String type) {
        JsonObject o = new JsonObject();
        String no = "DD" + S.next();
        double total = 0;
        JsonArray goods = new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject g = goods(s(it, "uuid"));
            if (holds(u, s(g, "uuid"))) throw new Fail(0, "《" + s(g, "name") + "》已购买，请勿重复购买");
            JsonObject line = new JsonObject();
            line.addProperty("uuid", s(g, "uuid"));
            line.addProperty("count", 1);
            goods.add(line);
            total += Double.parseDouble(s(g, "discountPrice"));
        }
        if (goods.size() == 0) throw new Fail(0, "请选择商品");
        o.addProperty("orderNo", no);
        o.addProperty("loginName", s(u, "loginname"));
        o.addProperty("orderType", type);
        o.addProperty("totalMoney", String.format(Locale.ROOT, "%.2f", total));
        o.addProperty("createDate", now());
        o.addProperty("overtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 24 * 3600_000L)));
        o.addProperty("payStatus", "0");
        o.addProperty("status", "1");
        o.add("goods", goods);
        return S.add("orders", o);
    }

    /** OrderListBean.OrderInfoBean for one order. */
    static JsonObject orderBean(JsonObject o, Req r) {
        JsonObject b = new JsonObject();
        b.addProperty("orderId", s(o, "orderNo"));
        b.addProperty("id", s(o, "orderNo"));
        b.addProperty("orderListPrice", s(o, "totalMoney"));
        // the order list reads status 0 as awaiting payment and 1 as paid; a paid order may be evaluated
        String paid = "1".equals(s(o, "payStatus")) ? "1" : "0";
        b.addProperty("status", paid);
        b.addProperty("overtime", s(o, "overtime"));
        b.addProperty("createDate", s(o, "createDate"));
        b.addProperty("modifyDate", s(o, "createDate"));
        boolean evaluated = false;
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = goods(e.getAsJsonObject().get("uuid").getAsString());
            JsonObject it = card(g, r);
            it.addProperty("orderId", s(o, "orderNo"));
            it.addProperty("goodsQuantity", "1");
            it.addProperty("goodsDiscount", s(g, "discountPrice"));
            boolean ev = false;
            for (JsonObject c : S.all("comments", "orderId", s(o, "orderNo"))) if (s(g, "uuid").equals(s(c, "uuid"))) ev = true;
            it.addProperty("evaluate_status", ev ? "1" : "0");
            if (!ev) it.addProperty("buyerCredit", 2); // the evaluation screen's code for not yet rated
            it.addProperty("isEvaluate", paid);
            evaluated |= ev;
            items.add(it);
        }
        b.addProperty("isEvaluate", paid);
        b.addProperty("evaluate_status", evaluated ? "1" : "0");
        b.add("goodsList", items);
        return b;
    }

    static JsonArray jsonArray(String s) {
        try {
            return JsonParser.parseString(s).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(0, "参数错误");
        }
    }

    static JsonObject stamp(JsonObject o, Req r) {
        o.addProperty("id", S.next());
        o.addProperty("createDate", now());
        return o;
    }

    static {
        RecordRoutes.routes().forEach((k, h) -> on(h, k)); // education records (RecordRoutes)
        // ---- user centre ----
        on(r -> {
            JsonObject u = userByName(r.get("loginname"));
            if (u == null || !s(u, "pwd").equals(r.get("pwd"))) return fail("用户名或密码错误");
            return cpUser(u, r);
        }, SV + "login");
        on(r -> {
            String phone = r.get("phone");
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            boolean known = userByName(phone) != null;
            if ("0".equals(r.get("sendtype")) && known) return fail("该手机号已注册");
            if (!"0".equals(r.get("sendtype")) && !known) return fail("该手机号未注册");
            String code = String.format(Locale.ROOT, "%06d", RND.nextInt(1_000_000));
            JsonObject c = new JsonObject();
            c.addProperty("phone", phone);
            c.addProperty("code", code);
            S.list("smsCodes").removeIf(x -> phone.equals(s(x, "phone")));
            S.add("smsCodes", c);
            JsonObject o = msg("验证码已发送");
            o.addProperty("code", code);
            return o;
        }, SV + "phonevalidate");
        on(r -> {
            String phone = r.get("phone");
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            if (userByName(phone) != null) return fail("该手机号已注册");
            if (S.find("smsCodes", "phone", phone) == null) return fail("请先获取验证码");
            if (r.get("pwd").length() < 6) return fail("密码至少6位");
            JsonObject u = S.list("users").get(0).deepCopy();
            String id = S.next();
            u.addProperty("userid", id);
            u.addProperty("loginname", phone);
            u.addProperty("telephone", phone);
            u.addProperty("email", "");
            u.addProperty("pwd", r.get("pwd"));
            u.addProperty("secretKey", "k" + id);
            u.addProperty("androidAmount", "0");
            S.add("users", u);
            JsonObject o = cpUser(u, r);
            o.addProperty("msg", "注册成功");
            return o;
        }, SV + "phoneregist");
        on(r -> {
            JsonObject u = userByName(r.get("phone"));
            if (u == null) return fail("该手机号未注册");
            if (S.find("smsCodes", "phone", r.get("phone")) == null) return fail("请先获取验证码");
            if (r.get("pwd").length() < 6) return fail("密码至少6位");
            u.addProperty("pwd", r.get("pwd"));
            return msg("密码重置成功");
        }, SV + "phoneresetpwd");
        on(r -> {
            JsonObject u = userByName(r.get("phone"));
            if (u == null) return fail("该手机号未注册");
            return ok(new com.google.gson.JsonPrimitive(cpUser(u, r).toString()));
        }, SV + "phoneLoging");
        on(r -> {
            JsonObject u = user(r);
            JsonObject o = ok(null);
            o.addProperty("faceURL", s(u, "face").isEmpty() ? "" : r.file(s(u, "face")));
            return o;
        }, SV + "getFaceURL");
        on(ReaderRoutes::personCert, SV + "getPersonCert");
        on(ReaderRoutes::mainXml, SV + "getMainXML");
        on(r -> {
            JsonObject g = goods(r.get("uuid"));
            JsonObject o = ok(null);
            JsonObject d = new JsonObject();
            JsonObject c = card(g, r);
            c.addProperty("status", "1");
            d.add("goods", c);
            o.add("data", d);
            return o;
        }, SV + "getGoodsInfo");
        on(r -> {
            JsonObject u = user(r);
            JsonObject g = goods(r.get("uuid"));
            if (!holds(u, s(g, "uuid")) && !heldInPackage(u, s(g, "uuid"))) return fail("没有该资源的证书");
            JsonObject d = card(g, r);
            d.addProperty("filePath", r.file(s(g, "file")));
            d.addProperty("filesize", fileSize(g));
            d.addProperty("fileUpdatetime", s(g, "pubdate"));
            d.addProperty("disciplineId", s(g, "catId"));
            d.addProperty("bookType", s(g, "bookType"));
            JsonObject o = ok(d);
            return o;
        }, IT + "getDpubMsg", IT + "getresourcepackagemsg");
        on(r -> {
            JsonObject u = user(r);
            S.list("bindings").removeIf(b -> s(u, "userid").equals(s(b, "userid")) && r.get("udid").equals(s(b, "udid")));
            return msg("解绑成功");
        }, IT + "unbindUserUdid");
        on(r -> fail("授权失败"), IT + "authorClient"); // ActiveClientActivity reads the refusal's msg, no errorcode
        on(r -> fail("激活失败"), IT + "authorsbycard"); // a card refused: ActiveCardTask reads the refusal's msg
        on(ReaderRoutes::refuse, SV + "bindUuid", SV + "getBatchCert", IT + "authoResByUser",
                IT + "getAuthorUserDpubs", IT + "getBatchCertByType");
        // web sign-in by QR code: the stand-in has no web sessions to hand over
        on(r -> fail("登录二维码已失效，请刷新网页后重新扫描"), CI + "swaplogin/login.do");
        on(r -> {
            JsonObject u = user(r);
            int n = 0;
            for (JsonObject m : S.list("messages")) if (s(u, "userid").equals(s(m, "userId")) && "1".equals(s(m, "isnew"))) n++;
            JsonObject o = ok(null);
            o.addProperty("unreadMsgNum", String.valueOf(n));
            return o;
        }, IT + "getUnreadMsgCount");
        on(r -> {
            JsonObject u = user(r);
            if (r.get("msg").isEmpty()) return fail("反馈内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("userId", s(u, "userid"));
            f.addProperty("msg", r.get("msg"));
            S.add("feedback", stamp(f, r));
            return msg("反馈成功");
        }, IT + "sendFeedbackMsg");
        on(r -> {
            JsonObject u = user(r);
            String tel = r.any("telphone", "telephone");
            if (!tel.matches("1\\d{10}")) return fail("手机号格式不正确");
            if (userByName(tel) != null) return fail("该手机号已被绑定");
            u.addProperty("telephone", tel);
            return ok(arr(java.util.Arrays.asList(cpUser(u, r))));
        }, IT + "changetelphone");
        on(r -> {
            JsonObject u = user(r);
            if (!s(u, "pwd").equals(r.any("oldPassWord", "oldPwd", "oldPassword"))) return fail("原密码错误");
            String p = r.any("newPassWord", "newPwd", "newPassword", "passWord");
            if (p.length() < 6) return fail("密码至少6位");
            u.addProperty("pwd", p);
            return msg("修改成功");
        }, "tbUserInfoClientController/updateUserPassWord.do");
        on(r -> {
            JsonObject u = user(r);
            JsonObject b = new JsonObject();
            String name = s(u, "loginname"), id = s(u, "userid");
            b.addProperty("loginname", name);
            b.addProperty("face", s(u, "face").isEmpty() ? "" : "/files/" + s(u, "face"));
            b.addProperty("telephone", s(u, "telephone"));
            b.addProperty("androidMoney", s(u, "androidAmount"));
            b.addProperty("userLevelIcon", "");
            b.addProperty("myCollectionNum", S.all("favorites", "userid", id).size());
            b.addProperty("mechandiseLogNum", S.all("history", "loginName", name).size());
            b.addProperty("recordsNum", S.all("records", "loginName", name).size());
            b.addProperty("recordsSharedNum", 0);
            b.addProperty("shareGoodsNum", S.all("shares", "loginName", name).size());
            int unpaid = 0, paid = 0, uncredited = 0;
            for (JsonObject o : S.all("orders", "loginName", name)) {
                if ("1".equals(s(o, "payStatus"))) {
                    paid++;
                    if (S.all("comments", "orderId", s(o, "orderNo")).isEmpty()) uncredited++;
                } else {
                    unpaid++;
                }
            }
            b.addProperty("noPayNum", unpaid);
            b.addProperty("yesPayNum", paid);
            b.addProperty("notCreditNum", uncredited);
            return ok(arr(java.util.Arrays.asList(b)));
        }, "tbUserInfoClientController/getUserInfoClientList.do");

        // ---- store front ----
        on(r -> {
            String name = r.get("loginName");
            JsonObject u = name.isEmpty() ? null : userByName(name);
            JsonObject o = ok(null);
            o.addProperty("isSignInToday", u != null && signedToday(u));
            JsonObject auth = new JsonObject();
            auth.addProperty("hasPltCourseAuthority", u != null && !S.all("courseMembers", "userid", s(u, "userid")).isEmpty() ? "1" : "0"); // a member of the platform's courses
            o.add("pltCourseAuthorityData", auth);
            JsonArray banners = new JsonArray();
            for (JsonObject b : S.list("banners")) {
                JsonObject c = b.deepCopy();
                c.addProperty("bannerPic", r.file(s(b, "bannerPic")));
                banners.add(c);
            }
            o.add("bannerData", ok(banners));
            o.add("tagListData", ok(modules(r)));
            List<JsonObject> rec = new ArrayList<>(), guess = new ArrayList<>();
            for (JsonObject g : query(with(r, "sortby", "sales_count"))) {
                if (u != null && holds(u, s(g, "uuid"))) continue;
                rec.add(g);
                if (u != null && sameCategory(u, g)) guess.add(g);
            }
            o.add("recommendData", ok(cards(rec, r)));
            o.add("GuessYouLikeData", ok(cards(guess.isEmpty() ? rec : guess, r)));
            JsonArray fixed = new JsonArray();
            JsonObject degree = new JsonObject();
            degree.addProperty("name", "学位考试");
            degree.add("data", new JsonArray());
            fixed.add(degree);
            o.add("fixedFunctionJson", fixed);
            return o;
        }, "clientIndexDataController/getIndexDate.do");
        on(r -> ok(modules(r)), "tbMobileModuleAndTagClientController/getMobileModuleAndTagList.do");
        on(r -> list(query(r), r), "tbTagShowResourceClientController/getResourceByTagId.do",
                "tbTagShowResourceClientController/getAllResourceByTagId.do",
                "tbQueryShowGoodsController/getClientOtherTypeResource.do", "restmodule/getBooksByTagId",
                "restmodule/getBooksByTagIdOrderBySalesCount", "restmodule/getBooksByTagIdOrderByGcomment",
                "restmodule/getBooksByTagIdOrderByUpdateTime", "tbRecommendCpClientController/getResourceByClickCP.do",
                "tbRecommendCpClientController/getResourceByClickCPOrderBySalesCount.do",
                "tbRecommendCpClientController/getResourceByClickCPOrderByGcomment.do",
                "tbRecommendCpClientController/getResourceByClickCPOrderByUpdateTime.do",
                "searchController/search.do", "searchController/searchBysort.do");
        on(r -> list(query(with(with(r, "tagId", ""), "sortby", "sales_count")), r),
                "tbTagShowResourceClientController/getAllRecommendDataByLoginName.do",
                "tbTagShowResourceClientController/getAllGuessYouLikeDataByLoginName.do");
        on(r -> {
            JsonObject b = S.find("banners", "url", r.get("bannerUrl"));
            if (b == null) return fail("专题不存在");
            return list(query(with(r, "tagId", s(b, "tagId"))), r);
        }, "tbShowResourceDetailClientController/getResourceDetailByClickBanner.do");
        on(r -> {
            List<JsonObject> l = query(r);
            JsonObject res = new JsonObject();
            int size = Math.max(1, r.num("pageSize", 10));
            res.addProperty("pages", (l.size() + size - 1) / size);
            res.addProperty("total", l.size());
            res.add("dataList", cards(page(l, r), r));
            return ok(res);
        }, "searchController/newSearch.do");
        on(r -> {
            List<JsonObject> l = query(with(r, "type22", "22"));
            JsonObject o = list(l, r);
            o.add("dataList", o.get("data"));
            return o;
        }, "searchController/getClientQueryShowGoodsByType22.do");
        on(r -> ok(arr(S.list("hotKeys"))), "tbSearchKeysClientController/getSearchKeys.do");
        on(r -> ok(arr(S.list("goodsForms"))), "goodsFormController/getGoodsAliasAndgoodsOrder.do");
        on(r -> ok(arr(S.list("apps"))), "tbApplicationCenterClientController/getApplicationCenterClientList.do");
        on(r -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : S.list("banners")) {
                JsonObject c = b.deepCopy();
                c.addProperty("bannerPic", r.file(s(b, "bannerPic")));
                a.add(c);
            }
            return ok(a);
        }, "tbMobileBannerClientController/getMobileBannerClientList.do");
        on(r -> ok(arr(S.list("tabs"))), "tbMobileColumnClientController/getMobileColumnClientList.do");
        on(r -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : S.all("banners", "categoryType", r.any("categoryType", "type"))) {
                JsonObject c = b.deepCopy();
                c.addProperty("bannerIcon", "files/" + s(b, "bannerPic"));
                a.add(c);
            }
            return ok(a);
        }, "tbCategoryBannerClientController/getCategoryBannerClientListByType.do");
        on(r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : S.all("categories", "pid", "0")) {
                JsonObject f = c.deepCopy();
                JsonArray kids = new JsonArray();
                for (JsonObject k : S.all("categories", "pid", s(c, "id"))) {
                    JsonObject kc = k.deepCopy();
                    kc.addProperty("ishaveChild", String.valueOf(!S.all("categories", "pid", s(k, "id")).isEmpty()));
                    kids.add(kc);
                }
                f.add("childlist", kids);
                a.add(f);
            }
            return ok(a);
        }, "restcat/getMerchandiseCatByPid");
        on(r -> ok(arr(S.all("categories", "pid", r.get("pid")))), "restcat/getSubMerchandiseCatByPid");
        on(r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : S.list("providers")) {
                JsonObject c = p.deepCopy();
                c.addProperty("cpLoginname", s(p, "cpLoginName")); // the recommend list's bean reads cpLoginname
                a.add(c);
            }
            JsonObject o = ok(a);
            o.addProperty("isShow22Plus", S.find("goods", "type22", "1") != null ? "1" : "0");
            return o;
        }, "tbRecommendCpClientController/getRecommendCpClientList.do");

        // ---- details, comments ----
        on(r -> {
            JsonObject g = goods(r.any("bookId", "arGoodsId", "resourceId", "paperId"));
            JsonObject d = card(g, r);
            JsonObject u = r.get("loginName").isEmpty() ? null : userByName(r.get("loginName"));
            d.addProperty("merchandiseDescription", s(g, "description"));
            d.addProperty("description", s(g, "description"));
            d.addProperty("catalog", s(g, "catalog"));
            d.addProperty("directoryStructure", s(g, "catalog"));
            d.addProperty("favorite_status", u == null ? "-1" : favorite(u, s(g, "uuid")) != null ? "1" : "0"); // the app: 1 favoured
            d.addProperty("shopcarNum", u == null ? 0 : S.all("cart", "userid", s(u, "userid")).size());
            d.addProperty("buyStatus", u != null && (holds(u, s(g, "uuid")) || heldInPackage(u, s(g, "uuid"))) ? "1" : "0"); // the app: 1 bought
            // the detail page takes goodsForm for the file's kind, as FileHelper.getBooksType reads it
            d.addProperty("goodsForm", "12".equals(s(g, "bookType")) ? "exam" : extension(g));
            d.addProperty("isMultiFile", String.valueOf(g.has("children")));
            d.addProperty("url", "http://" + r.host + "/share/" + s(g, "uuid"));
            d.addProperty("tkPaperkind", s(g, "goods_form_alias"));
            d.addProperty("tkPapermemo", s(g, "description"));
            d.addProperty("tkPapersubject", s(g, "name"));
            d.addProperty("tkSystopic", s(g, "name"));
            if (u != null) synchronized (S) { // a member's view goes into the browsing record: once per goods, latest first
                S.list("history").removeIf(h -> s(u, "loginname").equals(s(h, "loginName")) && s(g, "uuid").equals(s(h, "uuid")));
                JsonObject h = new JsonObject();
                h.addProperty("loginName", s(u, "loginname"));
                h.addProperty("uuid", s(g, "uuid"));
                S.list("history").add(0, stamp(h, r));
            }
            JsonObject pb = S.find("paperBooks", "associateResource", s(g, "uuid")); // its printed edition
            if (pb != null) {
                JsonObject as = new JsonObject();
                as.addProperty("resourceId", s(pb, "paperbookId"));
                as.addProperty("resourcePrice", s(pb, "Price"));
                as.addProperty("resourceDiscountPrice", s(pb, "discountPrice"));
                d.add("associateResource", as);
            }
            return ok(d);
        }, "tbShowResourceDetailClientController/getBookDetailById.do",
                "tbShowResourceDetailClientController/getARGoodsDetailById.do",
                "tbShowResourceDetailClientController/getResourceDetail.do",
                "tbShowResourceDetailClientController/getPaperDetailById.do");
        on(r -> {
            String uuid = r.any("uuid", "paperBookId");
            JsonArray all = new JsonArray(), good = new JsonArray(), mid = new JsonArray(), bad = new JsonArray();
            for (JsonObject c : S.all("comments", "uuid", uuid)) {
                int credit = stars(c);
                all.add(c);
                (credit >= 4 ? good : credit >= 2 ? mid : bad).add(c);
            }
            JsonObject d = commentCounts(uuid);
            d.addProperty("allComment", all.toString());
            d.addProperty("gComment", good.toString());
            d.addProperty("mComment", mid.toString());
            d.addProperty("bComment", bad.toString());
            return ok(d);
        }, "tbShowResourceDetailClientController/getBookComment.do", "tbPaperBookClientController/getPaperBookCommentById.do");
        on(r -> {
            JsonObject g = goods(r.get("resourceId"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : S.list("goods")) if (o != g && s(o, "catId").equals(s(g, "catId"))) l.add(o);
            return ok(cards(l, r));
        }, "tbShowResourceDetailClientController/getRelateResource.do");
        on(r -> {
            JsonObject u = user(r);
            boolean paper = r.path.contains("PaperBook");
            String uuid = paper ? r.get("paperBookId") : r.get("goodsUuid");
            JsonObject o = paper ? S.find("paperOrders", "orderId", r.get("orderId")) : S.find("orders", "orderNo", r.get("orderId"));
            if (o == null || !s(u, "loginname").equals(s(o, paper ? "buyerLoginName" : "loginName"))) return fail("订单不存在");
            if (!"1".equals(s(o, "payStatus"))) return fail("订单未支付，不能评价");
            if (!o.get(paper ? "paperbookChildren" : "goods").toString().contains("\"" + uuid + "\"")) return fail("订单中没有该商品");
            for (JsonObject c : S.all("comments", "orderId", s(o, paper ? "orderId" : "orderNo"))) {
                if (uuid.equals(s(c, "uuid"))) return fail("已评价过该商品");
            }
            // the app's star codes: one -1, two -2, three 0, four 3, five 1; 2 is unrated
            int credit = r.num("buyerCredit", 2);
            if (credit < -2 || credit > 3 || credit == 2) return fail("请选择评分");
            JsonObject c = new JsonObject();
            c.addProperty("uuid", uuid);
            c.addProperty("orderId", r.get("orderId"));
            c.addProperty("buyer", s(u, "loginname"));
            c.addProperty("buyerCredit", credit);
            c.addProperty("buyerEvaluate", r.get("buyerEvaluate"));
            c.addProperty("buyerEvaltime", String.valueOf(System.currentTimeMillis())); // the app reads epoch milliseconds
            S.add("comments", c);
            if (paper) o.addProperty("evaluationStatus", "1");
            return msg("评价成功");
        }, "restImallCredit/saveImallCredit", "tbPaperBookClientController/savePaperBookImallCredit.do");

        // ---- cart, favourites, history ----
        on(r -> {
            JsonObject u = user(r);
            JsonArray a = new JsonArray();
            for (JsonObject c : S.all("cart", "userid", s(u, "userid"))) {
                JsonObject it = card(goods(s(c, "goodsuuid")), r);
                it.addProperty("id", s(c, "id"));
                it.addProperty("quantity", "1");
                it.addProperty("username", s(u, "loginname"));
                it.addProperty("createdate", s(c, "createDate"));
                it.addProperty("modifydate", String.valueOf(millis(s(c, "createDate")))); // the app reads epoch ms
                a.add(it);
            }
            return ok(a);
        }, "tbMobileCartClientController/getTbMobileCartByUserName.do");
        on(r -> {
            JsonObject u = user(r);
            JsonArray items = new JsonArray();
            String json = r.get("json");
            for (JsonElement e : json.startsWith("[") ? jsonArray(json) : jsonArray("[" + json + "]")) items.add(e);
            if (items.size() == 0) return fail("请选择商品");
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                JsonObject g = goods(s(it, "uuid").isEmpty() ? s(it, "goodsuuid").isEmpty() ? s(it, "id") : s(it, "goodsuuid") : s(it, "uuid"));
                if (holds(u, s(g, "uuid"))) return fail("您已购买该商品");
                boolean in = false;
                for (JsonObject c : S.all("cart", "userid", s(u, "userid"))) in |= s(g, "uuid").equals(s(c, "goodsuuid"));
                if (in) return fail("该商品已在购物车中");
                JsonObject c = new JsonObject();
                c.addProperty("userid", s(u, "userid"));
                c.addProperty("goodsuuid", s(g, "uuid"));
                S.add("cart", stamp(c, r));
            }
            return msg("加入购物车成功");
        }, "tbMobileCartClientController/addTbMobileCart.do");
        on(r -> {
            JsonObject u = user(r);
            List<String> ids = java.util.Arrays.asList(r.get("goodsuuid").split(","));
            boolean gone = S.list("cart").removeIf(c -> s(u, "userid").equals(s(c, "userid")) && ids.contains(s(c, "goodsuuid")));
            return gone ? ok(new JsonArray()) : fail("购物车中没有该商品");
        }, "tbMobileCartClientController/delbMobileCartByuuid.do");
        on(r -> {
            JsonObject u = user(r);
            JsonObject g = favored(r.get("merchandiseUuid"));
            if (favorite(u, s(g, "uuid")) != null) return fail("已收藏");
            JsonObject f = new JsonObject();
            f.addProperty("userid", s(u, "userid"));
            f.addProperty("uuid", s(g, "uuid"));
            S.add("favorites", stamp(f, r));
            return msg("收藏成功");
        }, "tbCollectionController/getAddCollectionList.do");
        on(r -> {
            JsonObject u = user(r);
            List<String> ids = java.util.Arrays.asList(r.get("ids").split(","));
            boolean gone = S.list("favorites").removeIf(f -> s(u, "userid").equals(s(f, "userid"))
                    && (ids.contains(s(f, "uuid")) || ids.contains(s(f, "id"))));
            return gone ? msg("取消收藏成功") : fail("未收藏该商品");
        }, "tbCollectionController/getRemoveCollectionList.do");
        on(r -> {
            JsonObject u = user(r);
            JsonArray a = new JsonArray();
            for (JsonObject f : S.all("favorites", "userid", s(u, "userid"))) {
                JsonObject c = card(favored(s(f, "uuid")), r);
                c.addProperty("collectionId", s(f, "id"));
                c.addProperty("userLogin", s(u, "loginname"));
                c.addProperty("dateline", s(f, "createDate"));
                a.add(c);
            }
            return ok(a);
        }, "tbCollectionController/getMyCollectionList.do");
        on(r -> {
            JsonObject u = user(r);
            JsonArray a = new JsonArray();
            for (JsonObject h : S.all("history", "loginName", s(u, "loginname"))) {
                JsonObject c = card(goods(s(h, "uuid")), r);
                c.addProperty("id", s(h, "id"));
                c.addProperty("date", s(h, "createDate"));
                c.addProperty("dateStr", s(h, "createDate"));
                c.addProperty("favorite_status", favorite(u, s(h, "uuid")) != null ? "1" : "0");
                c.addProperty("loginName", s(u, "loginname"));
                c.addProperty("userName", s(u, "loginname"));
                a.add(c);
            }
            return ok(a);
        }, "TbMerchandiseLogClientController/getUserMerchandiseLog.do");
        on(r -> {
            boolean gone = r.get("merchandiseLogId").isEmpty()
                    ? S.list("history").removeIf(h -> s(user(r), "loginname").equals(s(h, "loginName")))
                    : S.list("history").removeIf(h -> r.get("merchandiseLogId").equals(s(h, "id")));
            return gone ? msg("删除成功") : fail("没有浏览记录");
        }, "TbMerchandiseLogClientController/deleteMerchandiseLog.do", "TbMerchandiseLogClientController/deleteUserMerchandiseLog.do");
        on(r -> {
            JsonObject u = user(r);
            JsonArray a = new JsonArray();
            for (JsonObject sh : S.all("shares", "loginName", s(u, "loginname"))) {
                JsonObject c = card(goods(s(sh, "uuid")), r);
                c.addProperty("id", s(sh, "id"));
                c.addProperty("date", s(sh, "createDate"));
                c.addProperty("dateStr", s(sh, "createDate"));
                c.addProperty("recordTime", s(sh, "createDate"));
                c.addProperty("loginname", s(u, "loginname"));
                c.addProperty("platformType", s(sh, "platformType"));
                a.add(c);
            }
            return ok(a);
        }, "share/getShareRecord.do");
        on(r -> {
            JsonObject u = user(r);
            JsonObject sh = new JsonObject();
            sh.addProperty("loginName", s(u, "loginname"));
            sh.addProperty("uuid", s(goods(r.any("goodsUuid", "uuid", "merchandiseUuid", "resourceUuid")), "uuid"));
            sh.addProperty("platformType", r.any("platformType", "platform"));
            S.add("shares", stamp(sh, r));
            return msg("分享成功");
        }, "share/saveShareRecord.do");
        on(r -> {
            JsonObject u = user(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : S.all("records", "loginName", s(u, "loginname"))) {
                if (!"true".equals(r.get("isShared")) || "true".equals(s(n, "isShared"))) l.add(n);
            }
            return ok(arr(l));
        }, "tbRecords/getRecordedBookByUserName.do");

        // ---- orders, payment ----
        on(r -> {
            JsonObject u = user(r);
            JsonObject o = newOrder(u, jsonArray(r.any("goodsJson", "json")), r.get("orderType"));
            List<String> bought = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("goods")) bought.add(e.getAsJsonObject().get("uuid").getAsString());
            S.list("cart").removeIf(c -> s(u, "userid").equals(s(c, "userid")) && bought.contains(s(c, "goodsuuid")));
            // nothing to pay: a free order is complete at once (its goods join the shelf)
            if (Double.parseDouble(s(o, "totalMoney")) == 0) pay(o);
            JsonObject info = new JsonObject();
            info.addProperty("orderNo", s(o, "orderNo"));
            info.addProperty("orderId", s(o, "orderNo"));
            info.addProperty("totalMoney", s(o, "totalMoney"));
            info.addProperty("orderMoney", s(o, "totalMoney"));
            info.addProperty("accountMoney", s(u, "androidAmount"));
            info.addProperty("iosMoney", "0");
            info.addProperty("isfree", Double.parseDouble(s(o, "totalMoney")) == 0 ? "1" : "0");
            info.addProperty("overtime", s(o, "overtime"));
            return ok(info);
        }, "OrderClient/submitOrders", "tbOrderController/addOrder.do");
        on(r -> {
            JsonObject o = order(user(r), r.get("orderNo"));
            if ("1".equals(s(o, "payStatus"))) return msg("订单已支付");
            return fail("支付未完成");
        }, "OrderClient/pay");
        on(r -> {
            JsonObject o = order(user(r), r.get("orderNo"));
            if ("1".equals(s(o, "payStatus"))) return fail("订单已支付");
            JsonObject a = new JsonObject();
            a.addProperty("orderNo", r.get("orderNo"));
            a.addProperty("subject", "订单" + r.get("orderNo"));
            a.addProperty("body", o.has("goods") ? o.getAsJsonArray("goods").size() + "件商品" : s(o, "paperbookTotalNum") + "册图书");
            a.addProperty("totalMoney", s(o, "totalMoney"));
            return ok(a);
        }, "OrderClient/AlipayTopay");
        on(r -> {
            JsonObject u = user(r);
            JsonObject o = ok(null);
            o.addProperty("androidAmount", s(u, "androidAmount"));
            o.addProperty("androidAmountShowName", s(u, "androidAmountShowName"));
            return o;
        }, "resta/getUserAccount");
        on(r -> {
            JsonObject o = S.find("orders", "orderNo", r.get("orderNo"));
            if (o == null) return fail("订单不存在");
            JsonObject u = userByName(s(o, "loginName"));
            List<String> dup = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("goods")) {
                String uuid = e.getAsJsonObject().get("uuid").getAsString();
                if (u != null && holds(u, uuid) && !"1".equals(s(o, "payStatus"))) dup.add(s(goods(uuid), "name"));
            }
            JsonObject res = msg(dup.isEmpty() ? "" : "订单中《" + String.join("》《", dup) + "》已购买，是否删除？");
            res.addProperty("code", dup.isEmpty() ? "0" : "1");
            res.addProperty("showMsg", s(res, "msg"));
            return res;
        }, "OrderClient/checkHasBuyFromOrders");
        on(r -> {
            JsonObject o = S.find("orders", "orderNo", r.get("orderNo"));
            if (o == null) return fail("订单不存在");
            JsonObject u = userByName(s(o, "loginName"));
            JsonArray keep = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("goods")) {
                if (u == null || !holds(u, e.getAsJsonObject().get("uuid").getAsString())) keep.add(e);
            }
            o.add("goods", keep);
            return msg("已删除已购资源");
        }, "OrderClient/delBuyResFromOrders");
        on(r -> {
            JsonObject u = user(r);
            JsonArray a = new JsonArray();
            for (JsonObject o : S.all("orders", "loginName", s(u, "loginname"))) a.add(orderBean(o, r));
            return ok(a);
        }, "orderList/getOrderList.do");
        on(r -> {
            String id = r.any("orderId", "orderNo");
            boolean gone = S.list("orders").removeIf(o -> id.equals(s(o, "orderNo")) && !"1".equals(s(o, "payStatus")));
            return gone ? msg("删除成功") : fail("订单不存在或已支付");
        }, "orderList/deleteOrderList.do");

        // ---- printed books, addresses ----
        on(r -> {
            JsonObject d = paperBook(r.get("paperBookId"), r);
            d.addProperty("paperbookPrice", s(d, "Price")); // the names PaperGoodsDetail reads: its list price beside discountPrice
            d.addProperty("paperbookDescription", s(d, "description"));
            d.addProperty("paperbookCatalog", s(d, "catalog"));
            List<String> pics = new ArrayList<>();
            for (String pic : s(d, "allPreViewPic").split(",")) if (!pic.isEmpty()) pics.add(r.file(pic));
            d.addProperty("allPreViewPic", String.join(",", pics));
            JsonObject u = r.get("loginName").isEmpty() ? null : userByName(r.get("loginName"));
            d.addProperty("shopcarNum", u == null ? 0 : S.all("paperCart", "userid", s(u, "userid")).size());
            d.addProperty("favorite_status", u != null && favorite(u, s(d, "paperbookId")) != null ? "1" : "0");
            return ok(d);
        }, "tbPaperBookClientController/getPaperBookDetailById.do");
        on(r -> {
            JsonObject u = user(r);
            JsonArray items = jsonArray(r.get("json").startsWith("[") ? r.get("json") : "[" + r.get("json") + "]");
            if (items.size() == 0) return fail("请选择图书");
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                String id = s(it, "paperbookId").isEmpty() ? s(it, "paperBookId") : s(it, "paperbookId");
                if (S.find("paperBooks", "paperbookId", id) == null) return fail("图书不存在");
                JsonObject c = null;
                for (JsonObject x : S.all("paperCart", "userid", s(u, "userid"))) if (id.equals(s(x, "paperbookId"))) c = x;
                int n = Math.max(1, it.has("count") ? it.get("count").getAsInt() : 1);
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("userid", s(u, "userid"));
                    c.addProperty("paperbookId", id);
                    c.addProperty("quantity", 0);
                    S.add("paperCart", stamp(c, r));
                }
                c.addProperty("quantity", c.get("quantity").getAsInt() + n);
            }
            return ok(new JsonArray());
        }, "tbPaperBookClientController/addPaperBookCart.do");
        on(r -> {
            JsonObject u = user(r);
            for (JsonObject c : S.all("paperCart", "userid", s(u, "userid"))) {
                if (r.get("paperBookId").equals(s(c, "paperbookId"))) {
                    if (r.num("count", 0) < 1) return fail("数量无效");
                    c.addProperty("quantity", r.num("count", 1));
                    return ok(new JsonArray());
                }
            }
            return fail("购物车中没有该图书");
        }, "tbPaperBookClientController/updatePaperBookCartNum.do");
        on(r -> {
            JsonObject u = user(r);
            boolean gone = S.list("paperCart").removeIf(c -> s(u, "userid").equals(s(c, "userid"))
                    && java.util.Arrays.asList(r.get("paperBookId").split(",")).contains(s(c, "paperbookId")));
            return gone ? ok(new JsonArray()) : fail("购物车中没有该图书");
        }, "tbPaperBookClientController/delPaperBookCart.do");
        on(r -> {
            JsonObject u = user(r);
            Map<String, JsonArray> byCp = new java.util.LinkedHashMap<>();
            for (JsonObject c : S.all("paperCart", "userid", s(u, "userid"))) {
                JsonObject b = paperBook(s(c, "paperbookId"), r);
                b.addProperty("quantity", s(c, "quantity"));
                byCp.computeIfAbsent(s(b, "cpLoginName"), k -> new JsonArray()).add(b);
            }
            JsonArray a = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byCp.entrySet()) {
                JsonObject p = S.find("providers", "cpLoginName", e.getKey()).deepCopy();
                p.addProperty("expresses", arr(S.all("expressTypes", "cpLoginName", e.getKey())).toString());
                JsonObject d = new JsonObject();
                d.addProperty("provider", p.toString());
                d.addProperty("books", e.getValue().toString());
                a.add(d);
            }
            return ok(a);
        }, "tbPaperBookClientController/getPaperBookCartList.do");
        on(r -> ok(arr(S.all("expressTypes", "cpLoginName", r.get("cpLoginName")))), "tbPaperBookClientController/getCpExpressTypeList.do");
        on(r -> {
            JsonObject u = user(r);
            JsonArray a = new JsonArray();
            for (JsonObject x : S.all("addresses", "loginName", s(u, "loginname"))) a.add(x);
            return ok(a);
        }, "tbPaperBookClientController/getPaperBookExpressAddressList.do");
        on(r -> {
            JsonObject u = user(r);
            String name = r.get("receiverName"), phone = r.get("receiverPhone");
            if (name.isEmpty() || !phone.matches("1\\d{10}") || r.get("receiverAddress").isEmpty()) return fail("收货信息不完整");
            JsonObject a = "1".equals(r.get("opType")) ? S.find("addresses", "id", r.get("opTableId")) : null;
            if ("1".equals(r.get("opType")) && a == null) return fail("地址不存在");
            if (a == null) a = S.add("addresses", stamp(new JsonObject(), r));
            a.addProperty("loginName", s(u, "loginname"));
            for (String k : new String[]{"receiverName", "receiverPhone", "receiverArea", "receiverAddress"}) a.addProperty(k, r.get(k));
            boolean only = S.all("addresses", "loginName", s(u, "loginname")).size() == 1;
            if (only || "1".equals(r.get("addressDefault"))) {
                for (JsonObject x : S.all("addresses", "loginName", s(u, "loginname"))) x.addProperty("addressDefault", "0");
            }
            a.addProperty("addressDefault", only || "1".equals(r.get("addressDefault")) ? "1" : "0");
            a.addProperty("opTime", now());
            return msg("保存成功");
        }, "tbPaperBookClientController/addPaperBookExpressAddress.do");
        on(r -> {
            JsonObject u = user(r);
            String id = r.any("opTableId", "expressAddressId", "id");
            if (S.find("addresses", "id", id) == null) return fail("地址不存在");
            for (JsonObject a : S.all("addresses", "loginName", s(u, "loginname"))) a.addProperty("addressDefault", id.equals(s(a, "id")) ? "1" : "0");
            return msg("设置成功");
        }, "tbPaperBookClientController/setDefaultPaperBookExpressAddress.do");
        on(r -> {
            String id = r.any("expressAddressId", "opTableId", "id");
            return S.list("addresses").removeIf(a -> id.equals(s(a, "id"))) ? msg("删除成功") : fail("地址不存在");
        }, "tbPaperBookClientController/delPaperBookExpressAddress.do");
        on(r -> {
            String code = r.any("code", "parentCode", "areaCode");
            JsonArray a = new JsonArray(); // each region with the ones under it (cityData: the address screen picks province, then city)
            for (JsonObject x : S.all("regions", "parent", code.isEmpty() ? "0" : code)) {
                JsonObject c = x.deepCopy();
                c.add("cityData", arr(S.all("regions", "parent", s(x, "code"))));
                a.add(c);
            }
            return ok(a);
        }, "tbPaperBookClientController/getAreaDataMsg.do");
        on(r -> {
            JsonObject u = user(r);
            JsonObject to;
            try {
                to = JsonParser.parseString(r.get("expressJson")).getAsJsonObject();
            } catch (RuntimeException e) {
                return fail("请选择收货地址");
            }
            if (s(to, "receiverName").isEmpty() || s(to, "receiverAddress").isEmpty()) return fail("请选择收货地址");
            JsonArray cps = jsonArray(r.get("cpPaperBookJson"));
            if (cps.size() == 0) return fail("请选择图书");
            List<String> ids = new ArrayList<>();
            double all = 0;
            for (JsonElement ce : cps) {
                JsonObject cp = ce.getAsJsonObject();
                JsonObject ex = S.find("expressTypes", "expressTypeId", s(cp, "cpExpressType"));
                if (ex == null || !s(ex, "cpLoginName").equals(s(cp, "cpLoginName"))) return fail("请选择快递");
                JsonObject o = new JsonObject();
                o.addProperty("orderId", "ZS" + S.next());
                o.addProperty("id", s(o, "orderId"));
                o.addProperty("buyerLoginName", s(u, "loginname"));
                o.addProperty("cpLoginName", s(cp, "cpLoginName"));
                o.addProperty("cpShowName", s(S.find("providers", "cpLoginName", s(cp, "cpLoginName")), "cpShowName"));
                o.addProperty("createTime", now());
                o.addProperty("modifyDate", now());
                o.addProperty("overtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        .format(new Date(System.currentTimeMillis() + 24 * 3600_000L)));
                o.addProperty("payStatus", "0");
                o.addProperty("expressStatus", "0");
                o.addProperty("evaluationStatus", "0");
                o.addProperty("expressType", s(ex, "expressTypeId"));
                o.addProperty("expressTypeName", s(ex, "expressName"));
                o.addProperty("receiverPhone", s(to, "receiverPhone"));
                o.addProperty("expressAddress", s(to, "receiverName") + " " + s(to, "receiverArea") + " " + s(to, "receiverAddress"));
                double money = 0;
                int num = 0;
                JsonArray children = new JsonArray();
                for (JsonElement e : cp.getAsJsonArray("papersBookJson")) {
                    JsonObject it = e.getAsJsonObject();
                    String id = s(it, "paperBookId");
                    if (S.find("paperBooks", "paperbookId", id) == null) return fail("图书不存在");
                    int n = Math.max(1, it.has("count") ? it.get("count").getAsInt() : 1);
                    JsonObject ch = paperBook(id, r);
                    ch.addProperty("id", S.next());
                    ch.addProperty("orderId", s(o, "orderId"));
                    ch.addProperty("paperbookNum", n);
                    ch.addProperty("paperbookMoney", String.format(Locale.ROOT, "%.2f", n * Double.parseDouble(s(ch, "paperbookPrice"))));
                    ch.addProperty("buyerLoginName", s(u, "loginname"));
                    ch.addProperty("createDate", now());
                    ch.addProperty("payStatus", "0");
                    ch.addProperty("evaluationStatus", "0");
                    ch.addProperty("goodsorpackage", "g");
                    children.add(ch);
                    money += n * Double.parseDouble(s(ch, "paperbookPrice"));
                    num += n;
                    S.list("paperCart").removeIf(c -> s(u, "userid").equals(s(c, "userid")) && id.equals(s(c, "paperbookId")));
                }
                // postage: first copy, then each further one; paid on delivery when paymentMethod is 1
                double post = "1".equals(s(cp, "paymentMethod")) ? 0
                        : Double.parseDouble(s(ex, "firstPostageMoney")) + (num - 1) * Double.parseDouble(s(ex, "increasePostageMoney"));
                o.addProperty("paperbooksMoney", String.format(Locale.ROOT, "%.2f", money));
                o.addProperty("expressMoney", String.format(Locale.ROOT, "%.2f", post));
                o.addProperty("totalMoney", String.format(Locale.ROOT, "%.2f", money + post));
                o.addProperty("paperbookTotalNum", num);
                o.add("paperbookChildren", children);
                S.add("paperOrders", o);
                ids.add(s(o, "orderId"));
                all += money + post;
            }
            JsonObject info = new JsonObject();
            info.addProperty("orderId", String.join(",", ids));
            info.addProperty("orderNo", String.join(",", ids));
            info.addProperty("orderMoney", String.format(Locale.ROOT, "%.2f", all));
            info.addProperty("totalMoney", String.format(Locale.ROOT, "%.2f", all));
            info.addProperty("overtime", s(S.find("paperOrders", "orderId", ids.get(0)), "overtime"));
            return ok(info);
        }, "tbPaperBookClientController/addPaperBookOrders.do");
        on(r -> {
            JsonObject u = user(r);
            return ok(arr(S.all("paperOrders", "buyerLoginName", s(u, "loginname"))));
        }, "tbPaperBookClientController/getPaperBookOrdersList.do");
        on(r -> S.list("paperOrders").removeIf(o -> r.any("orderId", "id").equals(s(o, "orderId")) && !"1".equals(s(o, "payStatus")))
                ? msg("删除成功") : fail("订单不存在或已支付"), "tbPaperBookClientController/deletePaperbookOrder.do");
        on(r -> {
            JsonObject o = S.find("paperOrders", "orderId", r.any("orderId", "id"));
            if (o == null || !"1".equals(s(o, "expressStatus"))) return fail("订单未发货");
            o.addProperty("expressStatus", "2");
            return msg("确认收货成功");
        }, "tbPaperBookClientController/confirmReceiptPaperBook.do");

        // ---- messages, points, sign-in, push, courses ----
        on(r -> {
            JsonObject u = user(r);
            JsonArray a = new JsonArray();
            for (JsonObject m : S.all("messages", "userId", s(u, "userid"))) {
                JsonObject c = m.deepCopy(); // the app reads isnew as a boolean
                c.addProperty("isnew", "1".equals(s(m, "isnew")));
                a.add(c);
            }
            return ok(a);
        }, "pmController/getMessageInfo.do");
        on(r -> {
            JsonObject u = user(r);
            for (JsonObject m : S.all("messages", "userId", s(u, "userid"))) {
                if (r.get("id").equals(s(m, "pid"))) {
                    m.addProperty("isnew", "0");
                    return ok(m);
                }
            }
            return fail("消息不存在");
        }, "pmController/getReadMessage.do");
        on(r -> {
            JsonObject u = user(r);
            List<String> ids = java.util.Arrays.asList(r.get("ids").split(","));
            return S.list("messages").removeIf(m -> s(u, "userid").equals(s(m, "userId")) && ids.contains(s(m, "pid")))
                    ? msg("删除成功") : fail("消息不存在");
        }, "pmController/deleteSingleMessage.do");
        on(r -> {
            JsonObject u = user(r);
            if (signedToday(u)) return fail("今天已签到");
            addPoints(u, 5, "签到");
            JsonObject sgn = new JsonObject();
            sgn.addProperty("loginName", s(u, "loginname"));
            sgn.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
            S.add("signins", sgn);
            return msg("签到成功，积分+5");
        }, "tbSginInController/userSignIn.do");
        on(r -> {
            JsonObject u = user(r);
            JsonObject g = S.find("goods", "uuid", r.any("goodsUuid", "uuid"));
            if (g == null) g = S.find("goods", "name", r.get("goodsName"));
            if (g == null || !holds(u, s(g, "uuid")) && !heldInPackage(u, s(g, "uuid"))) return fail("没有该资源");
            for (JsonObject p : S.all("points", "loginName", s(u, "loginname"))) {
                if (("下载《" + s(g, "name") + "》").equals(s(p, "remark"))) return msg("已获得过该资源的下载积分");
            }
            addPoints(u, 2, "下载《" + s(g, "name") + "》");
            return msg("积分+2");
        }, "tbIntergrationController/addIntergration.do");
        on(r -> {
            JsonObject u = user(r);
            String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
            int total = 0, inMonth = 0, run = 0;
            for (JsonObject p : S.all("points", "loginName", s(u, "loginname"))) total += p.get("intergrationNum").getAsInt();
            java.util.Set<String> days = new java.util.HashSet<>();
            for (JsonObject sg : S.all("signins", "loginName", s(u, "loginname"))) {
                days.add(s(sg, "date"));
                if (s(sg, "date").startsWith(month)) inMonth++;
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            for (long t = System.currentTimeMillis(); days.contains(f.format(new Date(t))); t -= 24 * 3600_000L) run++;
            JsonObject o = ok(null);
            o.addProperty("intergrationNum", total);
            o.addProperty("signConut", inMonth);
            o.addProperty("signContinuousConut", run);
            return o;
        }, "tbIntergrationController/myIntergration.do");
        on(r -> {
            JsonObject u = user(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : S.all("points", "loginName", s(u, "loginname"))) {
                JsonObject d = p.deepCopy(); // the item as the app's detail rows read it
                d.addProperty("year", s(p, "createTime").substring(0, 4));
                d.addProperty("date", s(p, "createTime").substring(5, 10));
                d.addProperty("intergrationDesc", s(p, "remark"));
                l.add(d);
            }
            return ok(arr(page(l, with(with(r, "pageSize", "15"), "pageNumber", r.get("pageNum")))));
        }, "tbIntergrationController/myIntergrationItem.do");
        on(r -> {
            JsonObject u = user(r);
            S.list("pushTokens").removeIf(t -> s(u, "userid").equals(s(t, "userId")));
            if (!"1".equals(r.get("optype"))) {
                JsonObject t = new JsonObject();
                t.addProperty("userId", s(u, "userid"));
                t.addProperty("token", r.get("token"));
                t.addProperty("tag", r.get("tag"));
                S.add("pushTokens", t);
            }
            return msg("成功");
        }, "xingeController/upInfo.do");
        on(r -> {
            JsonObject o = ok(null);
            JsonArray pics = new JsonArray();
            for (JsonObject b : S.list("banners")) pics.add(r.file(s(b, "bannerPic")));
            o.add("mobileAdPicIcon", pics);
            return o;
        }, "tbMobileParameterController/getMobileStartPic.do");
        on(r -> {
            JsonObject f = new JsonObject();
            f.addProperty("id", 1);
            f.addProperty("name", "院校");
            f.add("childrenList", arr(S.list("courseOrgs")));
            return ok(arr(java.util.Arrays.asList(f)));
        }, "tbCourseOrganizationClientController/getAllCourseOrganization.do");
        on(r -> ok(arr(S.all("courses", "courseGrade", r.get("courseGrade")))), "tbCourseOrganizationClientController/getCourseByGrade.do");
        on(r -> ok(arr(S.all("courseMajors", "organizationId", r.get("organizationId")))), "tbCourseMajorClientController/getAllCourseMajor.do");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : S.list("courses")) if (r.any("majorCode").isEmpty() || r.get("majorCode").equals(s(c, "majorCode"))) l.add(c);
            return ok(arr(l));
        }, "tbMajorAddCourseClientController/getMajorAddCourseClientList.do");
        on(r -> { // the member's own courses (我的课程)
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : S.all("courseMembers", "userid", s(user(r), "userid"))) l.add(S.find("courses", "id", s(m, "courseId")));
            return ok(arr(l));
        }, "tbCourseClientController/getCourse.do");
        on(r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : S.list("courses")) {
                for (JsonElement e : c.getAsJsonArray("goodsIds")) if ("1".equals(s(goods(e.getAsString()), "type22")) && !l.contains(c)) l.add(c);
            }
            return ok(arr(l));
        }, "tbRecommendCpClientController/get22PlusCourse.do");
        on(r -> {
            JsonObject c = S.find("courses", "id", r.any("id", "courseId"));
            if (c == null) return fail("课程不存在");
            JsonObject d = c.deepCopy();
            d.addProperty("courseIcon", r.file(s(c, "courseIcon")));
            List<JsonObject> res = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("goodsIds")) res.add(goods(e.getAsString()));
            d.add("resourceList", cards(res, r));
            return r.path.contains("getCourseResourceByCourseId") ? ok(cards(res, r)) : ok(arr(java.util.Arrays.asList(d)));
        }, "tbCourseController/getCourseInfo.do", "tbCourseClientController/getCourseResourceByCourseId.do");

        // ---- update check, statistics, study papers ----
        on(r -> {
            JsonObject v = S.list("versions").get(0).deepCopy();
            boolean newer = newer(s(v, "versionName"), r.get("version")) && S.file(s(v, "file")) != null;
            v.addProperty("state", newer ? 1 : 0);
            v.addProperty("downloadUrl", r.file(s(v, "file")));
            return ok(v);
        }, "version/getVersion");
        on(r -> {
            if (r.body.length == 0) return "NO";
            JsonObject st = new JsonObject();
            st.addProperty("size", r.body.length);
            st.addProperty("body", new String(r.body, java.nio.charset.StandardCharsets.UTF_8));
            st.addProperty("path", r.path);
            S.add("statistics", stamp(st, r));
            return "YES";
        }, "userbehavior/ITUserBehavior", "cloudstore/ITTestScore");
        // in-book interaction server: puzzle rankings ("rank") and votes ("stats"), told apart by Type
        on(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("UserID", r.get("UserID"));
            o.addProperty("Type", r.get("Type"));
            o.addProperty("backstatus", "1");
            o.addProperty("errormsg", "Success");
            if ("rank".equals(r.get("Type"))) {
                String board = r.get("MagGUID") + "/" + r.get("RankingID");
                S.list("rankings").removeIf(x -> board.equals(s(x, "board")) && r.get("UserID").equals(s(x, "UserID")));
                JsonObject e = new JsonObject();
                e.addProperty("board", board);
                e.addProperty("UserID", r.get("UserID"));
                e.addProperty("NickName", r.get("NickName"));
                e.addProperty("score", Float.parseFloat(r.get("Data").isEmpty() ? "0" : r.get("Data")));
                S.add("rankings", e);
                List<JsonObject> l = S.all("rankings", "board", board);
                Comparator<JsonObject> c = Comparator.comparingDouble(x -> x.get("score").getAsDouble());
                l.sort("desc".equalsIgnoreCase(r.get("RankOrder")) ? c.reversed() : c);
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < l.size() && i < Math.max(1, r.num("RankNum", 10)); i++) {
                    b.append(s(l.get(i), "NickName")).append(',').append(s(l.get(i), "score")).append(';');
                }
                int pos = l.indexOf(e) + 1;
                o.addProperty("Result", b.toString());
                o.addProperty("Data", String.valueOf(pos));
                o.addProperty("Ratio", "你当前排名第" + pos + "，超过了" + (l.size() - pos) * 100 / l.size() + "%的读者");
                o.addProperty("ID", r.get("RankingID"));
            } else if ("stats".equals(r.get("Type"))) {
                String v = r.get("Voting");
                if (!v.matches("[01]+") || !v.contains("1")) return fail("请选择投票项");
                JsonObject e = new JsonObject();
                e.addProperty("board", r.get("MagGUID") + "/" + r.get("VotingID"));
                e.addProperty("Voting", v);
                S.add("votes", e);
                int[] n = new int[v.length()];
                int all = 0;
                for (JsonObject x : S.all("votes", "board", s(e, "board"))) {
                    for (int i = 0; i < n.length && i < s(x, "Voting").length(); i++) if (s(x, "Voting").charAt(i) == '1') n[i]++;
                    all++;
                }
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < n.length; i++) b.append(i > 0 ? "," : "").append(n[i] * 100 / all);
                o.addProperty("Result", b.toString());
                o.addProperty("Voting", v);
                o.addProperty("ID", r.get("VotingID"));
            } else {
                return fail("未知的互动类型");
            }
            return o;
        }, "cs/interactive.if");
        on(r -> {
            JsonObject u = user(r);
            if (r.get("resultSet").isEmpty()) return fail("没有答案");
            JsonObject a = new JsonObject();
            a.addProperty("loginName", s(u, "loginname"));
            for (String k : new String[]{"merchandiserId", "merchandiserName", "paperId", "paperName", "resultSet"}) a.addProperty(k, r.get(k));
            S.add("answerSets", stamp(a, r));
            return msg("提交成功");
        }, "answerSetController/getAddAnswerSet.do");
        on(r -> {
            JsonObject g = S.find("goods", "uuid", r.get("paperId"));
            if (g == null || !"6".equals(s(g, "bookType"))) throw new Fail(404, "no paper");
            try {
                return java.nio.file.Files.readAllBytes(S.file(s(g, "file")).toPath());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }, PAPER);
    }

    /** Module list for the home page: each module with its tags, each tag with its goods. */
    static JsonArray modules(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject m : S.list("modules")) {
            JsonObject mo = m.deepCopy();
            JsonArray tags = new JsonArray();
            for (JsonElement t : m.getAsJsonArray("tags")) {
                JsonObject to = t.getAsJsonObject().deepCopy();
                to.addProperty("moduleId", s(m, "id"));
                to.addProperty("moduleName", s(m, "moduleName"));
                to.addProperty("tagResourceData", cards(query(with(new Req("", r.host), "tagId", s(to, "id"))), r).toString());
                tags.add(to);
            }
            mo.remove("tags");
            mo.addProperty("tbMobileModuleTagList", tags.toString());
            a.add(mo);
        }
        return a;
    }

    /** A printed book under the names the cart, order and detail screens read. */
    static JsonObject paperBook(String id, Req r) {
        JsonObject b = S.find("paperBooks", "paperbookId", id);
        if (b == null) throw new Fail(0, "图书不存在");
        JsonObject c = b.deepCopy();
        c.addProperty("iconUrl", r.file(s(b, "iconUrl")));
        c.addProperty("paperbookName", s(b, "Name"));
        c.addProperty("paperbookPrice", s(b, "discountPrice"));
        c.addProperty("paperBookId", id);
        return c;
    }

    /** A goods file's kind: its extension ("" without one). */
    static String extension(JsonObject g) {
        String file = s(g, "file");
        return file.contains(".") ? file.substring(file.lastIndexOf('.') + 1) : "";
    }

    /** True when version name a is above b, number by number ("1.10" > "1.9"); an unreadable b is never older. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
                if (d != 0) return d > 0;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    static boolean sameCategory(JsonObject u, JsonObject g) {
        for (JsonObject c : S.all("certs", "userid", s(u, "userid"))) {
            JsonObject h = S.find("goods", "uuid", s(c, "uuid"));
            if (h != null && s(h, "catId").equals(s(g, "catId"))) return true;
        }
        return false;
    }

    static JsonObject favorite(JsonObject u, String uuid) {
        for (JsonObject f : S.all("favorites", "userid", s(u, "userid"))) if (uuid.equals(s(f, "uuid"))) return f;
        return null;
    }

    /** What a favourite names: a shop goods, else a printed book under the goods' field names. */
    static JsonObject favored(String id) {
        JsonObject b = S.find("goods", "uuid", id) == null ? S.find("paperBooks", "paperbookId", id) : null;
        if (b == null) return goods(id);
        JsonObject g = new JsonObject();
        g.addProperty("uuid", id);
        g.addProperty("name", s(b, "Name"));
        g.addProperty("icon", s(b, "iconUrl"));
        g.addProperty("author", s(b, "authors"));
        g.addProperty("publish", s(b, "cpShowName"));
        g.addProperty("price", s(b, "Price"));
        g.addProperty("discountPrice", s(b, "discountPrice"));
        g.addProperty("cpLoginName", s(b, "cpLoginName"));
        return g;
    }

    static boolean signedToday(JsonObject u) {
        String d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        for (JsonObject sg : S.all("signins", "loginName", s(u, "loginname"))) if (d.equals(s(sg, "date"))) return true;
        return false;
    }

    static void addPoints(JsonObject u, int n, String remark) {
        JsonObject p = new JsonObject();
        p.addProperty("loginName", s(u, "loginname"));
        p.addProperty("intergrationNum", n);
        p.addProperty("remark", remark);
        p.addProperty("intergrationType", remark);
        p.addProperty("createTime", now());
        S.add("points", p);
    }
}
