/*
 * Part of the stand-in for the education app's school servers (see EduServer): the table from request path to
 * handler, and the handlers working on the store. Replies carry the fields the app's beans read (Gson, field names).
 */
package standin.edu;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import standin.edu.EduServer.Fail;
import standin.edu.EduServer.Req;
import standin.edu.EduServer.Store;

final class EduRoutes {
    interface H {
        Object on(Req r);
    }

    private static final Map<String, H> T = new HashMap<>();
    private static final long WEEK = 7L * 24 * 3600 * 1000;

    private EduRoutes() {
    }

    /** The handler for a path; leading segments (educ-mapi/, admission/api/, …) are dropped until one matches. */
    static H find(String path) {
        for (String p = path; ; p = p.substring(p.indexOf('/') + 1)) {
            H h = T.get(p);
            if (h != null) return h;
            if (p.indexOf('/') < 0) return null;
        }
    }

    private static void on(String paths, H h) {
        for (String p : paths.split(",")) T.put(p.trim(), h);
    }

    // ---------------------------------------------------------------- helpers

    static Store st() {
        return EduServer.store();
    }

    static String s(JsonObject o, String k) {
        return Store.s(o, k);
    }

    static int i(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject J(Object... kv) {
        JsonObject o = new JsonObject();
        for (int x = 0; x < kv.length; x += 2) o.add((String) kv[x], EduServer.GSON.toJsonTree(kv[x + 1]));
        return o;
    }

    static JsonArray arr(List<JsonObject> l) {
        return Store.arr(l);
    }

    /** Records of a collection the member may see: those without memberNo, or with the member's. */
    static List<JsonObject> mine(String col, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st().list(col)) if (!o.has("memberNo") || s(o, "memberNo").equals(r.memberNo())) out.add(o);
        return out;
    }

    /** Keeps the records equal to each given request field that is set. */
    static List<JsonObject> where(List<JsonObject> l, Req r, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        outer:
        for (JsonObject o : l) {
            for (String k : keys) if (r.has(k) && o.has(k) && !r.get(k).equals(s(o, k))) continue outer;
            out.add(o);
        }
        return out;
    }

    static List<JsonObject> is(List<JsonObject> l, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) if (value.equals(s(o, key))) out.add(o);
        return out;
    }

    static List<JsonObject> slice(List<JsonObject> l, Req r) {
        int no = Math.max(1, r.num("pageNo", 1)), size = Math.max(1, r.num("pageSize", 10));
        return l.subList(Math.min(l.size(), (no - 1) * size), Math.min(l.size(), no * size));
    }

    /** The paging wrapper the beans share (pageNo, pageSize, rowCount, …, data). */
    static JsonObject page(List<JsonObject> l, Req r) {
        int no = Math.max(1, r.num("pageNo", 1)), size = Math.max(1, r.num("pageSize", 10));
        int pages = (l.size() + size - 1) / size;
        return J("pageNo", no, "pageSize", size, "rowCount", l.size(), "pageCount", pages, "hasPrevious", no > 1,
                "hasNext", no < pages, "startOfPage", (no - 1) * size, "data", arr(slice(l, r)));
    }

    static JsonObject one(String col, String key, Req r, String what) {
        JsonObject o = st().find(col, key, r.get(key));
        if (o == null || (o.has("memberNo") && !s(o, "memberNo").equals(r.memberNo()))) throw new Fail(0, what + "不存在");
        return o;
    }

    /** Keeps a submission that has no other effect, so tests can read it (collection "log"). */
    static Object log(Req r) {
        JsonObject o = J("path", r.path, "time", Store.now());
        JsonObject m = r.memberOrNull();
        if (m != null) o.addProperty("memberNo", s(m, "memberNo"));
        o.add("params", EduServer.GSON.toJsonTree(r.p));
        if (!r.json.isJsonNull()) o.add("json", r.json);
        st().add("log", o);
        return null;
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    static void put(JsonObject o, Req r, String... keys) {
        for (String k : keys) if (r.p.containsKey(k)) o.addProperty(k, r.get(k));
    }

    /** The JSON object the app posted (AnswerBean, QuestionRule, …). */
    static JsonObject body(Req r) {
        if (!r.json.isJsonObject()) throw new Fail(0, "参数错误");
        return r.json.getAsJsonObject();
    }

    static String need(Req r, String k, String msg) {
        if (!r.has(k)) throw new Fail(0, msg);
        return r.get(k);
    }

    static String today() {
        return Store.now().substring(0, 10);
    }

    // ---------------------------------------------------------------- members, passwords, codes

    static JsonObject memberView(JsonObject m) {
        JsonObject v = copy(m);
        for (String k : new String[]{"password", "plainPassword", "tokenExpires", "wxOpenId", "removed"}) v.remove(k);
        JsonObject pay = v.getAsJsonObject("payAttr");
        if (pay != null) pay.add("isPay", pay.get("pay"));
        v.addProperty("noticeMsgCount", unreadNotices(s(m, "memberNo")));
        for (JsonObject a : is(st().list("applications"), "memberNo", s(m, "memberNo"))) {
            // a reviewed graduation application is shown once at start (MainActivity)
            if ("graduate".equals(s(a, "kind")) && (i(a, "status") == 1 || i(a, "status") == 2)) {
                v.add("biyeInfo", J("applyNo", s(a, "applyNo"), "biyeStatus", i(a, "status"), "biyeContent", s(a, "statusExplain")));
            }
        }
        return v;
    }

    static JsonObject signIn(JsonObject m) {
        if (m.has("removed")) throw new Fail(0, "账号已注销");
        m.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        m.addProperty("tokenExpires", System.currentTimeMillis() + WEEK);
        m.addProperty("tokenTime", System.currentTimeMillis());
        st().session(s(m, "memberNo"));
        return memberView(m);
    }

    /** The password as the app sends it: AESCipher.encodePsd of the text, or MD5 for e-mail accounts. */
    static boolean pwdOk(JsonObject m, String sent) {
        if (sent.isEmpty()) return false;
        if (sent.equals(s(m, "password"))) return true;
        String plain = s(m, "plainPassword");
        return !plain.isEmpty() && (sent.equals(plain) || sent.equalsIgnoreCase(md5(plain)) || sent.equals(aes(plain)));
    }

    static void setPwd(JsonObject m, String sent) {
        m.addProperty("password", sent);
        m.remove("plainPassword");
        m.addProperty("passwordUpdateTime", Store.now());
    }

    static String md5(String t) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(t.getBytes("UTF-8"))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The app's own cn.com.lorrania.edu.utils.AESCipher.encodePsd, when it is on the class path. */
    static String aes(String t) {
        try {
            Class<?> c = Class.forName("cn.com.lorrania.edu.utils.AESCipher", true, EduRoutes.class.getClassLoader());
            return String.valueOf(c.getMethod("encodePsd", String.class).invoke(null, t));
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    /** A member by phone, school number, ID card or member number. */
    static JsonObject account(String id) {
        if (id.isEmpty()) return null;
        for (String k : new String[]{"mobilePhone", "schoolNumber", "idCard", "memberNo", "email"}) {
            JsonObject m = st().find("members", k, id);
            if (m != null) return m;
        }
        return null;
    }

    static String sendCode(String phone) {
        if (phone.isEmpty()) throw new Fail(0, "请输入手机号");
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        st().list("smsCodes").removeIf(o -> phone.equals(s(o, "mobilePhone")));
        st().add("smsCodes", J("mobilePhone", phone, "code", code, "time", Store.now()));
        return code;
    }

    /** Checks (and uses up) the code last sent to the phone. */
    static void checkCode(String phone, String code) {
        JsonObject o = st().find("smsCodes", "mobilePhone", phone);
        if (o == null || code.isEmpty() || !code.equals(s(o, "code"))) throw new Fail(0, "验证码错误");
        st().list("smsCodes").remove(o);
    }

    // ---------------------------------------------------------------- courses, chapters, study records

    static List<JsonObject> courses(Req r, String termNo) {
        JsonObject m = r.member();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st().list("courses")) {
            if (!termNo.isEmpty() && !termNo.equals(s(c, "termNo"))) continue;
            if (c.has("majorNo") && !s(c, "majorNo").equals(s(m, "majorNo"))) continue;
            out.add(c);
        }
        return out;
    }

    static String termNo(Req r) {
        if (r.has("termNo")) return r.get("termNo");
        for (JsonObject t : st().list("terms")) if (i(t, "isDefault") == 1) return s(t, "termNo");
        return "";
    }

    static JsonObject course(Req r) {
        JsonObject c = st().find("courses", "courseNo", r.get("courseNo"));
        if (c == null) throw new Fail(0, "课程不存在");
        return c;
    }

    static List<JsonObject> leaves(String courseNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st().list("chapters")) {
            if (courseNo.equals(s(c, "courseNo")) && !"1".equals(s(c, "guide")) && (!s(c, "videoUrl").isEmpty() || !s(c, "fileUrl").isEmpty())) out.add(c);
        }
        return out;
    }

    static Set<String> studied(String memberNo, String courseNo) {
        Set<String> out = new HashSet<>();
        for (JsonObject o : st().list("studyRecords")) {
            if (memberNo.equals(s(o, "memberNo")) && courseNo.equals(s(o, "courseNo"))) out.add(s(o, "chapterNo"));
        }
        return out;
    }

    static int minutes(String memberNo, String day) {
        int sec = 0;
        for (JsonObject o : st().list("studyRecords")) {
            if (memberNo.equals(s(o, "memberNo")) && (day == null || s(o, "time").startsWith(day))) sec += i(o, "studyTime");
        }
        return sec / 60;
    }

    static Set<String> studyDays(String memberNo) {
        Set<String> out = new HashSet<>();
        for (JsonObject o : st().list("studyRecords")) if (memberNo.equals(s(o, "memberNo"))) out.add(s(o, "time").substring(0, 10));
        return out;
    }

    /** A course with what the member did in it (chapters learned, progress, best final score). */
    static JsonObject courseView(JsonObject c, Req r) {
        JsonObject v = copy(c);
        String no = s(c, "courseNo");
        Set<String> seen = studied(r.memberNo(), no);
        int all = 0, done = 0;
        for (JsonObject ch : leaves(no)) {
            all++;
            if (seen.contains(s(ch, "chapterNo"))) done++;
        }
        v.addProperty("chatperNumber", all);
        v.addProperty("chapterNumber", String.valueOf(all));
        v.addProperty("learnNumber", done);
        v.addProperty("learning", done > 0 ? 1 : 0);
        v.addProperty("started", done > 0 ? "1" : "0");
        v.addProperty("progress", all == 0 ? "0" : String.valueOf(done * 100 / all));
        v.addProperty("studyDescribe", "已学" + done + "/" + all + "节");
        v.addProperty("stadyFinish", all > 0 && done == all ? 1 : 0);
        v.addProperty("isavailable", 1);
        String fin = bestScore(r.memberNo(), no, 2);
        v.addProperty("finalScore", fin);
        v.addProperty("isPass", !fin.isEmpty() && Double.parseDouble(fin) >= 60 ? 1 : 0);
        v.addProperty("starScore", stars(no, "course", s(c, "starScore")));
        if (i(c, "courseType") >= 5 && i(c, "courseType") <= 7) {
            JsonObject th = thesis(r, no);
            v.addProperty("progressModule", s(th, "progressModule"));
            v.add("progressList", progress(th));
        }
        return v;
    }

    static String stars(String courseNo, String kind, String def) {
        int n = 0, sum = 0;
        for (JsonObject o : st().list("stars")) {
            if (courseNo.equals(s(o, "courseNo")) && kind.equals(s(o, "kind"))) {
                n++;
                sum += i(o, "score");
            }
        }
        return n == 0 ? def : String.valueOf(sum / n);
    }

    static JsonObject chapterView(JsonObject ch, String memberNo, Set<String> done) {
        JsonObject v = copy(ch);
        JsonObject pos = null;
        for (JsonObject o : st().list("videoTimes")) {
            if (memberNo.equals(s(o, "memberNo")) && s(ch, "chapterNo").equals(s(o, "chapterNo"))) pos = o;
        }
        v.addProperty("videoCurrentTime", pos == null ? "0" : s(pos, "videoCurrentTime"));
        v.addProperty("videoStudyNo", pos == null ? "" : s(pos, "videoStudyNo"));
        v.addProperty("isStudy", done.contains(s(ch, "chapterNo")) ? 1 : 0);
        if (s(v, "fileUrl").isEmpty()) v.addProperty("fileUrl", s(ch, "videoUrl"));
        return v;
    }

    /** Chapters of a course as a tree by parentChapterNo; children under both names the beans use. */
    static JsonArray tree(String courseNo, String parent, String memberNo, boolean guide) {
        JsonArray out = new JsonArray();
        Set<String> done = studied(memberNo, courseNo);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st().list("chapters")) {
            if (courseNo.equals(s(c, "courseNo")) && parent.equals(s(c, "parentChapterNo")) && guide == "1".equals(s(c, "guide"))) l.add(c);
        }
        l.sort(Comparator.comparingInt(c -> i(c, "sort")));
        for (JsonObject c : l) {
            JsonObject v = chapterView(c, memberNo, done);
            JsonArray kids = tree(courseNo, s(c, "chapterNo"), memberNo, guide);
            v.add("children", kids);
            v.add("childrenList", kids);
            out.add(v);
        }
        return out;
    }

    // ---------------------------------------------------------------- exams, papers, practice

    static long time(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static List<JsonObject> records(String memberNo, String examNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st().list("examRecords")) {
            if (memberNo.equals(s(o, "memberNo")) && examNo.equals(s(o, "examNo")) && !"0".equals(s(o, "status"))) out.add(o);
        }
        return out;
    }

    /** Best submitted score of a member in a course's exams of a type ("" when none). */
    static String bestScore(String memberNo, String courseNo, int examType) {
        double best = -1;
        for (JsonObject e : st().list("exams")) {
            if (!courseNo.equals(s(e, "courseNo")) || i(e, "examType") != examType) continue;
            for (JsonObject rec : records(memberNo, s(e, "examNo"))) best = Math.max(best, rec.get("score").getAsDouble());
        }
        return best < 0 ? "" : String.valueOf((int) best);
    }

    /** An exam as StudyBean.ExercisesExams with the member's attempts. */
    static JsonObject examView(JsonObject e, String memberNo) {
        JsonObject v = copy(e);
        v.remove("papers");
        List<JsonObject> recs = records(memberNo, s(e, "examNo"));
        long start = time(s(e, "startDate")), end = time(s(e, "endDate")), now = System.currentTimeMillis();
        double best = -1;
        long last = 0;
        for (JsonObject o : recs) {
            best = Math.max(best, o.get("score").getAsDouble());
            last = Math.max(last, o.get("submitTime").getAsLong());
        }
        int limit = i(e, "limitNum");
        v.addProperty("startTime", start);
        v.addProperty("endTime", end);
        v.addProperty("serverTime", now);
        v.addProperty("commitNum", recs.size());
        v.addProperty("surplusNum", Math.max(0, limit - recs.size()));
        v.addProperty("score", best < 0 ? "" : String.valueOf((int) best));
        v.addProperty("status", best >= 60 ? "1" : recs.isEmpty() ? "0" : "2");
        v.addProperty("lastSubmitTime", last);
        v.addProperty("recordNo", recs.isEmpty() ? "" : s(recs.get(recs.size() - 1), "recordNo"));
        v.addProperty("haveSave", st().find("examDrafts", "key", memberNo + "/" + s(e, "examNo")) != null);
        v.addProperty("isCanGo", now >= start && now <= end && recs.size() < limit);
        v.addProperty("isMultiPaper", e.getAsJsonArray("papers").size() > 1 ? 1 : 0);
        return v;
    }

    static JsonObject exam(Req r) {
        JsonObject e = st().find("exams", "examNo", r.get("examNo"));
        if (e == null) throw new Fail(0, "考试不存在");
        return e;
    }

    static JsonObject paper(JsonObject exam, String paperNo) {
        for (JsonElement p : exam.getAsJsonArray("papers")) {
            if (paperNo.isEmpty() || paperNo.equals(s(p.getAsJsonObject(), "paperNo"))) return p.getAsJsonObject();
        }
        throw new Fail(0, "试卷不存在");
    }

    /** Every question (QuestionVo) of the exercise papers (examType 0), with the course it belongs to. */
    static List<JsonObject> questionBank() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : is(st().list("exams"), "examType", "0")) {
            for (JsonElement p : e.getAsJsonArray("papers")) {
                for (JsonElement sec : p.getAsJsonObject().getAsJsonArray("sectionVoList")) {
                    for (JsonElement q : sec.getAsJsonObject().getAsJsonArray("questionVoList")) {
                        JsonObject v = q.getAsJsonObject().deepCopy();
                        v.addProperty("courseNo", s(e, "courseNo"));
                        out.add(v);
                    }
                }
            }
        }
        return out;
    }

    /** Hides right answers (unless shown), fills the member's answers. */
    static void prepare(JsonObject paperVo, Map<String, String> answers, boolean show) {
        int idx = 0;
        for (JsonElement sec : paperVo.getAsJsonArray("sectionVoList")) {
            for (JsonElement qe : sec.getAsJsonObject().getAsJsonArray("questionVoList")) {
                JsonObject q = qe.getAsJsonObject();
                for (JsonElement be : q.getAsJsonArray("questionBodyList")) {
                    JsonObject b = be.getAsJsonObject();
                    b.addProperty("allIndex", idx++);
                    b.addProperty("questionNo", s(q, "questionNo"));
                    String mine = answers.getOrDefault(s(b, "questionBodyNo"), answers.get(s(q, "questionNo")));
                    if (mine != null) b.addProperty("userAnswer", mine);
                    b.addProperty("isShowAnswer", show);
                    if (!show) {
                        b.addProperty("answer", "");
                        for (JsonElement it : b.getAsJsonArray("questionItemVoList")) it.getAsJsonObject().addProperty("isRight", 0);
                    }
                }
            }
        }
    }

    static String norm(String a) {
        return a == null ? "" : a.replaceAll("[\\s,，|]", "").toUpperCase();
    }

    /** Grades answers against the bank: returns [score, right, wrong] and lists the wrong question numbers. */
    static double[] grade(JsonArray answers, List<JsonObject> bank, List<String> wrong) {
        Map<String, JsonObject> byNo = new HashMap<>();
        Map<String, JsonObject> owner = new HashMap<>();
        for (JsonObject q : bank) {
            byNo.put(s(q, "questionNo"), q);
            for (JsonElement b : q.getAsJsonArray("questionBodyList")) {
                byNo.put(s(b.getAsJsonObject(), "questionBodyNo"), b.getAsJsonObject());
                owner.put(s(b.getAsJsonObject(), "questionBodyNo"), q);
            }
        }
        double score = 0, right = 0, bad = 0;
        for (JsonElement ae : answers) {
            JsonObject a = ae.getAsJsonObject();
            JsonObject q = byNo.get(s(a, "questionNo"));
            if (q == null) continue;
            JsonObject body = q.has("questionBodyList") ? q.getAsJsonArray("questionBodyList").get(0).getAsJsonObject() : q;
            JsonObject scored = q.has("questionScore") ? q : owner.get(s(a, "questionNo"));
            String rightAnswer = s(body, "answer");
            if (i(a, "questionType") == 5 || rightAnswer.isEmpty()) continue;
            if (norm(rightAnswer).equals(norm(s(a, "answer")))) {
                right++;
                try {
                    score += Double.parseDouble(s(body, "questionBodyScore").isEmpty() || q.has("questionScore") ? s(scored, "questionScore") : s(body, "questionBodyScore"));
                } catch (NumberFormatException e) {
                    // a question without a score counts as right only
                }
            } else {
                bad++;
                wrong.add(s(a, "questionNo"));
            }
        }
        return new double[]{score, right, bad};
    }

    /** A practice paper made of bank questions, as ExamBean. */
    static JsonObject practicePaper(List<JsonObject> qs, String courseNo) {
        JsonArray list = new JsonArray();
        int seq = 1;
        for (JsonObject q : qs) {
            q.addProperty("questionSeq", seq++);
            list.add(q);
        }
        JsonObject sec = J("sectionNo", "P1", "sectionTitle", "练习", "sectionSeq", 1, "questionSum", qs.size(), "questionVoList", list);
        JsonArray secs = new JsonArray();
        secs.add(sec);
        JsonObject pv = J("paperNo", st().next("PR"), "paperName", "练习", "questionSum", qs.size(), "sectionSum", 1, "duration", "0", "sectionVoList", secs);
        prepare(pv, new HashMap<>(), false);
        return J("courseNo", courseNo, "examName", "练习", "paperVo", pv, "allSum", qs.size(), "serverTime", String.valueOf(System.currentTimeMillis()));
    }

    /** Picks questions of the course per QuestionRule {courseNo, questionRule:[{questionType, questionSum}]}. */
    static List<JsonObject> pick(List<JsonObject> from, JsonObject rule) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray rules = rule.has("questionRule") && rule.get("questionRule").isJsonArray() ? rule.getAsJsonArray("questionRule") : new JsonArray();
        for (JsonElement re : rules) {
            int type = i(re.getAsJsonObject(), "questionType"), n = i(re.getAsJsonObject(), "questionSum");
            for (JsonObject q : from) if (n > 0 && i(q, "questionType") == type) {
                out.add(q);
                n--;
            }
        }
        if (rules.size() == 0) out.addAll(from);
        return out;
    }

    static JsonArray ruleSums(List<JsonObject> qs) {
        Map<Integer, Integer> n = new LinkedHashMap<>();
        for (JsonObject q : qs) n.merge(i(q, "questionType"), 1, Integer::sum);
        JsonArray out = new JsonArray();
        n.forEach((t, c) -> out.add(J("questionType", t, "questionSum", c)));
        return out;
    }

    static List<JsonObject> wrongOf(Req r, String courseNo) {
        List<JsonObject> out = new ArrayList<>();
        Map<String, JsonObject> bank = new HashMap<>();
        for (JsonObject q : questionBank()) bank.put(s(q, "questionNo"), q);
        for (JsonObject w : mine("wrongQuestions", r)) {
            JsonObject q = bank.get(s(w, "questionNo"));
            if (q != null && (courseNo.isEmpty() || courseNo.equals(s(q, "courseNo")))) out.add(q);
        }
        return out;
    }

    static void addWrong(Req r, String questionNo) {
        for (JsonObject w : mine("wrongQuestions", r)) if (questionNo.equals(s(w, "questionNo"))) return;
        st().add("wrongQuestions", J("memberNo", r.memberNo(), "questionNo", questionNo, "createTime", Store.now()));
    }

    // ---------------------------------------------------------------- messages, notices

    static int unreadNotices(String memberNo) {
        int n = 0;
        for (JsonObject o : st().list("memberNotices")) if (memberNo.equals(s(o, "memberNo")) && i(o, "siteNoticeState") == 0) n++;
        return n;
    }

    static int unread(String col, String memberNo, String key) {
        int n = 0;
        for (JsonObject o : st().list(col)) if (memberNo.equals(s(o, "memberNo")) && i(o, key) == 0) n++;
        return n;
    }

    static JsonObject messageCenter(Req r) {
        String no = r.memberNo();
        int sys = unread("msgSystem", no, "isRead"), notice = unreadNotices(no), msg = unread("noticeMessages", no, "isRead");
        int fb = 0;
        for (JsonObject f : mine("feedback", r)) if (i(f, "isAnswer") == 1 && !"1".equals(s(f, "isRead"))) fb++;
        JsonArray main = new JsonArray();
        main.add(J("name", "系统消息", "type", "1", "notRead", sys, "content", latest("msgSystem", no, "stitle"), "time", latest("msgSystem", no, "createTime")));
        main.add(J("name", "通知公告", "type", "2", "notRead", notice + msg, "content", latest("memberNotices", no, "siteNoticeTitle"), "time", latest("memberNotices", no, "memberCreateTime")));
        main.add(J("name", "问题反馈", "type", "3", "notRead", fb, "content", "", "time", ""));
        return J("notRead", sys + notice + msg + fb, "mainList", main);
    }

    static String latest(String col, String memberNo, String key) {
        String v = "";
        for (JsonObject o : st().list(col)) if (memberNo.equals(s(o, "memberNo"))) v = s(o, key);
        return v;
    }

    // ---------------------------------------------------------------- uploads, pay

    static String upload(Req r) {
        if (r.files.isEmpty()) throw new Fail(0, "请选择文件");
        String field = r.files.keySet().iterator().next();
        String id = st().putFile(r.files.get(field));
        String url = (EduServer.url() == null ? "" : EduServer.url()) + "/files/" + id;
        JsonObject rec = J("id", id, "url", url, "name", r.fileNames.get(field), "size", r.files.get(field).length, "path", r.path, "time", Store.now());
        rec.add("params", EduServer.GSON.toJsonTree(r.p));
        st().add("uploads", rec);
        return url;
    }

    static JsonObject trade(Req r) {
        JsonObject t = st().find("trades", "outTradeNo", r.get("outTradeNo"));
        if (t == null) throw new Fail(0, "交易不存在");
        return t;
    }

    /** Paid only after a test's EduServer.setPaid: the trade, or its order. */
    static boolean paid(JsonObject t) {
        JsonObject o = st().find("orders", "orderNo", s(t, "orderNo"));
        return "SUCCESS".equals(s(t, "tradeState")) || o != null && "1".equals(s(o, "status"));
    }

    static JsonObject order(String orderNo) {
        JsonObject o = st().find("orders", "orderNo", orderNo);
        if (o == null) throw new Fail(0, "订单不存在");
        return o;
    }

    static JsonObject newTrade(Req r, String orderNo, String method) {
        JsonObject o = order(orderNo);
        if ("1".equals(s(o, "status"))) throw new Fail(0, "订单已支付");
        JsonObject t = J("outTradeNo", st().next("T"), "orderNo", orderNo, "payMethod", method, "tradeState", "NOTPAY",
                "tradeStateDesc", "未支付", "totalFee", s(o, "totalFee"), "title", s(o, "title"), "sysId", s(o, "sysId"), "createTime", Store.now());
        if (o.has("memberNo")) t.addProperty("memberNo", s(o, "memberNo"));
        st().add("trades", t);
        return t;
    }

    // ---------------------------------------------------------------- applications

    static JsonObject application(Req r) {
        return one("applications", "applyNo", r, "申请");
    }

    static JsonArray flow(String type, int done) {
        JsonArray out = new JsonArray();
        int n = 0;
        for (JsonObject w : st().list("workflows")) {
            if (!type.isEmpty() && !type.equals(s(w, "wftpNo"))) continue;
            JsonObject v = copy(w);
            v.addProperty("isLight", n++ < done);
            v.addProperty("isLightRed", 0);
            out.add(v);
        }
        return out;
    }

    static JsonObject newApplication(Req r, String type, String title) {
        JsonObject m = r.member();
        JsonObject a = J("applyNo", st().next("A"), "memberNo", s(m, "memberNo"), "type", Integer.parseInt(type), "title", title,
                "realName", s(m, "memberName"), "schoolNumber", s(m, "schoolNumber"), "majorName", s(m, "majorName"), "majorNo", s(m, "majorNo"),
                "mobile", r.has("mobile") ? r.get("mobile") : s(m, "mobilePhone"), "status", 0, "statusDescribe", "审核中", "statusExplain", "已提交，等待审核",
                "reminderButton", 1, "isCancel", 1, "createTime", Store.now(), "serialNumber", st().next("SN"),
                "termName", s(st().find("terms", "termNo", termNo(r)), "termName"), "signInTime", s(m, "registerTime"),
                "sourcePteachingName", s(m, "teachingPointName"), "sourceTeachingName", s(m, "teachingStationName"));
        JsonObject hq = st().find("dataItems", "dataDictItemId", r.get("headquartersNo")), dt = st().find("dataItems", "dataDictItemId", r.get("detachmentNo")); // a transfer's new site
        a.addProperty("headquartersName", hq == null ? s(m, "teachingPointName") : s(hq, "itemValue"));
        a.addProperty("detachmentName", dt == null ? s(m, "teachingStationName") : s(dt, "itemValue"));
        r.p.forEach((k, v) -> {
            if (!a.has(k) && !"token".equals(k)) a.addProperty(k, v);
        });
        st().add("applications", a);
        return a;
    }

    // ---------------------------------------------------------------- the table

    static {
        // --- start of the app: config, update check, login screen
        on("app/appConfig/initAppConfig.do", r -> copy(st().list("config").get(0)));
        on("checkForUpdate/checkForUpdate.do", r -> copy(st().list("appVersion").get(0)));
        on("checkForUpdate/appMyForUpdate.do", r -> {
            JsonObject v = st().list("appVersion").get(0);
            return J("androidVersion", s(v, "version"), "androidBuild", s(v, "build"), "androidUrl", s(v, "update_url"),
                    "androidForce", v.get("force").getAsBoolean() ? "1" : "0", "changeLog", s(v, "changelog"), "md5", s(v, "md5"), "adfileSize", s(v, "adFileSize"));
        });
        on("app/member/loginConfig.do,app/member/loginBefore.do", r -> copy(st().list("loginConfig").get(0)));
        on("app/member/login.do", r -> {
            JsonObject m = r.has("memberNo") ? st().find("members", "memberNo", r.get("memberNo")) : account(r.get("mobilePhone"));
            if (m == null || m.has("removed")) throw new Fail(0, "用户不存在");
            boolean byPhone = !r.has("memberNo") && r.get("mobilePhone").equals(s(m, "mobilePhone"));
            List<JsonObject> all = new ArrayList<>(); // the records of the phone the password is right for (each has its own)
            for (JsonObject x : byPhone ? is(st().list("members"), "mobilePhone", s(m, "mobilePhone")) : List.of(m)) if (!x.has("removed") && pwdOk(x, r.get("password"))) all.add(x);
            if (all.isEmpty()) throw new Fail(0, "密码错误");
            m = all.get(0);
            if (!r.has("memberNo") && all.size() > 1) {
                // one phone, several student records: the app lets the member pick one, then logs in by memberNo
                JsonArray list = new JsonArray();
                for (JsonObject x : all) {
                    list.add(J("memberNo", s(x, "memberNo"), "mobilePhone", s(x, "mobilePhone"), "memberName", s(x, "memberName"), "majorName", s(x, "majorName"),
                            "schoolNumber", s(x, "schoolNumber"), "studyStatus", i(x, "studyStatus"), "title", s(x, "admissionBatchName"))); // shown as the batch
                }
                return J("memberList", list, "mobilePhone", s(m, "mobilePhone"), "code", "2"); // "2": picked by password, logged in by memberNo
            }
            put(m, r, "phoneModel", "appVersion", "androidVersion", "ipAddress");
            return signIn(m);
        });
        on("app/member/smsLogin.do", r -> {
            JsonObject m = account(r.get("mobilePhone"));
            if (m == null) throw new Fail(0, "用户不存在");
            checkCode(r.get("mobilePhone"), r.get("mesCode"));
            return signIn(m);
        });
        on("app/member/tokenCheck.do", r -> memberView(r.member()));
        on("app/member/oneLogin.do", r -> {
            throw new Fail(0, "一键登录不可用，请使用密码登录");
        });
        on("app/member/wxLogin.do", r -> {
            JsonObject m = r.has("openId") ? st().find("members", "wxOpenId", r.get("openId")) : null;
            if (m == null && r.has("openId") && r.has("mobile")) {
                // binding after the phone page: the phone must have passed its code (wxbindSendCode) first
                m = account(r.get("mobile"));
                if (m == null) throw new Fail(0, "该手机号未注册");
                checkCode(r.get("mobile"), r.has("mesCode") ? r.get("mesCode") : r.has("veCode") ? r.get("veCode") : r.get("code"));
                m.addProperty("wxOpenId", r.get("openId"));
            }
            if (m == null) throw new Fail(0, "微信未绑定");
            return signIn(m);
        });
        on("app/member/register.do", r -> {
            String phone = need(r, "mobilePhone", "请输入手机号");
            if (account(phone) != null) throw new Fail(0, "该手机号已注册");
            checkCode(r.has("agentMobile") ? r.get("agentMobile") : phone, r.get("veCode")); // an agent gets the code on their own phone
            if (r.get("password").isEmpty()) throw new Fail(0, "请输入密码");
            JsonObject m = J("memberNo", st().next("M"), "mobilePhone", phone, "memberName", "", "schoolNumber", "", "loginType", "1",
                    "agentMobile", r.get("agentMobile"), "sex", "0", "memberPhotoUrl", "", "registerTime", Store.now(), "tokenExpires", 0L,
                    "teachingPointName", "", "teachingStationName", "", // no school yet: no teaching site
                    "payAttr", J("pay", true, "notPayMsg", ""), "memberList", new JsonArray(), "termCourses", new JsonArray());
            setPwd(m, r.get("password"));
            st().add("members", m);
            return null;
        });
        on("app/member/sendVerificationCode.do,app/my/oldPhoneNumberSendCode.do,app/member/wxbindSendCode.do", r -> {
            String phone = r.has("mobilePhone") ? r.get("mobilePhone") : r.has("oldPhoneNumber") ? r.get("oldPhoneNumber")
                    : r.has("mobile") ? r.get("mobile") : s(r.member(), "mobilePhone"); // none given (binding a school number): the member's own
            sendCode(phone);
            return null;
        });
        on("app/my/oldPhoneNumberCodeCheck.do", r -> {
            if (!r.get("oldPhoneNumber").equals(s(r.member(), "mobilePhone"))) throw new Fail(0, "原手机号不正确");
            checkCode(r.get("oldPhoneNumber"), r.get("mesCode"));
            return null;
        });
        on("app/member/ccConfirm.do", r -> {
            r.member().addProperty("isChoiceCourse", 0);
            return log(r);
        });
        on("app/member/loginSave.do,app/member/ccWebLogin.do,app/mystudy/clickCount.do,"
                + "app/homepage/addPosterVideoLog.do,app/liveClass/liveMemberLogAdd.do,app/main/study/addDownloadLog.do,"
                + "app/myexam/readExamStream.do,app/main/study/readCourseList.do,app/main/study/confirmThesisMustRead.do", EduRoutes::log);
        on("app/member/signOut.do", r -> {
            JsonObject m = r.member();
            m.addProperty("tokenExpires", 0L);
            st().session(null);
            return memberView(m);
        });
        on("app/member/removeMember.do", r -> {
            JsonObject m = r.member();
            m.addProperty("removed", true);
            m.addProperty("tokenExpires", 0L);
            return null;
        });
        on("app/member/memberCenter.do", r -> memberView(r.member()));
        on("app/member/getMember.do", r -> J("memberNo", r.memberNo()));
        on("app/member/updateMemberInfo.do", r -> {
            JsonObject m = r.member();
            for (String k : new String[]{"birthday", "memberPhotoUrl", "sex", "memberName", "memberNick"}) if (r.has(k)) m.addProperty(k, r.get(k));
            if (r.has("sex")) m.addProperty("sexTranslation", "1".equals(r.get("sex")) ? "男" : "0".equals(r.get("sex")) || "2".equals(r.get("sex")) ? "女" : "保密");
            return null;
        });
        on("app/my/updatePassword.do,app/member/updatePassword.do", r -> {
            JsonObject m = r.member();
            if (!pwdOk(m, r.get("password"))) throw new Fail(0, "原密码错误");
            setPwd(m, need(r, "newPassword", "请输入新密码"));
            return null;
        });
        on("app/member/selectPasswordUpdateTime.do", r -> {
            String t = s(r.member(), "passwordUpdateTime");
            return J("paramter", t.isEmpty() || System.currentTimeMillis() - time(t) > 90L * 24 * 3600 * 1000 ? "1" : "0");
        });
        on("app/my/upPWDchackCode.do", r -> {
            JsonObject m = account(r.get("mobilePhone"));
            if (m == null) throw new Fail(0, "用户不存在");
            checkCode(r.get("mobilePhone"), r.get("veCode"));
            String t = UUID.randomUUID().toString();
            m.addProperty("resetToken", t);
            return t;
        });
        on("app/my/submitUpPWD.do", r -> {
            JsonObject m = account(r.get("mobilePhone"));
            if (m == null || !r.has("token") || !r.get("token").equals(s(m, "resetToken"))) throw new Fail(0, "验证已失效，请重新获取验证码");
            setPwd(m, need(r, "password", "请输入新密码"));
            m.remove("resetToken");
            return null;
        });
        on("app/my/securityCheckBeforeChangePass.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : st().list("members")) {
                if (r.get("idCard").equalsIgnoreCase(s(m, "idCard")) && r.get("memberName").equals(s(m, "memberName"))) {
                    out.add(J("memberNo", s(m, "memberNo"), "schoolNumber", s(m, "schoolNumber"), "mobilePhone", s(m, "mobilePhone"), "majorName", s(m, "majorName")));
                }
            }
            if (out.size() == 0) throw new Fail(0, "姓名与身份证号不匹配");
            return out;
        });
        on("app/my/updatePassWithoutToken.do", r -> {
            JsonObject m = st().find("members", "memberNo", r.get("memberNo"));
            if (m == null) throw new Fail(0, "用户不存在");
            if (!r.get("newPassword").equals(r.get("checkPassword")) || !r.has("newPassword")) throw new Fail(0, "两次密码不一致");
            setPwd(m, r.get("newPassword"));
            return null;
        });
        on("app/my/idCardRealNameCheck.do", r -> {
            if (!r.get("realName").equals(s(r.member(), "memberName"))) throw new Fail(0, "姓名与身份证号不匹配");
            return null;
        });
        on("app/my/orcCheckBeforeUpdatePass.do", r -> {
            upload(r);
            JsonObject m = st().find("members", "memberNo", r.get("memberNo"));
            if (m == null) return J("isBack", true, "msg", "未找到该账号，请重新选择", "idCard", "", "memberName", "");
            return J("isBack", false, "msg", "", "idCard", s(m, "idCard"), "memberName", s(m, "memberName"));
        });
        on("app/member/updateContact.do", r -> {
            JsonObject m = r.member();
            String phone = need(r, r.has("contact") ? "contact" : "mobilePhone", "请输入手机号"); // the app sends the new number as contact
            JsonObject other = st().find("members", "mobilePhone", phone);
            if (other != null && other != m) throw new Fail(0, "该手机号已被使用");
            checkCode(phone, r.get("mesCode"));
            m.addProperty("mobilePhone", phone);
            if (r.has("contact")) m.addProperty("contact", r.get("contact"));
            return null;
        });
        on("app/member/bindSchoolNumber.do", r -> {
            JsonObject m = r.member();
            JsonObject stu = r.has("schoolNumber") ? st().find("students", "schoolNumber", r.get("schoolNumber")) : st().find("students", "idCard", r.get("idCard"));
            if (stu == null || !r.get("idCard").equalsIgnoreCase(s(stu, "idCard")) || !r.get("memberName").equals(s(stu, "memberName"))) {
                throw new Fail(0, "学号、姓名与身份证号不匹配");
            }
            checkCode(s(m, "mobilePhone"), r.get("veCode"));
            for (Map.Entry<String, JsonElement> e : stu.entrySet()) m.add(e.getKey(), e.getValue().deepCopy());
            m.addProperty("loginType", "0");
            return null;
        });
        on("app/member/regMemberIdAuth.do", r -> {
            JsonObject m = r.member();
            if (!s(m, "idCard").isEmpty() && !r.get("idCard").equalsIgnoreCase(s(m, "idCard"))) throw new Fail(0, "身份证号与账号不符");
            m.addProperty("idCard", need(r, "idCard", "请输入身份证号"));
            m.addProperty("memberName", need(r, "memberName", "请输入姓名"));
            return null;
        });
        on("app/member/verificationAnnouncement.do", r -> {
            JsonObject m = r.member();
            JsonObject a = copy(st().list("announcements").get(0)); // the school's exam announcement; its picture is a file served here
            a.addProperty("photoUrl", (EduServer.url() == null ? "" : EduServer.url()) + "/files/" + s(a, "picture"));
            a.addProperty("schoolNumber", s(m, "schoolNumber"));
            a.addProperty("userName", s(m, "memberName"));
            return a;
        });
        on("app/member/studyDataLog.do", r -> {
            JsonObject o = st().add("studyDataLogs", J("id", st().next("D"), "memberNo", r.memberNo(), "dataNo", r.get("dataNo"),
                    "dataType", r.get("dataType"), "terminal", r.get("terminal"), "startTime", Store.now()));
            return J("id", s(o, "id"));
        });
        on("app/member/studyDataLogEnd.do", r -> {
            JsonObject o = one("studyDataLogs", "id", r, "记录");
            o.addProperty("endTime", Store.now());
            return J("id", s(o, "id"));
        });

        // --- home
        on("app/my/course/getMainNavigation.do", r -> {
            JsonObject nav = st().find("navigation", "source", r.has("source") ? r.get("source") : "3");
            if (nav == null) return J("homeLayout", "0", "h5webUrl", "", "iconList", new JsonArray());
            JsonObject v = copy(nav);
            v.add("iconList", arr(is(st().list("icons"), "source", s(nav, "source"))));
            return v;
        });
        on("app/my/course/getHotspotAdData.do", r -> J("hotspotTitle", "热点", "hotspotAdList", arr(st().list("hotspotAds"))));
        on("app/main/study/getMajorData.do", r -> J("majorTitle", "热门专业", "majorList", arr(st().list("majors"))));
        on("app/major/getMore.do", r -> arr(slice(where(st().list("majors"), r, "majorType"), r)));
        on("app/homepage/search.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : st().list("majors")) if (s(m, "majorName").contains(r.get("majorName"))) l.add(m);
            return arr(slice(l, r));
        });
        on("app/homepage/majorInfoPage.do", r -> {
            JsonObject m = one("majors", "majorNo", r, "专业");
            JsonObject v = copy(m);
            JsonArray cs = new JsonArray();
            for (JsonObject c : st().list("courses")) if (s(m, "majorNo").equals(s(c, "majorNo"))) cs.add(J("courseName", s(c, "courseName")));
            v.add("courseInfoList", cs);
            v.addProperty("personCount", s(m, "studentCount"));
            return v;
        });
        on("app/homepage/advertAll.do", r -> arr(slice(where(st().list("adverts"), r, "advertPosition"), r)));
        on("app/homepage/index.do", r -> {
            JsonObject levels = J("levelName", "专业", "majors", arr(st().list("majors")));
            JsonArray ls = new JsonArray();
            ls.add(levels);
            return J("majorLevels", ls, "recommendNews", arr(st().list("adverts")), "advert", arr(st().list("adverts")), "information", new JsonArray(), "document", new JsonArray());
        });
        on("app/homepage/publicCourseAll.do", r -> arr(slice(is(st().list("courses"), "isPublic", "1"), r)));
        on("app/course/getPublicCourseDetail.do,app/course/getCourseDetail.do", r -> {
            JsonObject c = course(r);
            JsonObject v = courseView(c, r);
            v.add("textbooks", arr(is(st().list("textbooks"), "courseNo", s(c, "courseNo"))));
            v.add("allFils", arr(is(st().list("textbooks"), "courseNo", s(c, "courseNo"))));
            v.add("exercises", new JsonArray());
            v.add("teacherList", arr(is(st().list("teachers"), "courseNo", s(c, "courseNo"))));
            v.addProperty("courseStarScore", (Integer.parseInt(stars(s(c, "courseNo"), "course", "0")) + 9) / 10); // whole stars
            v.addProperty("teacherStarScore", (Integer.parseInt(stars(s(c, "courseNo"), "teacher", "0")) + 9) / 10); // whole stars
            v.addProperty("courseStarScoreType", starred(r, s(c, "courseNo"), "course") ? 1 : 0);
            v.addProperty("teacherStarScoreType", starred(r, s(c, "courseNo"), "teacher") ? 1 : 0);
            return v;
        });
        on("app/course/courseStarScore.do", r -> star(r, "course"));
        on("app/course/teacherStarScore.do", r -> star(r, "teacher"));
        on("app/homepage/getCertificateList.do", r -> arr(mine("certificates", r)));
        on("app/homepage/getposterInfoList.do", r -> arr(st().list("posters")));
        on("app/homepage/getPosterVideoUrl.do", r -> arr(st().list("posterVideos")));
        on("app/mystudy/posterPopupConfiguration.do", r -> copy(st().list("posterPopup").get(0)));
        on("app/member/user/newNotice.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : slice(st().list("newNotices"), r)) out.add(imNotice(n, r));
            return out;
        });
        on("app/member/PoplNoticeList.do", r -> arr(slice(st().list("poplNotices"), r)));
        on("app/member/ScrollNoticeList.do", r -> arr(slice(st().list("scrollNotices"), r)));
        on("app/my/message/getMessageCenterData.do", EduRoutes::messageCenter);
        on("app/my/related/getMenuList.do", r -> {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"menuBefore", "menuAfter", "menuOther"}) o.add(k, arr(is(st().list("menus"), "place", k)));
            return o;
        });
        on("app/my/related/getParamConf.do", r -> copy(st().list("paramConf").get(0)));
        on("app/my/related/getAppMyVariousTextData.do", r -> arr(where(st().list("textData"), r, "type")));
        on("app/my/related/getCommonQa.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : st().list("qaTypes")) {
                JsonObject v = copy(t);
                v.add("childes", arr(is(st().list("qa"), "commonQaTypeId", s(t, "commonQaTypeId"))));
                out.add(v);
            }
            return out;
        });
        on("app/commonQa/pageCommonQa.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject q : where(st().list("qa"), r, "commonQaTypeId")) {
                if (!s(q, "question").contains(r.get("question"))) continue;
                JsonObject v = copy(q);
                v.add("commonQaType", J("commonQaTypeName", s(st().find("qaTypes", "commonQaTypeId", s(q, "commonQaTypeId")), "commonQaTypeName")));
                l.add(v);
            }
            return page(l, r);
        });
        on("app/member/getWxtypeList.do", r -> J("imgLink", "", "wxtypeList", arr(st().list("wxTypes"))));
        on("app/mynotice/getNoticeList.do", r -> arr(st().list("examNotices")));
        on("app/mycourse/getSignExamTermMap.do", r -> J("msgInfo", "", "ssList", arr(st().list("terms"))));
        on("app/my/course/getClickFrequncySeconds.do", r -> 3);
        on("app/my/course/updateMemberClickIconFrequncy.do", r -> {
            log(r);
            int n = 0;
            for (JsonObject o : mine("log", r)) if (s(o, "path").endsWith("updateMemberClickIconFrequncy.do") && r.get("iconModuleName").equals(s(o.getAsJsonObject("params"), "iconModuleName"))) n++;
            return n;
        });
        on("app/main/study/getPendantData.do", r -> copy(st().list("pendant").get(0)));
        on("app/my/course/getTeachingData.do", r -> J("teachingTitle", "教学资源", "buttonTitle", "更多", "teachingList", arr(st().list("teaching"))));
        on("app/my/course/getTeachingPageData.do", r -> page(st().list("teaching"), r));
        on("app/my/course/getGuideListData.do", r -> J("guideTitle", "学习指南", "guideList", arr(st().list("guides"))));
        on("app/main/study/getBannerByMajor.do", r -> {
            JsonObject m = st().find("majors", "majorNo", r.has("majorNo") ? r.get("majorNo") : s(r.member(), "majorNo"));
            return m == null ? "" : s(m, "imgUrl");
        });
        on("educ-mgt/mailejifen/interface/jumpLogin.do,mailejifen/interface/jumpLogin.do",
                r -> "https://shop.academy.example/?memberNo=" + r.memberNo());

        // --- terms, study centre, courses, chapters
        on("app/myexam/termListByMember.do,app/myexam/termListByMemberExam.do,app/member/apply/getTermList.do", r -> {
            r.member();
            return arr(st().list("terms"));
        });
        on("app/memberIntegral/getTermList.do", r -> J("termList", arr(st().list("terms"))));
        on("app/main/study/getStudyFirstData.do", r -> {
            String no = r.memberNo();
            return J("todayStudyTitle", "今日学习(分钟)", "studyDayTitle", "累计学习(天)", "todayStudyTime", minutes(no, today()),
                    "studyDayNumber", studyDays(no).size(), "studyTime", minutes(no, null));
        });
        on("app/main/study/getStudyTwoData.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : courses(r, termNo(r))) l.add(courseView(c, r));
            return J("twoTitle", "我的课程", "bottonTitle", "更多课程", "courseList", l);
        });
        on("app/main/study/getStudyTwoAllData.do", r -> {
            JsonArray a = new JsonArray(), b = new JsonArray();
            for (JsonObject c : courses(r, termNo(r))) (i(c, "courseType") == 3 ? b : a).add(courseView(c, r));
            return J("title", "课程学习", "tabTitle1", "课程", "tabTitle3", "直播辅导", "tabTitle4", "学位英语", "tabCourseList1", a, "tabCourseList3", b,
                    "tabCourseList4", new JsonArray(), "tabCourseNew1", 0, "tabCourseNew3", 0, "tabCourseNew4", 0);
        });
        on("app/main/study/getStudyThirdData.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : courses(r, termNo(r))) for (JsonObject e : is(st().list("exams"), "courseNo", s(c, "courseNo"))) l.add(examView(e, r.memberNo()));
            return J("thirdTitle", "我的考试", "bottonTitle", "全部考试", "examCount", l.size(), "examList", l);
        });
        on("app/main/study/getStudyFourData.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : is(st().list("courses"), "isPublic", "1")) l.add(courseView(c, r));
            return J("courseList", l);
        });
        on("app/main/study/getStudyFiveData.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject m : st().list("members")) if (!s(m, "schoolNumber").isEmpty()) l.add(J("schoolNumber", s(m, "schoolNumber"), "realName", s(m, "memberName"), "credits", credits(s(m, "memberNo"))));
            return J("myCredit", credits(r.memberNo()), "studyDayNumber", studyDays(r.memberNo()).size(), "fiveTitle", "学习积分", "bottonTitle", "积分排行", "memo", "", "userCreditList", l);
        });
        on("app/main/study/getStudyFirstInfoData.do", r -> {
            String no = r.memberNo();
            JsonArray week = new JsonArray();
            for (int d = 6; d >= 0; d--) {
                String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - d * 86400000L));
                week.add(J("name", day.substring(5), "key", day, "value", minutes(no, day)));
            }
            return J("studyTime", String.valueOf(minutes(no, null)), "studyDayNumber", studyDays(no).size(), "seriesDayNumber", studyDays(no).contains(today()) ? 1 : 0,
                    "weekStudyTime", String.valueOf(minutes(no, null)), "weekStudyTimeList", week, "weekDate", today(),
                    "monthStudyTime", String.valueOf(minutes(no, today().substring(0, 7))), "monthStudyTimeList", week, "monthDate", today().substring(0, 7),
                    "yearStudyTime", String.valueOf(minutes(no, today().substring(0, 4))), "yearStudyTimeList", week, "yearDate", today().substring(0, 4));
        });
        on("app/my/track/getMyStudyTrack.do", r -> {
            String no = r.memberNo();
            List<JsonObject> days = new ArrayList<>();
            List<String> ds = new ArrayList<>(studyDays(no));
            ds.sort(Comparator.reverseOrder());
            for (String d : ds) {
                Set<String> cs = new HashSet<>();
                for (JsonObject o : is(st().list("studyRecords"), "memberNo", no)) if (s(o, "time").startsWith(d)) cs.add(s(o, "courseNo"));
                days.add(J("studyTime", d, "totalTime", minutes(no, d), "studyCourse", String.valueOf(cs.size()), "participateEexercise", "0", "courseQuiz", "0", "participateExam", "0"));
            }
            JsonObject p = page(days, r);
            p.add("commonMap", J("title", J("runningDays", ds.size(), "allcredit", credits(no), "cumulativeTime", String.valueOf(minutes(no, null)),
                    "credit", credits(no), "todayIsTime", minutes(no, today()), "courseAllCredit", 0, "isShowCredit", 1)));
            return p;
        });
        on("app/mystudy/myIndex.do", r -> J("toDayStudyTime", minutes(r.memberNo(), today()), "continuityStudyDay", studyDays(r.memberNo()).size(),
                "allStudyTime", minutes(r.memberNo(), null), "isReport", 0, "weekDailyStudyTimes", new JsonArray()));
        on("app/mystudy/studyReport.do", r -> J("month", today().substring(0, 7), "studyLength", minutes(r.memberNo(), null), "courseSum", courses(r, "").size(),
                "practiceSum", mine("wrongQuestions", r).size(), "isShow", 1, "studyReportDatas", new JsonArray()));
        on("app/mystudy/myStudyHistory.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : courses(r, "")) if (!studied(r.memberNo(), s(c, "courseNo")).isEmpty()) l.add(courseView(c, r));
            return l;
        });
        on("app/mystudy/studyIndex.do", r -> {
            JsonArray cs = new JsonArray();
            for (JsonObject c : courses(r, termNo(r))) {
                JsonObject v = courseView(c, r);
                JsonArray st1 = new JsonArray(), fin = new JsonArray(), ex = new JsonArray();
                for (JsonObject e : is(st().list("exams"), "courseNo", s(c, "courseNo"))) {
                    (i(e, "examType") == 1 ? st1 : i(e, "examType") == 2 ? fin : ex).add(examView(e, r.memberNo()));
                }
                v.add("stageExams", st1);
                v.add("finalExams", fin);
                v.add("exercisesExams", ex);
                cs.add(v);
            }
            JsonObject t = st().find("terms", "termNo", termNo(r));
            JsonArray pk = new JsonArray();
            pk.add(J("courseType", "1", "courseTypeName", "本学期课程", "courses", cs));
            return J("termNo", termNo(r), "termName", s(t, "termName"), "terms", arr(st().list("terms")), "coursePackages", pk,
                    "creditSum", String.valueOf(credits(r.memberNo())), "studyScore", "", "rank", "");
        });
        on("app/mycourse/getCourseList.do", r -> {
            JsonArray cs = new JsonArray();
            for (JsonObject c : courses(r, "")) {
                JsonObject v = courseView(c, r);
                v.addProperty("courseStatus", s(v, "learning"));
                cs.add(v);
            }
            return J("coursePackages", new Object[]{J("courses", cs)}, "coursesByPage", cs);
        });
        on("app/main/study/getStudyTwoInfoData.do", r -> {
            JsonObject v = courseView(course(r), r);
            JsonObject t = st().find("teachers", "courseNo", s(v, "courseNo"));
            v.add("teacher", J("teacherName", s(t, "teacherName"), "synopsis", s(t, "teacherSynopsis"), "expertise", "", "memberphotourl", s(t, "teacherPhotoURL")));
            for (String k : new String[]{"Synopsis", "Guide", "Memo", "Examexplain", "TeacherGroup"}) v.addProperty("isShow" + k, "1");
            v.addProperty("nameOfSynopsis", "课程简介");
            v.addProperty("nameOfGuide", "学习指南");
            v.addProperty("nameOfMemo", "备注");
            v.addProperty("nameOfExamexplain", "考核说明");
            v.addProperty("nameOfTeacherGroup", "教学团队");
            v.addProperty("nameOfTeacher", "主讲教师");
            return v;
        });
        on("app/main/study/getStudyTwoTreeData.do", r -> {
            JsonObject v = courseView(course(r), r);
            v.add("chaptertree", tree(s(v, "courseNo"), "", r.memberNo(), false));
            List<JsonObject> pos = is(st().list("videoTimes"), "memberNo", r.memberNo());
            v.addProperty("lastChapterNo", pos.isEmpty() ? "" : s(pos.get(pos.size() - 1), "chapterNo"));
            return v;
        });
        on("app/mystudy/getCourseChapterTrees.do", r -> tree(s(course(r), "courseNo"), "", r.memberNo(), false));
        on("app/mystudy/getCourseGuideChapterTrees.do", r -> tree(s(course(r), "courseNo"), "", r.memberNo(), true));
        on("app/mystudy/getCourseChapters.do", r -> {
            JsonArray out = new JsonArray();
            Set<String> done = studied(r.memberNo(), r.get("courseNo"));
            for (JsonObject c : leaves(s(course(r), "courseNo"))) out.add(chapterView(c, r.memberNo(), done));
            return out;
        });
        on("app/course/getCourseGuideVideo.do", r -> J("courseNo", r.get("courseNo"), "videoUrl", s(course(r), "guideVideoUrl")));
        on("app/mystudy/getCourseTextbooks.do", r -> arr(is(st().list("textbooks"), "courseNo", r.get("courseNo"))));
        on("app/main/study/getAdditionalData.do", r -> {
            String no = s(course(r), "courseNo");
            JsonObject v = courseView(course(r), r);
            JsonObject d = J("chapterType", "1", "chapterSum", i(v, "chatperNumber"), "studySum", i(v, "learnNumber"));
            JsonArray l = new JsonArray();
            l.add(d);
            int[] has = new int[3];
            for (JsonObject e : is(st().list("exams"), "courseNo", no)) has[Math.min(2, i(e, "examType"))] = 1;
            return J("practiceButton", 1, "zExamButton", has[2], "xExamButton", has[1], "discussButton", 1, "studyData", l);
        });
        on("app/mystudy/updateStudyRecord.do", r -> {
            JsonObject ch = st().find("chapters", "chapterNo", r.get("chapterNo"));
            st().add("studyRecords", J("memberNo", r.memberNo(), "courseNo", ch != null ? s(ch, "courseNo") : s(course(r), "courseNo"), "chapterNo", r.get("chapterNo"),
                    "arrangeCourseNo", r.get("arrangeCourseNo"), "studyTime", r.num("studyTime", 0), "studyType", r.get("studyType"), "time", Store.now()));
            return null;
        });
        on("app/mystudy/updateVideoCurrentTime.do", r -> {
            String no = r.memberNo();
            JsonObject pos = null;
            for (JsonObject o : st().list("videoTimes")) if (no.equals(s(o, "memberNo")) && r.get("chapterNo").equals(s(o, "chapterNo"))) pos = o;
            if (pos == null) pos = st().add("videoTimes", J("memberNo", no, "chapterNo", r.get("chapterNo"), "videoStudyNo", st().next("V")));
            pos.addProperty("videoCurrentTime", r.get("videoCurrentTime"));
            return null;
        });
        on("app/my/course/getListenAudioList.do", r -> {
            List<JsonObject> l = is(st().list("audios"), "courseNo", r.get("courseNo"));
            JsonArray out = new JsonArray();
            String last = "";
            for (JsonObject a : l) {
                JsonObject v = copy(a);
                for (JsonObject p : mine("listenLogs", r)) if (s(a, "listenAudioNo").equals(s(p, "listenAudioNo"))) {
                    v.addProperty("playDuration", i(p, "playDuration"));
                    last = s(a, "listenAudioNo");
                }
                out.add(v);
            }
            return J("lastListenAudioNo", last, "listenAudioList", out);
        });
        on("app/my/course/saveListenDuration.do", r -> {
            st().add("listenLogs", J("memberNo", r.memberNo(), "courseNo", r.get("courseNo"), "listenAudioNo", r.get("listenAudioNo"),
                    "playDuration", r.num("playDuration", 0), "time", Store.now()));
            return null;
        });
        on("app/my/course/getCourseBookshelfData.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : courses(r, termNo(r))) l.add(J("courseNo", s(c, "courseNo"), "courseName", s(c, "courseName"), "classNo", s(c, "classNo")));
            return J("courseBookshelfVo", l);
        });
        on("app/my/course/getCourseDiscussData.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : courses(r, termNo(r))) l.add(J("courseNo", s(c, "courseNo"), "courseName", s(c, "courseName"), "classNo", s(c, "classNo"), "imgUrl", s(c, "imgUrl")));
            return J("discussTitle", "课程讨论", "buttonTitle", "进入", "imgUrl", "", "discussCourseList", l);
        });
        on("app/my/course/getCourseErrorQuestionData.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : courses(r, termNo(r))) {
                int n = wrongOf(r, s(c, "courseNo")).size();
                if (n > 0) l.add(J("courseNo", s(c, "courseNo"), "courseName", s(c, "courseName"), "questionSum", n));
            }
            return J("courseErrorQuestionList", l);
        });
        on("app/mystudy/discussInfo.do,app/mystudy/justLook.do", r -> discuss(r, r.path.endsWith("justLook.do")));
        on("app/mystudy/replyStudent.do", r -> {
            JsonObject m = r.member();
            st().add("discuss", J("memberNo", s(m, "memberNo"), "courseNo", r.get("courseNo"), "classNo", r.get("cltNo"), "realName", s(m, "memberName"),
                    "memberPhotoUrl", s(m, "memberPhotoUrl"), "record", need(r, "content", "请输入内容"), "recoveryType", 0, "createTime", Store.now()));
            return discuss(r, false);
        });
        on("app/live/getLiveQAList.do", r -> arr(is(st().list("liveQA"), "courseNo", r.get("courseNo"))));
        on("app/live/addLiveQA.do", r -> {
            JsonObject m = r.member();
            JsonObject live = st().find("lives", "courseNo", r.get("courseNo"));
            return copy(st().add("liveQA", J("courseNo", r.get("courseNo"), "memberNo", s(m, "memberNo"), "memberName", s(m, "memberName"),
                    "question", need(r, "question", "请输入问题"), "answer", "", "createTime", Store.now(), "updateTime", Store.now(),
                    "teacherName", s(live, "teacherName"), "live", live == null ? null : copy(live))));
        });
        on("app/liveClass/getLiveList.do", r -> arr(is(st().list("lives"), "courseNo", r.get("courseNo"))));
        on("app/cloudBook/getResourcePackageList.do", r -> J("data", arr(slice(is(is(st().list("cloudBooks"), "parentUuid", ""), "courseNo", r.get("courseNo")), r))));
        on("app/cloudBook/getResourceChildList.do", r -> J("records", arr(slice(is(st().list("cloudBooks"), "parentUuid", r.get("resourceUuid")), r)),
                "secretKey", "", "token", r.token(), "userId", r.memberNo()));
        on("app/cloudBook/getResourceChildDetail.do", r -> {
            JsonObject v = copy(one("cloudBooks", "resourceUuid", r, "资源"));
            v.addProperty("token", r.token());
            v.addProperty("userId", r.memberNo());
            return v;
        });

        // --- exams, practice, scores
        on("app/myexam/mainExamList.do", r -> {
            String no = r.memberNo();
            JsonArray l = new JsonArray();
            int join = 0, all = 0, joinF = 0, allF = 0;
            for (JsonObject c : where(courses(r, termNo(r)), r, "courseNo")) {
                if (!s(c, "courseName").contains(r.get("courseName"))) continue;
                for (JsonObject e : is(st().list("exams"), "courseNo", s(c, "courseNo"))) {
                    if (i(e, "examType") == 0) continue;
                    JsonObject v = examView(e, no);
                    boolean fin = i(e, "examType") == 2;
                    if (fin) allF++; else all++;
                    if (i(v, "commitNum") > 0) { if (fin) joinF++; else join++; }
                    if (r.has("examType") && !r.get("examType").equals(s(e, "examType"))) continue;
                    if (r.has("status") && !"-1".equals(r.get("status")) && !r.get("status").equals(s(v, "status"))) continue;
                    if (!s(v, "score").isEmpty() && (r.has("minScore") && i(v, "score") < r.num("minScore", 0) || r.has("maxScore") && i(v, "score") > r.num("maxScore", 100))) continue;
                    l.add(v);
                }
            }
            return J("joinCount", join, "allCount", all, "joinFinalCount", joinF, "allFinalCount", allF, "serverTime", System.currentTimeMillis(), "examList", l);
        });
        on("app/myexam/mainExamListByCourse.do", r -> {
            String no = r.memberNo();
            JsonArray l = new JsonArray();
            int join = 0, all = 0;
            for (JsonObject c : where(courses(r, termNo(r)), r, "courseNo")) {
                if (!s(c, "courseName").contains(r.get("courseName"))) continue;
                JsonArray exams = new JsonArray();
                int j = 0;
                for (JsonObject e : is(st().list("exams"), "courseNo", s(c, "courseNo"))) {
                    JsonObject v = examView(e, no);
                    exams.add(v);
                    if (i(v, "commitNum") > 0) j++;
                }
                join += j;
                all += exams.size();
                l.add(J("courseNo", s(c, "courseNo"), "courseName", s(c, "courseName"), "joinNum", j, "allNum", exams.size(),
                        "gtermScore", bestScore(no, s(c, "courseNo"), 2), "exams", exams));
            }
            return J("joinCount", join, "allCount", all, "joinFinalCount", 0, "allFinalCount", 0, "serverTime", System.currentTimeMillis(), "courses", l);
        });
        on("app/myexam/courseListByTerm.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : courses(r, termNo(r))) l.add(J("courseNo", s(c, "courseNo"), "courseName", s(c, "courseName")));
            return l;
        });
        on("app/myexam/getNextExam.do", r -> examView(exam(r), r.memberNo()));
        on("app/my/exam/getPracticeList.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject e : where(is(st().list("exams"), "examType", "0"), r, "courseNo", "termNo")) l.add(examView(e, r.memberNo()));
            return J("exercisesExams", l);
        });
        on("app/myexam/getExamPaperSize.do", r -> {
            JsonObject e = exam(r);
            JsonArray ps = new JsonArray();
            for (JsonElement p : e.getAsJsonArray("papers")) {
                JsonObject po = p.getAsJsonObject();
                ps.add(J("examPaperNo", s(po, "paperNo"), "examPaperName", s(po, "paperName"), "duration", s(po, "duration"), "questionSum", i(po, "questionSum")));
            }
            JsonObject first = ps.get(0).getAsJsonObject();
            return J("choice", ps.size() > 1 ? 1 : 0, "duration", s(first, "duration"), "examPaperNo", s(first, "examPaperNo"), "startTime", s(e, "startDate"),
                    "finishTime", s(e, "endDate"), "hideEnd", 0, "sort", 1, "papers", ps);
        });
        on("app/myexam/getExamPaper.do", r -> {
            JsonObject e = exam(r);
            JsonObject pv = copy(paper(e, r.get("examPaperNo")));
            boolean show = "1".equals(r.get("isShowView")) || "true".equals(r.get("isShowView"));
            Map<String, String> answers = new HashMap<>();
            JsonObject draft = st().find("examDrafts", "key", r.memberNo() + "/" + s(e, "examNo"));
            List<JsonObject> recs = records(r.memberNo(), s(e, "examNo"));
            JsonObject src = show && !recs.isEmpty() ? recs.get(recs.size() - 1) : draft;
            if (src != null && src.has("examAnswerVos") && src.get("examAnswerVos").isJsonArray()) for (JsonElement a : src.getAsJsonArray("examAnswerVos")) answers.put(s(a.getAsJsonObject(), "questionNo"), s(a.getAsJsonObject(), "answer"));
            prepare(pv, answers, show);
            JsonObject v = examView(e, r.memberNo());
            return J("examNo", s(e, "examNo"), "courseNo", s(e, "courseNo"), "termNo", s(e, "termNo"), "examName", s(e, "name"), "examTitle", s(e, "examTitle"),
                    "startTime", s(e, "startDate"), "endTime", s(e, "endDate"), "serverTime", String.valueOf(System.currentTimeMillis()),
                    "examScore", s(v, "score"), "limitNum", s(e, "limitNum"), "paperVo", pv, "surplusTime", draft == null ? -1 : i(draft, "surplusTime"));
        });
        on("app/myexam/saveExamPaper.do", r -> {
            JsonObject a = body(r);
            exam(r);
            String key = r.memberNo() + "/" + s(a, "examNo");
            st().list("examDrafts").removeIf(o -> key.equals(s(o, "key")));
            JsonObject d = copy(a);
            d.addProperty("key", key);
            d.addProperty("memberNo", r.memberNo());
            d.addProperty("time", Store.now());
            st().add("examDrafts", d);
            return "保存成功";
        });
        on("app/myexam/submitExamPaper.do", r -> {
            JsonObject a = body(r);
            JsonObject e = exam(r);
            JsonObject v = examView(e, r.memberNo());
            if (i(v, "surplusNum") <= 0) throw new Fail(0, "考试次数已用完");
            if (!v.get("isCanGo").getAsBoolean()) throw new Fail(0, "不在考试时间内");
            JsonObject pv = paper(e, s(a, "examPaperNo"));
            List<JsonObject> bank = new ArrayList<>();
            for (JsonElement sec : pv.getAsJsonArray("sectionVoList")) for (JsonElement q : sec.getAsJsonObject().getAsJsonArray("questionVoList")) bank.add(q.getAsJsonObject());
            List<String> wrong = new ArrayList<>();
            JsonArray answers = a.has("examAnswerVos") && a.get("examAnswerVos").isJsonArray() ? a.getAsJsonArray("examAnswerVos") : new JsonArray();
            double[] g = grade(answers, bank, wrong);
            String recNo = st().next("R");
            st().add("examRecords", J("recordNo", recNo, "memberNo", r.memberNo(), "examNo", s(e, "examNo"), "examPaperNo", s(pv, "paperNo"),
                    "score", g[0], "right", (int) g[1], "wrong", (int) g[2], "examAnswerVos", answers, "autoSubmit", s(a, "autoSubmit"),
                    "startTime", s(a, "startTime"), "submitTime", System.currentTimeMillis(), "finishTime", Store.now(), "status", "1"));
            String key = r.memberNo() + "/" + s(e, "examNo");
            st().list("examDrafts").removeIf(o -> key.equals(s(o, "key")));
            return J("msg", "交卷成功", "msg1", "本次得分" + (int) g[0] + "分", "isShowScore", 1, "score", String.valueOf((int) g[0]), "examTips", 0, "errorSectionVos", new JsonArray());
        });
        on("app/mystudy/myExamRecordInfo.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject o : records(r.memberNo(), r.get("examNo"))) {
                l.add(J("startTime", s(o, "startTime"), "finishTime", s(o, "finishTime"), "score", String.valueOf((int) o.get("score").getAsDouble()), "recordNo", s(o, "recordNo")));
            }
            return l;
        });
        on("app/myexam/modifyRecordStatus.do", r -> {
            JsonObject o = one("examRecords", "recordNo", r, "记录");
            o.addProperty("viewed", "1");
            return null;
        });
        on("app/myexam/getRecords.do,app/myexam/getHistoryRecords.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : courses(r, r.path.endsWith("getHistoryRecords.do") && !r.has("termNo") ? "" : termNo(r))) {
                if (r.has("courseNature") && !r.get("courseNature").equals(s(c, "courseNature"))) continue;
                String fin = bestScore(r.memberNo(), s(c, "courseNo"), 2), usual = bestScore(r.memberNo(), s(c, "courseNo"), 1);
                int pass = !fin.isEmpty() && Double.parseDouble(fin) >= 60 ? 1 : 0;
                if (r.num("passTag", 0) == 2 && pass == 1) continue; // 0 all, 2 failed only
                l.add(J("courseName", s(c, "courseName"), "usualScore", usual, "finishScore", fin, "finalScore", fin, "scoreResult", 0, // 0: a valid score (the lists show an explanation instead for another)
                        "onlyFinal", is(is(st().list("exams"), "courseNo", s(c, "courseNo")), "examType", "1").isEmpty() ? 1 : 0, // 1: no formative exams, the final alone
                        "isFinish", fin.isEmpty() ? 0 : 1, "isPass", pass, "passTag", pass, "invalidExplain", "",
                        "courseType", i(c, "courseType"), "courseNature", s(c, "courseNature")));
            }
            return l;
        });
        on("app/myexam/getAverage.do", r -> {
            double sum = 0;
            int n = 0;
            for (JsonObject c : courses(r, termNo(r))) {
                String fin = bestScore(r.memberNo(), s(c, "courseNo"), 2);
                if (!fin.isEmpty()) { sum += Double.parseDouble(fin); n++; }
            }
            return J("avgScore", n == 0 ? "0" : String.format("%.1f", sum / n), "title", "平均成绩", "memo", "已考" + n + "门");
        });
        on("app/my/eaxmInfo/getMyEaxmInfo.do", r -> {
            int[] c = new int[13];
            for (JsonObject co : courses(r, termNo(r))) for (JsonObject e : is(st().list("exams"), "courseNo", s(co, "courseNo"))) {
                JsonObject v = examView(e, r.memberNo());
                int base = i(e, "examType") == 2 ? 5 : 0;
                if (i(e, "examType") == 0) continue;
                c[base + ("0".equals(s(v, "status")) ? 0 : "1".equals(s(v, "status")) ? 2 : 3)]++;
                if (i(v, "commitNum") > 0) c[base + 4]++;
                c[i(e, "examType") == 2 ? 11 : 10]++;
            }
            return J("isExam", 1, "noJoinXzExam", c[0], "readXzExam", c[1], "passXzExam", c[2], "noPassXzExam", c[3], "submittedXz", c[4],
                    "noJoinZzExam", c[5], "readZzExam", c[6], "passZzExam", c[7], "noPassZzExam", c[8], "submittedZz", c[9], "allXkExam", c[10], "allZkExam", c[11]);
        });
        on("app/practice/getRuleQuestionSum.do", r -> ruleSums(is(questionBank(), "courseNo", r.get("courseNo"))));
        on("app/practiceError/getRuleWqsSum.do", r -> ruleSums(wrongOf(r, r.get("courseNo"))));
        on("app/practice/getPractice.do", r -> {
            JsonObject rule = body(r);
            return practicePaper(pick(is(questionBank(), "courseNo", s(rule, "courseNo")), rule), s(rule, "courseNo"));
        });
        on("app/practiceError/getWqsPractice.do", r -> {
            JsonObject rule = body(r);
            return practicePaper(pick(wrongOf(r, s(rule, "courseNo")), rule), s(rule, "courseNo"));
        });
        on("app/practice/submitPractice.do", r -> {
            JsonObject a = body(r);
            JsonArray answers = a.has("examAnswerVos") && a.get("examAnswerVos").isJsonArray() ? a.getAsJsonArray("examAnswerVos") : new JsonArray();
            List<String> wrong = new ArrayList<>();
            double[] g = grade(answers, questionBank(), wrong);
            for (String q : wrong) addWrong(r, q);
            st().add("practiceRecords", J("memberNo", r.memberNo(), "courseNo", s(a, "courseNo"), "right", (int) g[1], "wrong", (int) g[2], "time", Store.now()));
            Map<String, JsonObject> bank = new HashMap<>();
            for (JsonObject q : questionBank()) {
                bank.put(s(q, "questionNo"), q);
                for (JsonElement b : q.getAsJsonArray("questionBodyList")) bank.put(s(b.getAsJsonObject(), "questionBodyNo"), q);
            }
            List<JsonObject> again = new ArrayList<>(); // the questions answered: the paper 再练一次 opens again
            for (JsonElement ae : answers) {
                JsonObject q = bank.get(s(ae.getAsJsonObject(), "questionNo"));
                if (q != null && !again.contains(q)) again.add(q);
            }
            JsonObject v = practicePaper(again, s(a, "courseNo"));
            v.addProperty("allSum", answers.size());
            for (Map.Entry<String, JsonElement> e : J("rightSum", (int) g[1], "errorSum", (int) g[2], "subjectSum", answers.size() - (int) (g[1] + g[2]),
                    "objectiveSum", (int) (g[1] + g[2]), "examScore", String.valueOf((int) g[0])).entrySet()) v.add(e.getKey(), e.getValue());
            return v;
        });
        on("app/practiceError/addErrorQuestion.do", r -> {
            JsonElement j = r.json;
            if (j.isJsonArray()) for (JsonElement x : j.getAsJsonArray()) addWrong(r, s(x.getAsJsonObject(), "questionNo"));
            else addWrong(r, need(r, "questionNo", "题目不存在"));
            return null;
        });
        on("app/practiceError/removeWqs.do", r -> {
            String no = r.memberNo(), q = r.get("questionNo");
            if (!st().list("wrongQuestions").removeIf(o -> no.equals(s(o, "memberNo")) && q.equals(s(o, "questionNo")))) throw new Fail(0, "错题不存在");
            return "移除成功";
        });
        on("app/subjectExercise/subjectExercisePageList.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : st().list("subjects")) if (s(o, "exerciseName").contains(r.get("exerciseName"))) l.add(o);
            return arr(slice(l, r));
        });

        // --- thesis
        on("app/main/study/getThesisCourseDetail.do", r -> {
            JsonObject c = course(r);
            JsonObject v = courseView(c, r);
            JsonObject th = thesis(r, s(c, "courseNo"));
            for (Map.Entry<String, JsonElement> e : th.entrySet()) v.add(e.getKey(), e.getValue().deepCopy());
            v.add("thesisProgressNoticeLogList", arr(is(thesisLogs(r, s(c, "courseNo")), "progressModule", s(th, "progressModule")))); // the notices of the stage the member is in
            v.add("textBookList", arr(is(st().list("textbooks"), "courseNo", s(c, "courseNo"))));
            v.add("progressTimesList", new JsonArray());
            v.add("progressList", progress(th));
            v.addProperty("isHaveDraft", st().find("thesisDrafts", "key", r.memberNo() + "/" + s(c, "courseNo")) == null ? 0 : 1);
            v.addProperty("isCanUpload", s(th, "topicTitle").isEmpty() ? 0 : 1);
            if (!v.has("waitOpenType")) v.addProperty("waitOpenType", 1); // 0 topic turned down, 2 awaiting review, else open
            return v;
        });
        on("app/main/study/getThesisTopicTagsList.do", r -> arr(where(st().list("thesisTags"), r, "courseNo")));
        on("app/main/study/getThesisTopicPagedList.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : where(st().list("thesisTopics"), r, "courseNo", "tagNo")) if (s(t, "topicTitle").contains(r.get("topicTitle"))) l.add(t);
            return page(l, r);
        });
        on("app/main/study/studentChooseTopic.do", r -> {
            JsonObject th = thesis(r, s(course(r), "courseNo"));
            JsonObject t = st().find("thesisTopics", "topicNo", r.get("topicNo"));
            th.addProperty("topicNo", r.get("topicNo"));
            th.addProperty("topicTitle", t != null ? s(t, "topicTitle") : need(r, "topicTitle", "请输入题目"));
            th.addProperty("topicSource", t != null ? 1 : 2);
            thesisLog(r, "选题", "已选题目：" + s(th, "topicTitle"), "", "");
            th.addProperty("progressModule", "submitTimes");
            return "选题成功";
        });
        on("app/main/study/studentSubmitThesis.do", r -> {
            JsonObject th = thesis(r, s(course(r), "courseNo"));
            if (s(th, "topicTitle").isEmpty()) throw new Fail(0, "请先选题");
            thesisLog(r, "提交论文", r.get("thesisMemo"), r.get("thesisDocName"), r.get("thesisDocUrl"));
            th.addProperty("progressModule", "fillReview");
            return null;
        });
        on("app/main/study/getThesisProgressLogList.do", r -> arr(slice(thesisLogs(r, r.get("courseNo")), r)));
        on("app/main/study/getStudentThesisReviewDraft.do,app/main/study/getStudentThesisReviewDraftPDF.do", r -> draft(r, st().find("thesisDrafts", "key", r.memberNo() + "/" + r.get("courseNo"))));
        on("app/main/study/getReviewDetailsByReviewNo.do,app/main/study/getReviewDetailsByReviewNoPDF.do", r -> draft(r, one("thesisDrafts", "reviewNo", r, "评审")));
        on("app/main/study/updateReviewDraft.do", r -> {
            String key = r.memberNo() + "/" + s(course(r), "courseNo");
            JsonObject d = st().find("thesisDrafts", "key", key);
            if (d == null) d = st().add("thesisDrafts", J("key", key, "memberNo", r.memberNo(), "courseNo", r.get("courseNo"), "reviewNo", st().next("RV"), "submitted", 0));
            put(d, r, "studentMemo", "studentWritten");
            return null;
        });
        on("app/main/study/studentSubmitReview.do", r -> {
            JsonObject d = st().find("thesisDrafts", "key", r.memberNo() + "/" + r.get("courseNo"));
            if (d == null) throw new Fail(0, "请先填写评审表");
            d.addProperty("submitted", 1);
            thesisLog(r, "提交评审表", "", "", "");
            thesis(r, r.get("courseNo")).addProperty("progressModule", "oralDefense");
            return null;
        });

        // --- credits, points, sign-in
        on("app/my/integral/getMyIntegral.do", r -> { // the term's (and major's) ranking by points, with the member's place
            Map<String, JsonObject> by = new LinkedHashMap<>();
            for (JsonObject o : where(st().list("integrals"), r, "termNo", "majorNo")) {
                JsonObject m = st().find("members", "memberNo", s(o, "memberNo"));
                JsonObject v = by.computeIfAbsent(s(o, "memberNo"), k -> J("memberNo", k, "memberName", s(o, "memberName"), "schoolNumber", s(o, "schoolNumber"),
                        "admissionBatchName", s(m, "admissionBatchName"), "majorNo", s(o, "majorNo"), "termNo", s(o, "termNo"), "grade", "0"));
                v.addProperty("grade", String.valueOf(Integer.parseInt(s(v, "grade")) + i(o, "grade")));
            }
            List<JsonObject> l = new ArrayList<>(by.values());
            l.sort((x, y) -> Integer.parseInt(s(y, "grade")) - Integer.parseInt(s(x, "grade")));
            for (int n = 0; n < l.size(); n++) l.get(n).addProperty("sort", n + 1);
            JsonObject mine = by.get(r.memberNo());
            JsonObject v = page(l, r);
            v.add("commonMap", J("mySort", mine == null ? "" : s(mine, "sort")));
            return v;
        });
        on("app/my/integral/getMyIntegralInfo.do", r -> {
            int all = (int) credits(r.memberNo()), day = 0;
            for (JsonObject o : mine("integrals", r)) if (s(o, "createTime").startsWith(today())) day += i(o, "grade");
            return J("todayIntegral", day, "ysetedayIntegral", 0, "allIntegral", all, "integralGrandeNo", all / 100 + 1, "integralGrandeName", "Lv" + (all / 100 + 1));
        });
        on("app/memberIntegral/addMemberIntegral.do", r -> {
            addPoints(r, r.get("signType"), 1, "签到/阅读");
            return null;
        });
        on("app/memberIntegral/saveMemberIntegral.do", r -> {
            String no = r.memberNo();
            boolean signed = false;
            for (JsonObject o : is(st().list("signIns"), "memberNo", no)) signed |= today().equals(s(o, "sinDate"));
            if (!signed) {
                st().add("signIns", J("memberNo", no, "sinDate", today()));
                addPoints(r, r.get("sourseType"), 2, "每日签到");
            }
            return signIns(no);
        });
        on("app/userIntegral/getsingleInDates.do", r -> signIns(r.memberNo()));
        on("app/memberIntegral/getMemberIntegralList.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : mine("integrals", r)) {
                if (r.has("remark") && !s(o, "remark").contains(r.get("remark"))) continue;
                l.add(J("credit", i(o, "grade"), "creditPath", s(o, "sourseType"), "createTime", s(o, "createTime"), "remark", s(o, "remark"), "sourseType", s(o, "sourseType")));
            }
            return J("userInfo", J("credits", credits(r.memberNo()), "gradeName", "Lv" + ((int) credits(r.memberNo()) / 100 + 1)),
                    "userCreditInfo", J("pageNo", r.num("pageNo", 1), "data", arr(slice(l, r))));
        });
        on("app/memberIntegral/pageMemberCreditBank.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : st().list("members")) if (!s(m, "schoolNumber").isEmpty()) l.add(J("credit", credits(s(m, "memberNo")), "memberNo", s(m, "memberNo"),
                    "realName", s(m, "memberName"), "schoolNumber", s(m, "schoolNumber"), "majorName", s(m, "majorName")));
            l.sort((a, b) -> Double.compare(b.get("credit").getAsDouble(), a.get("credit").getAsDouble()));
            int own = 0;
            for (int x = 0; x < l.size(); x++) {
                l.get(x).addProperty("rankNo", x + 1);
                if (r.memberNo().equals(s(l.get(x), "memberNo"))) own = x + 1;
            }
            return J("ownRank", own, "bankInfo", page(l, r));
        });

        // --- messages, notices, feedback
        on("app/member/getMsgSystemPage.do", r -> J("msgSystemPage", page(mine("msgSystem", r), r), "unreadMsgSystem", unread("msgSystem", r.memberNo(), "isRead")));
        on("app/member/readMsgSystem.do", r -> {
            JsonObject o = st().find("msgSystem", "smsgNo", r.get("sMsgNo"));
            if (o == null) o = st().find("noticeMessages", "id", r.get("sMsgNo")); // the message centre's own messages (type 1)
            if (o == null || !r.memberNo().equals(s(o, "memberNo"))) throw new Fail(0, "消息不存在");
            o.addProperty("isRead", 1);
            return J("msgSystemPage", page(mine("msgSystem", r), r), "unreadMsgSystem", unread("msgSystem", r.memberNo(), "isRead"));
        });
        on("app/member/myNoticeList.do", r -> J("page", J("unreadNotice", unreadNotices(r.memberNo())),
                "list", arr(slice(where(mine("memberNotices", r), r, "noticeType"), r))));
        on("app/member/getMemberNotice.do", r -> {
            JsonObject o = st().find("memberNotices", "noticeNo", r.get("memberNoticeNo"));
            if (o == null || !r.memberNo().equals(s(o, "memberNo"))) throw new Fail(0, "通知不存在");
            o.addProperty("siteNoticeState", 1);
            return copy(o);
        });
        on("app/member/noticeMessagePage.do", r -> {
            // the centre's messages (type 1, read in place) and the member's notices (type 2, opened by noticeNo), newest first
            List<JsonObject> l = new ArrayList<>(mine("noticeMessages", r));
            for (JsonObject n : mine("memberNotices", r)) l.add(J("id", s(n, "noticeNo"), "type", 2, "title", s(n, "siteNoticeTitle"),
                    "content", s(n, "siteNoticeBody"), "isRead", i(n, "siteNoticeState"), "createTime", s(n, "memberCreateTime")));
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "createTime")).reversed());
            return J("noticeMessageList", arr(slice(l, r)));
        });
        on("app/member/myMsgList.do", r -> arr(slice(mine("messages", r), r)));
        on("app/my/problemfeedback/getMyProblemFeedbackTypeList.do", r -> arr(st().list("feedbackTypes")));
        on("app/my/problemfeedback/addMyProblemCheckSensitiveWord.do", r -> {
            String text = need(r, "problemDescribe", "请描述您的问题");
            for (JsonObject w : st().list("sensitiveWords")) if (text.contains(s(w, "word"))) {
                return J("problemDescribe", text, "msg", "内容包含敏感词：" + s(w, "word"), "isLimit", 1);
            }
            JsonObject t = st().find("feedbackTypes", "dataDictItemCode", r.get("type"));
            JsonArray urls = new JsonArray();
            try {
                if (r.has("problemUrl")) urls = com.google.gson.JsonParser.parseString(r.get("problemUrl")).getAsJsonArray();
            } catch (RuntimeException e) {
                urls.add(r.get("problemUrl"));
            }
            st().add("feedback", J("problemNo", st().next("P"), "memberNo", r.memberNo(), "type", r.num("type", 0), "typeText", s(t, "itemValue"),
                    "problemDescribe", text, "problemUrl", r.get("problemUrl"), "problemUrlList", urls, "contact", r.get("contact"),
                    "isAnswer", 0, "isRead", "1", "answerContent", "", "answerUrlList", new JsonArray(), "createTime", Store.now(), "updateTime", Store.now()));
            return J("problemDescribe", text, "msg", "提交成功", "isLimit", 0);
        });
        on("app/my/problemfeedback/getMyProblemAnswerPagedList.do", r -> {
            List<JsonObject> l = new ArrayList<>(mine("feedback", r));
            java.util.Collections.reverse(l);
            return page(l, r);
        });
        on("app/my/problemfeedback/getMyProblemAnswerDetail.do", r -> {
            JsonObject o = one("feedback", "problemNo", r, "问题");
            o.addProperty("isRead", "1");
            return copy(o);
        });
        on("app/my/problemfeedback/getMyProblemNotReadCount.do", r -> {
            int n = 0;
            for (JsonObject f : mine("feedback", r)) if (i(f, "isAnswer") == 1 && !"1".equals(s(f, "isRead"))) n++;
            return J("notReadNum", String.valueOf(n));
        });

        // --- personal applications (leave school, degree, graduation)
        on("app/member/apply/getApplyIconList.do", r -> arr(st().list("applyIcons")));
        on("app/member/apply/getMemberApplyOffon.do", r -> {
            JsonObject o = st().find("applyIcons", "wftpNo", r.get("type"));
            return J("isavailable", "1".equals(s(o, "showSign")) ? "1" : "0", "uploadOffon", "1", "uploadMust", "0",
                    "autographOffon", o != null && o.has("autographOffon") ? s(o, "autographOffon") : "0", "secedeToAreaOffon", "1", "popArray", new JsonObject());
        });
        on("app/member/apply/getMemberApplyPage.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : mine("applications", r)) if (s(a, "title").contains(r.get("searchKey"))) l.add(a);
            return page(l, r);
        });
        on("app/member/apply/getMemberApply.do", r -> {
            JsonObject v = copy(application(r));
            v.add("myApplyFlow", flow(s(v, "type"), i(v, "status") + 1));
            return v;
        });
        on("app/member/apply/submitApply.do", r -> {
            String type = need(r, "type", "请选择申请类型");
            if (r.has("applyNo")) {
                // a returned application sent again: its fields change and it goes back to review
                JsonObject a = application(r);
                if (i(a, "status") != 2) throw new Fail(0, "该申请不能修改");
                r.p.forEach((k, v) -> {
                    if (!"token".equals(k) && !"type".equals(k)) a.addProperty(k, v);
                });
                a.addProperty("status", 0);
                a.addProperty("statusDescribe", "审核中");
                return J("outMsg", "提交成功");
            }
            for (JsonObject a : mine("applications", r)) if (type.equals(s(a, "type")) && i(a, "status") == 0) throw new Fail(0, "您已有一个审核中的申请");
            JsonObject icon = st().find("applyIcons", "wftpNo", type);
            newApplication(r, type, icon == null ? "申请" : s(icon, "asWftpName"));
            return J("outMsg", "提交成功");
        });
        on("app/member/apply/removeMemberApply.do", r -> {
            JsonObject a = application(r);
            if ("2".equals(r.get("type"))) { // delete: the app offers it for a withdrawn one (-1) only
                if (i(a, "status") != -1) throw new Fail(0, "请先撤回该申请");
                st().list("applications").remove(a);
                return null;
            }
            if (i(a, "status") != 0) throw new Fail(0, "申请已审核，不能撤销");
            a.addProperty("status", -1); // withdrawn, as RequestsAdapter reads it
            a.addProperty("statusDescribe", "已撤销");
            a.addProperty("statusExplain", "您已撤回该申请");
            a.addProperty("isCancel", 0);
            a.addProperty("reminderButton", 0);
            return null;
        });
        on("app/member/apply/reminder.do", r -> {
            JsonObject a = application(r);
            if (i(a, "reminderButton") == 0) throw new Fail(0, "已催办");
            a.addProperty("reminderButton", 0);
            a.addProperty("reminderTime", Store.now());
            return null;
        });
        on("app/member/apply/workFlow.do", r -> flow(r.get("type"), 0));
        on("app/member/apply/workFlowIsFull.do", r -> flow("10", 0));
        on("app/member/apply/getCityAreaList.do,student/getCityAreaList", r -> arr(st().list("cityAreas")));
        on("app/member/apply/getDataItemPage.do", r -> page(is(st().list("dataItems"), "itemId", r.get("itemId")), r)); // "" asks the top level (总队)
        on("app/member/apply/getNationDictList.do", r -> arr(is(st().list("dataItems"), "itemId", "nation")));
        on("app/member/apply/getLeaveSchool.do", r -> copy(st().list("leaveSchool").get(0)));
        on("app/member/apply/showGtypeResult.do", r -> {
            JsonObject a = null;
            for (JsonObject o : mine("applications", r)) if ("graduate".equals(s(o, "kind"))) a = o;
            return J("show", a != null, "isShow", a != null, "gType", a == null ? 0 : i(a, "graduateType"), "content", a == null ? "" : s(a, "statusExplain"),
                    "statusDescribe", a == null ? "" : s(a, "statusDescribe"));
        });
        on("app/member/apply/studentInfo.do", r -> {
            JsonObject m = r.member();
            JsonArray cs = new JsonArray();
            for (JsonObject c : courses(r, "")) cs.add(J("courseNo", s(c, "courseNo"), "courseName", s(c, "courseName")));
            JsonArray fin = new JsonArray(); // the term's final exams not yet taken, which a deferral can be asked for
            for (JsonObject c : courses(r, termNo(r))) for (JsonObject e : is(is(st().list("exams"), "courseNo", s(c, "courseNo")), "examType", "2")) {
                if (records(s(m, "memberNo"), s(e, "examNo")).isEmpty()) fin.add(J("examNo", s(e, "examNo"), "examName", s(c, "courseName") + s(e, "name"), "courseNo", s(c, "courseNo")));
            }
            return J("realName", s(m, "memberName"), "schoolNumber", s(m, "schoolNumber"), "majorName", s(m, "majorName"), "memberPhotoUrl", s(m, "memberPhotoUrl"),
                    "signInTime", s(m, "registerTime"), "graduateTime", s(m, "graduateTime"), "headquartersNo", s(m, "orglvl1id"), "headquartersName", s(m, "teachingPointName"),
                    "detachmentNo", s(m, "orglvl2id"), "detachmentName", s(m, "teachingStationName"), "studyTime", minutes(s(m, "memberNo"), null), "loginSum", 1,
                    "credit", (int) credits(s(m, "memberNo")), "passCourseSum", 0, "courseList", cs, "finalExamList", fin, "applyDelayItem", new JsonArray());
        });
        on("app/member/apply/getUserInfoInDegreeApply.do,app/member/apply/getDegreeApplyDetail.do", r -> kindInfo(r, "degree"));
        on("app/member/apply/getUserInfoInGraduateApply.do,app/member/apply/getGraduateApplyDetail.do", r -> kindInfo(r, "graduate"));
        on("app/member/apply/submitDegreeApply.do", r -> kindSubmit(r, "degree", "学位申请"));
        on("app/member/apply/submitGraduateApply.do", r -> kindSubmit(r, "graduate", "毕业申请"));
        on("app/member/apply/submitGraduateApplyPics.do", r -> {
            JsonObject a = application(r);
            JsonArray pics = a.has("uploadPicList") ? a.getAsJsonArray("uploadPicList") : new JsonArray();
            pics.add(need(r, "picUrl", "请上传图片"));
            a.add("uploadPicList", pics);
            return null;
        });

        // --- admission (enrolment) on the admission base
        on("student/getAbList", r -> {
            JsonObject a = st().find("admissionBatches", "open", "1");
            if (a == null) throw new Fail(0, "暂无招生批次");
            return J("abNo", s(a, "abNo"), "abName", s(a, "abName"));
        });
        on("student/getBasicsInfo", r -> copy(st().list("admissionBasics").get(0)));
        on("subordinate/unit", r -> arr(is(st().list("organizations"), "pID", r.get("pID"))));
        on("saveRegister,submitRegister", r -> {
            String no = need(r, "credentialNo", "请填写证件号码");
            JsonObject reg = st().find("registrations", "credentialNo", no);
            if (reg == null) reg = st().add("registrations", J("id", st().next("REG"), "credentialNo", no, "status", "0"));
            if ("1".equals(s(reg, "status")) || "2".equals(s(reg, "status"))) throw new Fail(0, "报名信息已提交，不能修改");
            for (Map.Entry<String, String> e : r.p.entrySet()) if (!"token".equals(e.getKey()) && !"id".equals(e.getKey())) reg.addProperty(e.getKey(), e.getValue());
            if (r.path.endsWith("submitRegister")) {
                reg.addProperty("status", "1");
                st().add("admissionProgress", J("credentialNo", no, "abNo", r.get("abNo"), "position", 1, "status", "1", "statusComment", "已提交报名",
                        "actionComment", "提交报名信息", "actionTime", Store.now()));
            }
            return copy(reg);
        });
        on("getRegisterInfo", r -> {
            JsonObject reg = st().find("registrations", "credentialNo", r.get("credentialNo"));
            if (reg == null) return J("status", "-1");
            return J("status", s(reg, "status"), "result", copy(reg));
        });
        on("getActivity", r -> J("result", arr(where(st().list("admissionProgress"), r, "credentialNo"))));
        on("get/picture/list", r -> {
            JsonObject o = new JsonObject();
            for (JsonObject p : where(st().list("admissionPictures"), r, "credentialNo", "abNo")) o.addProperty(s(p, "type"), s(p, "url"));
            return o;
        });
        on("upload-image,student/studentPhoto", r -> {
            String url = upload(r);
            String type = r.path.endsWith("studentPhoto") ? "inch_photo" : need(r, "type", "缺少图片类型");
            st().list("admissionPictures").removeIf(p -> r.get("credentialNo").equals(s(p, "credentialNo")) && type.equals(s(p, "type")));
            st().add("admissionPictures", J("credentialNo", r.get("credentialNo"), "abNo", r.get("abNo"), "type", type, "url", url));
            return J("code", "1", "msg", "上传成功", "type", type, "url", url);
        });
        on("student/deletePhoto", r -> {
            if (!st().list("admissionPictures").removeIf(p -> r.get("credentialNo").equals(s(p, "credentialNo")) && r.get("type").equals(s(p, "type")))) {
                throw new Fail(0, "图片不存在");
            }
            return null;
        });
        on("parseIDCard", r -> {
            upload(r);
            throw new Fail(0, "无法识别身份证，请手动填写");
        });
        on("student/getOrderInfo", r -> {
            for (JsonObject o : st().list("orders")) if (r.get("credentialNo").equals(s(o, "credentialNo")) && r.get("abNo").equals(s(o, "abNo"))) return copy(o);
            throw new Fail(0, "暂无缴费订单");
        });

        // --- fees, payment, invoices
        on("app/trade/student/getStudentPayList.do", r -> arr(mine("payItems", r)));
        on("app/trade/student/getOrderInfo.do", r -> {
            JsonObject item = st().find("payItems", "id", r.get("pwId"));
            if (item == null || !r.memberNo().equals(s(item, "memberNo"))) throw new Fail(0, "缴费项目不存在");
            JsonObject o = order(s(item, "orderNo"));
            JsonObject v = copy(o);
            v.add("pwList", arr(is(mine("payItems", r), "orderNo", s(o, "orderNo"))));
            return v;
        });
        on("app/trade/getTradeProcess.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject t : mine("trades", r)) {
                if (r.has("type") && r.num("type", 0) != (paid(t) ? 1 : 0)) continue;
                l.add(J("itemName", s(t, "title"), "outTradeNo", s(t, "outTradeNo"), "totalFee", (int) Math.round(Double.parseDouble(s(t, "totalFee")) * 100), "tradeStatus", paid(t) ? 1 : 0));
            }
            return l;
        });
        on("edu-pay-server/payment/appPayRequest,pay-server/payment/appPayRequest", r -> {
            JsonObject t = newTrade(r, need(r, "orderNo", "缺少订单号"), r.get("payMethod"));
            return J("title", s(t, "title"), "totalFee", s(t, "totalFee"), "totalFeeDisp", s(t, "totalFee") + "元", "orderNo", s(t, "orderNo"), "sysId", s(t, "sysId"),
                    "outTradeNo", s(t, "outTradeNo"), "body", s(t, "title"), "codeUrl", EduServer.url() + "/pay/qr/" + s(t, "outTradeNo"), "payMethod", s(t, "payMethod"), "payMethodDesc", "", "dispEndTime", "");
        });
        on("edu-pay-server/payment/query,pay-server/payment/query", r -> {
            JsonObject t = trade(r);
            return J("outTradeNo", s(t, "outTradeNo"), "orderNo", s(t, "orderNo"), "tradeState", s(t, "tradeState"), "tradeStateDesc",
                    "SUCCESS".equals(s(t, "tradeState")) ? "支付成功" : "未支付", "timeEnd", s(t, "timeEnd"), "transactionId", "", "tradeType", s(t, "payMethod"), "sysId", s(t, "sysId"));
        });
        on("app/trade/student/removeOrderNo.do", r -> {
            JsonObject o = order(r.get("orderNo"));
            if ("1".equals(s(o, "status"))) throw new Fail(0, "订单已支付");
            st().list("trades").removeIf(t -> s(o, "orderNo").equals(s(t, "orderNo")));
            return null;
        });
        on("app/wxpay/get/order.do", r -> {
            JsonObject t = trade(r);
            return J("resultCode", paid(t) ? "2" : "1", "outTradeNo", s(t, "outTradeNo"), "appid", "", "partnerid", "", "prepayid", "PRE" + s(t, "outTradeNo"),
                    "packageValue", "Sign=WXPay", "noncestr", s(t, "outTradeNo"), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
        });
        on("app/alipay/get/order.do", r -> {
            JsonObject t = trade(r);
            // The orderInfo string holds only out_trade_no and total_amount. An Alipay app order
            // string also carries app_id, method and a sign, so the Alipay SDK cannot pay with
            // this one. Instead, resultCode gives "2" once the store has the trade or its order
            // marked paid, and "1" otherwise.
            return J("resultCode", paid(t) ? "2" : "1", "outTradeNo", s(t, "outTradeNo"), "orderInfo", "out_trade_no=" + s(t, "outTradeNo") + "&total_amount=" + s(t, "totalFee"));
        });
        on("app/wxpay/check/result.do", r -> {
            JsonObject t = trade(r);
            if (!paid(t)) throw new Fail(0, "支付未完成");
            return J("outTradeNo", s(t, "outTradeNo"), "tradeState", s(t, "tradeState"), "resultCode", "SUCCESS");
        });
        on("app/alipay/check/result.do", r -> {
            if (!paid(trade(r))) throw new Fail(0, "支付未完成");
            return J("payResultcode", "1");
        });
        on("app/myinvoice/getInvoiceList.do", r -> arr(mine("invoices", r)));
        on("app/myinvoice/getBrowseInvoice.do", r -> copy(one("invoices", "electronicInvoiceNumber", r, "发票")));

        // --- uploads
        on("upload/uploadFileNew.do,upload/uploadThesis.do,cexc/course/chapter/upload/attachment,cexc/sys/face/AppuploadAttachment", EduRoutes::upload);
        on("service-server/upload/attachment", r -> {
            String url = upload(r);
            return J("url", url, "type", r.get("type"), "fileName", r.fileNames.values().iterator().next());
        });

        // --- IM module: group notices, files, complaints, bans
        on("app/timManage/notification/page.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : where(st().list("imNotices"), r, "imGroupId")) l.add(imNotice(n, r));
            return page(l, r);
        });
        on("app/timManage/get/notification.do", r -> imNotice(one("imNotices", "id", r, "公告"), r));
        on("app/timManage/notification/reading.do", r -> {
            JsonObject n = st().find("imNotices", "id", r.get("notificationId"));
            if (n == null) n = st().find("newNotices", "id", r.get("notificationId"));
            if (n == null) throw new Fail(0, "公告不存在");
            readOnce("imReads", r, s(n, "id"));
            return null;
        });
        on("app/timManage/newNotification/waitReading.do", r -> {
            int n = 0;
            for (JsonObject x : where(st().list("imNotices"), r, "imGroupId")) if (!readBy("imReads", r, s(x, "id"))) n++;
            return (double) n;
        });
        on("app/timManage/attachment/page.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : where(st().list("imFiles"), r, "imGroupId")) {
                JsonObject v = copy(f);
                v.addProperty("readStudentNum", count("imFileReads", s(f, "id")));
                l.add(v);
            }
            return page(l, r);
        });
        on("app/timManage/attachment/reading.do", r -> {
            if (st().find("imFiles", "id", r.get("attachmentId")) == null) throw new Fail(0, "文件不存在");
            readOnce("imFileReads", r, r.get("attachmentId"));
            return null;
        });
        on("app/timManage/complaint/getType.do", r -> arr(st().list("complaintTypes")));
        on("app/timManage/complaint/add.do", r -> {
            JsonObject o = J("memberNo", r.memberNo(), "time", Store.now());
            put(o, r, "schoolNumber", "type", "passiveSourceType", "passiveNo");
            st().add("complaints", o);
            return null;
        });
        on("app/sensitive/replyStudent.do", r -> {
            String text = need(r, "content", "内容不能为空");
            for (JsonObject w : st().list("sensitiveWords")) if (text.contains(s(w, "word"))) throw new Fail(0, "内容包含敏感词");
            return null;
        });
        on("timManage/getTaboo.do", r -> {
            JsonObject m = null;
            for (JsonObject x : where(st().list("imMembers"), r, "imGroupId")) if (s(x, "imMemberAccount").equals(s(r.member(), "mobilePhone"))) m = x;
            boolean ban = m != null && i(m, "taboo") == 1 || groupBan(r.get("imGroupId"));
            return J("taboo", ban ? "1" : "0", "type", ban ? "1" : "0", "prompt", ban ? "您已被禁言" : "");
        });
        on("timManage/getTabooByPrivate.do", r -> J("taboo", "0", "type", "0", "prompt", ""));
        on("timManage/getGroupTaboo.do", r -> J("taboo", groupBan(r.get("imGroupId")) ? 1 : 0));
        on("timManage/getGroupTabooUserList.do", r -> page(is(where(st().list("imMembers"), r, "imGroupId"), "taboo", "1"), r));
    }

    // ---------------------------------------------------------------- handlers used above

    static boolean starred(Req r, String courseNo, String kind) {
        for (JsonObject o : mine("stars", r)) if (courseNo.equals(s(o, "courseNo")) && kind.equals(s(o, "kind"))) return true;
        return false;
    }

    static Object star(Req r, String kind) {
        String no = s(course(r), "courseNo");
        if (starred(r, no, kind)) throw new Fail(0, "您已评过分");
        int score = r.num("score", -1);
        if (score < 0 || score > 50) throw new Fail(0, "评分无效"); // in tens of a star, as the app sends it
        st().add("stars", J("memberNo", r.memberNo(), "courseNo", no, "kind", kind, "score", score));
        return Integer.parseInt(stars(no, kind, "0"));
    }

    /** A course's posts; recoveryType 1 is a teacher's, ownFlag 0 the member's own (as the app reads them). */
    static JsonObject discuss(Req r, boolean teachersOnly) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : is(st().list("discuss"), "courseNo", r.get("courseNo"))) {
            if (teachersOnly && d.get("recoveryType").getAsInt() != 1) continue;
            JsonObject v = copy(d);
            v.addProperty("ownFlag", r.memberNo().equals(s(d, "memberNo")) ? 0 : 1);
            l.add(v);
        }
        return J("pageNo", r.num("pageNo", 1), "page", J("data", arr(slice(l, r))));
    }

    static double credits(String memberNo) {
        double n = 0;
        for (JsonObject o : st().list("integrals")) if (memberNo.equals(s(o, "memberNo"))) n += o.get("grade").getAsDouble();
        return n;
    }

    static void addPoints(Req r, String type, int points, String remark) {
        JsonObject m = r.member();
        st().add("integrals", J("integralNo", st().next("I"), "memberNo", s(m, "memberNo"), "memberName", s(m, "memberName"), "schoolNumber", s(m, "schoolNumber"),
                "majorNo", s(m, "majorNo"), "termNo", termNo(r), "grade", points, "sourseType", type, "remark", remark, "createTime", Store.now()));
    }

    static JsonObject signIns(String memberNo) {
        JsonArray a = new JsonArray(), b = new JsonArray();
        for (JsonObject o : is(st().list("signIns"), "memberNo", memberNo)) {
            a.add(J("sinDate", s(o, "sinDate")));
            b.add(J("date", s(o, "sinDate")));
        }
        return J("singleInDates", a, "singleInDates_yd", b);
    }

    /** The member's thesis state for a course (topic, stage), made on first use. */
    static JsonObject thesis(Req r, String courseNo) {
        String key = r.memberNo() + "/" + courseNo;
        JsonObject t = st().find("theses", "key", key);
        if (t == null) t = st().add("theses", J("key", key, "memberNo", r.memberNo(), "courseNo", courseNo, "topicTitle", "", "topicNo", "", "topicSource", 0, "progressModule", "begining")); // the app's stage before a topic is chosen
        return t;
    }

    /** The thesis stages (ScheduleBean) with the ones before the member's stage complete. */
    static JsonArray progress(JsonObject th) {
        JsonArray out = arr(st().list("thesisProgress"));
        boolean before = !"begining".equals(s(th, "progressModule"));
        for (JsonElement e : out) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "progressModule").equals(s(th, "progressModule"))) before = false;
            p.addProperty("isComplete", before ? 1 : 0);
        }
        return out;
    }

    static List<JsonObject> thesisLogs(Req r, String courseNo) {
        return is(mine("thesisLogs", r), "courseNo", courseNo);
    }

    static void thesisLog(Req r, String badge, String content, String docName, String docUrl) {
        st().add("thesisLogs", J("progressNoticeNo", st().next("TL"), "memberNo", r.memberNo(), "courseNo", r.get("courseNo"), "noticeBadge", badge, "noticeBadgeColor", 1,
                "noticeSource", "学生", "noticeContent", content, "noticeDocName", docName, "noticeDocUrl", docUrl, "noticeDocType", 1,
                "finalFileName", r.get("finalFileName"), "finalFileUrl", r.get("finalFileUrl"), "createTime", Store.now(),
                "progressModule", s(thesis(r, r.get("courseNo")), "progressModule")));
    }

    static JsonObject draft(Req r, JsonObject d) {
        JsonObject m = r.member();
        JsonObject th = thesis(r, d == null ? r.get("courseNo") : s(d, "courseNo"));
        return J("reviewTitle", "论文评审表", "studentWritten", d == null ? "" : s(d, "studentWritten"), "studentMemo", d == null ? "" : s(d, "studentMemo"),
                "pdfUrl", "", "reviewNo", d == null ? "" : s(d, "reviewNo"),
                "reviewStudentInfo", J("schoolNo", s(m, "schoolNumber"), "realName", s(m, "memberName"), "majorName", s(m, "majorName"), "topicTitle", s(th, "topicTitle"),
                        "teacherName", "", "majorType", s(m, "majorType")));
    }

    static JsonObject kindInfo(Req r, String kind) {
        JsonObject m = r.member();
        JsonObject a = null;
        if (r.has("applyNo")) a = application(r);
        else for (JsonObject o : mine("applications", r)) if (kind.equals(s(o, "kind"))) a = o;
        JsonObject stu = memberView(m);
        stu.addProperty("studentName", s(m, "memberName"));
        stu.addProperty("credentialNo", s(m, "idCard"));
        stu.addProperty("birthdayStr", s(m, "birthday"));
        // a submitted application shows the details as the member sent them
        for (String k : new String[]{"studentName", "credentialNo", "mobilePhone", "phoneNumber", "nation", "nationName", "orglvl1id", "orglvl2id", "demobilized"}) {
            if (a != null && !s(a, k).isEmpty()) stu.addProperty(k, s(a, k));
        }
        JsonObject v = J("stuInfo", stu, "applyStatus", a == null ? "-99" : s(a, "status"), "backReason", a == null ? "" : s(a, "backExplain"),
                "myApplyFlow", flow("degree".equals(kind) ? "11" : "10", a == null ? 0 : i(a, "status") + 1), "isPushSms", 0, "popUpVideo", false, "popUpVideoNumber", 0,
                "endStatus", a != null && i(a, "status") >= 1, "applyNo", a == null ? "" : s(a, "applyNo"), "idCardEncode", s(m, "idCard"), "chooseList", new JsonArray());
        if ("graduate".equals(kind)) for (JsonObject t : graduateTypes(m)) { // the member's level's types, the one applied for selected
            JsonObject c = copy(t);
            c.addProperty("isSelect", a != null && s(t, "type").equals(s(a, "graduateType")) ? 1 : 0);
            v.getAsJsonArray("chooseList").add(c);
        }
        v.add("uploadPicList", a != null && a.has("uploadPicList") ? a.get("uploadPicList").deepCopy() : new JsonArray());
        JsonArray ids = new JsonArray(); // the ID card pictures sent with the application
        if (a != null) for (String k : new String[]{"credentialFront", "credentialBack"}) if (!s(a, k).isEmpty()) ids.add(s(a, k));
        v.add("idCardList", ids);
        v.add("stationFiles", new JsonArray());
        boolean sent = a != null && i(a, "status") != -1 && i(a, "status") != 2; // the site may change (through a transfer) until the application is sent
        v.addProperty("changeStation", sent ? "0" : "1");
        v.addProperty("changeStationText", sent ? "申请已提交，不能修改教学站点" : "");
        for (JsonObject t : st().list("applyTexts")) if (kind.equals(s(t, "kind"))) { // the school's texts for this form (the 下一步 confirm)
            for (Map.Entry<String, JsonElement> e : t.entrySet()) if (!"kind".equals(e.getKey())) v.add(e.getKey(), e.getValue().deepCopy());
        }
        return v;
    }

    /** The graduation types a member's level (专科, else 本科) may apply for, in the order the form offers them. */
    static List<JsonObject> graduateTypes(JsonObject m) {
        String level = "专科".equals(s(m, "specialtyLevelGroup")) ? "专科" : "本科";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st().list("graduateTypes")) if (("," + s(t, "levels") + ",").contains("," + level + ",")) out.add(t);
        return out;
    }

    static Object kindSubmit(Req r, String kind, String title) {
        JsonObject m = r.member();
        for (JsonObject o : mine("applications", r)) if (kind.equals(s(o, "kind")) && i(o, "status") != -1) throw new Fail(0, "您已提交过" + title);
        JsonObject type = null;
        if ("graduate".equals(kind)) for (JsonObject t : graduateTypes(m)) if (s(t, "type").equals(r.get("graduateType"))) type = t;
        if ("graduate".equals(kind) && type == null) throw new Fail(0, "请选择申请类型");
        JsonObject a = newApplication(r, "degree".equals(kind) ? "11" : "10", title);
        a.addProperty("kind", kind);
        if (type != null) a.addProperty("graduateTypeText", s(type, "content")); // the list row's 毕业申请：...
        if (!s(m, "memberName").isEmpty() && r.has("studentName") && !r.get("studentName").equals(s(m, "memberName"))) {
            st().list("applications").remove(a);
            throw new Fail(0, "姓名与学籍信息不一致");
        }
        return s(a, "applyNo");
    }

    static JsonObject imNotice(JsonObject n, Req r) {
        JsonObject v = copy(n);
        v.addProperty("readNumber", count("imReads", s(n, "id")));
        v.addProperty("isRead", r.memberOrNull() != null && readBy("imReads", r, s(n, "id")));
        return v;
    }

    static int count(String col, String id) {
        return is(st().list(col), "id", id).size();
    }

    static boolean readBy(String col, Req r, String id) {
        for (JsonObject o : is(st().list(col), "id", id)) if (r.memberNo().equals(s(o, "memberNo"))) return true;
        return false;
    }

    static void readOnce(String col, Req r, String id) {
        if (!readBy(col, r, id)) st().add(col, J("id", id, "memberNo", r.memberNo(), "time", Store.now()));
    }

    static boolean groupBan(String imGroupId) {
        JsonObject g = st().find("imGroups", "imGroupId", imGroupId);
        return g != null && i(g, "taboo") == 1;
    }
}
