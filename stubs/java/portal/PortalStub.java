/*
 * A stand-in for the school portal web service (Service4k.asmx), which can't be had here.
 * It answers every METHOD of shared/portal-api.md from data loaded at start from /portal/seed.json
 * and then held and changed in memory. The app reaches it as its HTTP proxy, so it answers any
 * host name; paths outside /Service4k.asmx/ get a placeholder PNG, or a tiny PDF for *.pdf.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PortalStub {
    private static final String SOP = "WV100";
    private static final String IMG = "http://img.portal.example/images/";
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final JsonObject db;
    private final Map<String, List<Map<String, String>>> calls = new HashMap<>();
    private final Set<String> tokens = new LinkedHashSet<>();
    private final byte[] png = png(), pdf = pdf();
    private int seq = 1000;

    private PortalStub(int port) throws IOException {
        try (Reader in = new InputStreamReader(PortalStub.class.getResourceAsStream("/portal/seed.json"), UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static PortalStub start(int port) throws IOException {
        return new PortalStub(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized List<Map<String, String>> calls(String method) {
        return new ArrayList<>(calls.getOrDefault(method, List.of()));
    }

    public static void main(String[] args) throws IOException {
        PortalStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println(stub.port());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            String type;
            if (path != null && path.contains("/Service4k.asmx/")) {
                String method = path.substring(path.lastIndexOf('/') + 1);
                body = answer(method, query(ex.getRequestURI().getRawQuery())).getBytes(UTF_8);
                type = "application/json; charset=utf-8";
            } else if (path != null && path.endsWith(".pdf")) {
                body = pdf;
                type = "application/pdf";
            } else {
                body = png;
                type = "image/png";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            q.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private synchronized String answer(String method, Map<String, String> q) {
        calls.computeIfAbsent(method, k -> new ArrayList<>()).add(q);
        JsonObject result = SOP.equals(q.get("sop")) ? dispatch(method, q) : fail("Unknown school code");
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return GSON.toJson(reply);
    }

    private JsonObject dispatch(String method, Map<String, String> q) {
        switch (method) {
            case "GET_SCHOOL": return school();
            case "GET_SIDEMENU": return sideMenu(p(q, "userid"));
            case "GET_LOGIN": return login(q);
            case "GET_REGISTER": return register(q);
            case "GET_EDIT_PROFILE": return editProfile(q);
            case "GET_CHANGE_PASS": return changePassword(q);
            case "GET_FORGOT": return forgot(p(q, "TB_EMAIL"), p(q, "TB_MOBILE"));
            case "GET_UDID": return udid(p(q, "UDID"));
            case "GET_NOTIFICATION": return notices(p(q, "TB_ID"));
            case "GET_ALBUM": return albums(date(q.get("START_DATE")), date(q.get("END_DATE")));
            case "GET_ALBUM_DETAIL": return album(p(q, "TB_ALBUMID"));
            case "GET_ATTENDANCE": return attendance(q);
            case "ADD_PARENT_KIDS": return addKid(q);
            case "GET_RESULT": return results(q);
            case "SAVE_VIEW": return saveView(p(q, "ID"));
            case "GET_CMS": return list(ok(""), arr("cms"));
            case "GET_TEACHER_CLASS": return teacherClasses(p(q, "USERID"));
            case "MAKE_ATTENDANCE": return classMarks(q);
            case "POST_ATTENDANCE": return postMark(q);
            default: return fail("Unknown method " + method);
        }
    }

    // ---- school, menus, users ----

    private JsonObject school() {
        JsonObject r = list(ok(""), one(pick(db.getAsJsonObject("school"), "TB_SCHOOLID", "TB_SCHOOL_NAME", "TB_BRANCH_NAME")));
        r.add("branch", arr("branches"));
        return r;
    }

    private JsonObject sideMenu(String userId) {
        JsonObject u = find("users", "TB_USERID", userId);
        JsonObject r = ok("");
        r.add("before_login", menu("before_login"));
        r.add("after_login", menu(u != null && s(u, "ROLE").equals("teacher") ? "teacher" : "parent"));
        return r;
    }

    private JsonArray menu(String name) {
        JsonObject items = db.getAsJsonObject("menu_items");
        JsonArray out = new JsonArray();
        for (JsonElement key : db.getAsJsonObject("menus").getAsJsonArray(name)) out.add(items.get(key.getAsString()));
        return out;
    }

    private boolean signUpOpen() {
        for (JsonElement e : menu("before_login")) {
            JsonObject item = e.getAsJsonObject();
            if (s(item, "TB_INNER_PAGE_DESC").equals("register")) return s(item, "TB_INNER_PAGE_VALUE").equals("1");
        }
        return false;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : all("users")) if (s(u, "TB_EMAIL").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private static JsonObject profile(JsonObject u) {
        return pick(u, "TB_PARENTID", "TB_FULLNAME", "TB_EMAIL", "TB_MOBILE", "TB_GENDER", "TB_DOB", "TB_PHOTO", "TB_USERID");
    }

    private JsonObject login(Map<String, String> q) {
        JsonObject u = userByEmail(p(q, "email"));
        if (u == null || !s(u, "PASSWORD").equals(p(q, "password"))) return fail("Wrong email or password");
        if (!p(q, "UDID").isEmpty()) tokens.add(p(q, "UDID"));
        return list(ok("Welcome " + s(u, "TB_FULLNAME")), one(profile(u)));
    }

    private JsonObject register(Map<String, String> q) {
        String name = p(q, "TB_FULLNAME").trim(), email = p(q, "TB_EMAIL").trim(), mobile = p(q, "TB_MOBILE").trim();
        if (!signUpOpen()) return fail("Sign-up is closed");
        if (name.isEmpty() || email.isEmpty() || p(q, "TB_PASSWORD").isEmpty()) return fail("Name, email and password are needed");
        if (userByEmail(email) != null) return fail("This email is already registered");
        JsonObject u = new JsonObject();
        u.addProperty("TB_USERID", ++seq);
        u.addProperty("TB_PARENTID", String.valueOf(++seq));
        u.addProperty("TB_FULLNAME", name);
        u.addProperty("TB_EMAIL", email);
        u.addProperty("TB_MOBILE", mobile);
        u.addProperty("TB_GENDER", "");
        u.addProperty("TB_DOB", "");
        u.addProperty("TB_PHOTO", IMG + "user.png");
        u.addProperty("PASSWORD", p(q, "TB_PASSWORD"));
        u.addProperty("ROLE", "parent");
        arr("users").add(u);
        return ok("Your account is ready, please log in");
    }

    private JsonObject editProfile(Map<String, String> q) {
        JsonObject u = find("users", "TB_USERID", p(q, "ID"));
        if (u == null) return fail("Unknown user");
        JsonObject other = userByEmail(p(q, "TB_EMAIL"));
        if (other != null && other != u) return fail("This email is already registered");
        for (String k : new String[]{"TB_FULLNAME", "TB_EMAIL", "TB_MOBILE", "TB_GENDER", "TB_DOB"}) {
            if (!p(q, k).trim().isEmpty()) u.addProperty(k, p(q, k).trim());
        }
        return list(ok("Profile updated"), one(profile(u)));
    }

    private JsonObject changePassword(Map<String, String> q) {
        JsonObject u = find("users", "TB_USERID", p(q, "ID"));
        if (u == null || !s(u, "PASSWORD").equals(p(q, "old"))) return fail("The old password is wrong");
        if (p(q, "new1").isEmpty()) return fail("The new password is empty");
        u.addProperty("PASSWORD", p(q, "new1"));
        return list(ok("Password changed"), one(profile(u)));
    }

    private JsonObject forgot(String email, String mobile) {
        JsonObject u = userByEmail(email);
        if (u == null || !s(u, "TB_MOBILE").equals(mobile.trim())) return fail("No account has this email and mobile number");
        JsonObject d = new JsonObject();
        d.addProperty("TB_EMAIL", s(u, "TB_EMAIL"));
        return list(ok("Your password has been sent to " + s(u, "TB_EMAIL")), one(d));
    }

    private JsonObject udid(String token) {
        if (token.isEmpty()) return fail("No device token");
        tokens.add(token);
        return ok("Device registered");
    }

    // ---- notices and albums ----

    private JsonObject notices(String id) {
        List<JsonObject> list = all("notices");
        list.sort(Comparator.comparing((JsonObject n) -> date(s(n, "TB_DATE")), Comparator.nullsFirst(Comparator.naturalOrder())).reversed());
        if (id.isEmpty()) {
            if (list.isEmpty()) return fail("No notices yet");
            JsonArray data = new JsonArray();
            for (JsonObject n : list) data.add(without(n, "gallery"));
            return list(ok(""), data);
        }
        JsonObject n = find("notices", "TB_ID", id);
        if (n == null) return fail("Notice not found");
        JsonObject r = list(ok(""), one(without(n, "gallery")));
        r.add("gallery", n.has("gallery") ? n.get("gallery") : new JsonArray());
        return r;
    }

    private JsonObject albums(LocalDate from, LocalDate to) {
        JsonArray data = new JsonArray();
        for (JsonObject a : all("albums")) if (within(date(s(a, "TB_CREATE_DATE")), from, to)) data.add(without(a, "photos"));
        return data.size() == 0 ? fail("No albums yet") : list(ok(""), data);
    }

    private JsonObject album(String id) {
        JsonObject a = find("albums", "TB_ID", id);
        if (a == null) return fail("Album not found");
        JsonArray data = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("photos")) {
            JsonObject photo = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"TB_CREATE_DATE", "TB_PUBLIC", "TB_PUBLIC_LOCK_IMG"}) photo.add(k, a.get(k));
            data.add(photo);
        }
        return data.size() == 0 ? fail("No photos in this album") : list(ok(""), data);
    }

    // ---- children, attendance and results for parents ----

    private JsonObject children(String parentId, boolean withClass) {
        if (parentId.isEmpty() || find("users", "TB_PARENTID", parentId) == null) return fail("No child found");
        JsonArray data = new JsonArray();
        for (JsonObject st : all("students")) {
            if (!s(st, "PARENT").equals(parentId)) continue;
            JsonObject c = pick(st, "TB_ID", "TB_NAME", "TB_LAST_NAME", "TB_ROLLNO", "TB_PHOTO", "TB_REGISTERNO");
            if (withClass) c.addProperty("CLASS_NAME", s(find("classes", "CLASS_ID", s(st, "CLASS_ID")), "CLASS_NAME"));
            data.add(c);
        }
        JsonObject add = new JsonObject();
        for (String k : new String[]{"TB_ID", "TB_NAME", "TB_LAST_NAME", "TB_ROLLNO", "TB_PHOTO", "TB_REGISTERNO"}) add.addProperty(k, "");
        add.addProperty("TB_ID", "0");
        add.addProperty("TB_NAME", "Add child");
        add.addProperty("TB_PHOTO", IMG + "add_child.png");
        if (withClass) add.addProperty("CLASS_NAME", "");
        data.add(add);
        return list(ok(""), data);
    }

    private JsonObject attendance(Map<String, String> q) {
        String sid = p(q, "TB_STUDENTID");
        if (sid.isEmpty()) return children(p(q, "TB_PARENTID"), true);
        JsonObject st = find("students", "TB_ID", sid);
        if (st == null) return fail("Student not found");
        LocalDate from = date(q.get("START_DATE")), to = date(q.get("END_DATE"));
        List<JsonObject> marks = new ArrayList<>();
        for (JsonObject m : all("marks")) if (s(m, "STUDENT_ID").equals(sid) && within(date(s(m, "DATE")), from, to)) marks.add(m);
        if (marks.isEmpty()) return fail("No attendance yet");
        marks.sort(Comparator.comparing((JsonObject m) -> date(s(m, "DATE"))).thenComparing(m -> s(m, "TIMES")));
        int present = 0;
        JsonArray data = new JsonArray();
        for (JsonObject m : marks) {
            String type = s(m, "TYPE");
            if (type.equals("P") || type.equals("L")) present++;
            LocalDate d = date(s(m, "DATE"));
            JsonObject o = new JsonObject();
            o.addProperty("TB_REASON", s(m, "REASON"));
            o.addProperty("TB_DATE", d.format(DMY));
            o.addProperty("TB_TYPE", Map.of("P", "Present", "A", "Absent", "L", "Late", "H", "Leave").getOrDefault(type, type));
            o.addProperty("TB_ICON", IMG + "attend_" + type.toLowerCase(Locale.ROOT) + ".png");
            o.addProperty("SCHOOL_LOGO", IMG + "school_logo.png");
            o.addProperty("BRANCH_NAME", branchName(st));
            o.addProperty("TB_DAY", String.format(Locale.ROOT, "%02d", d.getDayOfMonth()));
            o.addProperty("TB_MONTH", d.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)));
            data.add(o);
        }
        JsonObject tot = new JsonObject();
        tot.addProperty("PRESENT", String.valueOf(present));
        tot.addProperty("NOT_PRESENT", String.valueOf(marks.size() - present));
        tot.addProperty("TB_ICON_PRESENT", IMG + "present.png");
        tot.addProperty("TB_ICON_NOT_PRESENT", IMG + "not_present.png");
        JsonObject r = list(ok(""), data);
        r.add("tot_data", one(tot));
        return r;
    }

    private JsonObject addKid(Map<String, String> q) {
        String parentId = p(q, "TB_PARENTID");
        if (parentId.isEmpty() || find("users", "TB_PARENTID", parentId) == null) return fail("Please log in first");
        for (JsonObject st : all("students")) {
            if (!s(st, "TB_ROLLNO").equalsIgnoreCase(p(q, "TB_ROLLNO").trim()) || !s(st, "TB_REGISTERNO").equalsIgnoreCase(p(q, "TB_REGISTERNO").trim())
                    || !s(st, "BRANCH_ID").equals(p(q, "TB_BRANCHID"))) continue;
            if (!s(st, "PARENT").isEmpty()) return fail("This child is already linked to a parent");
            st.addProperty("PARENT", parentId);
            return ok(s(st, "TB_NAME") + " has been added");
        }
        return fail("No student has this roll number and register number in this branch");
    }

    private JsonObject results(Map<String, String> q) {
        String sid = p(q, "TB_STUDENTID").trim();
        if (sid.isEmpty()) return children(p(q, "TB_PARENTID"), false);
        JsonObject st = find("students", "TB_ID", sid);
        if (st == null) return fail("Student not found");
        LocalDate from = date(q.get("START_DATE")), to = date(q.get("END_DATE"));
        JsonArray data = new JsonArray();
        for (JsonObject res : all("results")) {
            JsonObject test = find("tests", "TEST_ID", s(res, "TEST_ID"));
            if (test == null || !s(res, "STUDENT_ID").equals(sid) || !within(date(s(test, "TB_DATE")), from, to)) continue;
            int marks = res.get("MARKS").getAsInt(), total = test.get("TB_TOTAL").getAsInt(), credit = test.get("CREDIT").getAsInt();
            int position = 1;
            for (JsonObject other : all("results")) {
                JsonObject os = find("students", "TB_ID", s(other, "STUDENT_ID"));
                if (s(other, "TEST_ID").equals(s(test, "TEST_ID")) && s(os, "CLASS_ID").equals(s(test, "CLASS_ID"))
                        && other.get("MARKS").getAsInt() > marks) position++;
            }
            double share = 100.0 * marks / total;
            JsonObject o = new JsonObject();
            o.addProperty("TB_DATE", s(test, "TB_DATE"));
            o.addProperty("TEST_NAME", s(test, "TEST_NAME"));
            o.addProperty("TB_VIEWS", s(res, "TB_VIEWS"));
            o.addProperty("TB_TOTAL", String.valueOf(total));
            o.addProperty("TB_TOTAL_SCORE", String.valueOf(credit));
            o.addProperty("TB_OBTAIN_MARKS", String.valueOf(marks));
            o.addProperty("TB_OBTAIN_CREDIT", String.format(Locale.ROOT, "%.1f", credit * share / 100));
            o.addProperty("SCHOOL_LOGO", IMG + "school_logo.png");
            o.addProperty("BRANCH_NAME", branchName(st));
            o.addProperty("TB_REASON", s(res, "TB_REASON"));
            o.addProperty("POSITION", String.valueOf(position));
            o.addProperty("GRADE", share >= 90 ? "A+" : share >= 80 ? "A" : share >= 70 ? "B" : share >= 60 ? "C" : share >= 50 ? "D" : "F");
            o.addProperty("TB_ID", s(res, "TB_ID"));
            data.add(o);
        }
        return data.size() == 0 ? fail("No test results yet") : list(ok(""), data);
    }

    private JsonObject saveView(String id) {
        JsonObject res = find("results", "TB_ID", id);
        if (res == null) return fail("Result not found");
        res.addProperty("TB_VIEWS", res.get("TB_VIEWS").getAsInt() + 1);
        return ok("View saved");
    }

    private String branchName(JsonObject student) {
        return s(find("branches", "TB_BRANCHID", s(student, "BRANCH_ID")), "TB_BRANCH_NAME");
    }

    // ---- attendance for teachers ----

    private JsonObject teacherClasses(String userId) {
        JsonArray data = new JsonArray();
        for (JsonObject c : all("classes")) {
            if (s(c, "TEACHER").equals(userId)) data.add(pick(c, "CLASS_ID", "CLASS_NAME", "COURSE_ID", "COURSE_NAME", "CLASS_TIME"));
        }
        if (data.size() == 0) return fail("No classes found for this user");
        JsonObject r = list(ok(""), data);
        r.addProperty("attend_date", LocalDate.now().format(DMY));
        JsonArray times = new JsonArray();
        for (String t : new String[]{"AM", "PM", "AM/PM"}) times.add(t);
        r.add("data_times", times);
        return r;
    }

    /** The session a mark is for; the app sends an empty value before the AM/PM choice is made. */
    private static String times(String t) {
        return t == null || t.isEmpty() || t.equals("null") ? "AM/PM" : t.trim();
    }

    private JsonObject markOf(String studentId, LocalDate day, String times) {
        for (JsonObject m : all("marks")) {
            if (s(m, "STUDENT_ID").equals(studentId) && day.equals(date(s(m, "DATE"))) && s(m, "TIMES").equals(times)) return m;
        }
        return null;
    }

    private JsonObject classMarks(Map<String, String> q) {
        if (find("classes", "CLASS_ID", p(q, "CLASSID")) == null) return fail("Class not found");
        LocalDate day = date(q.get("attend_date"));
        if (day == null) return fail("Choose a date");
        if (day.isAfter(LocalDate.now())) return fail("Attendance can't be made for a future date");
        JsonArray data = new JsonArray();
        for (JsonObject st : all("students")) {
            if (!s(st, "CLASS_ID").equals(p(q, "CLASSID"))) continue;
            JsonObject o = pick(st, "TB_ID", "TB_ROLLNO", "TB_REGISTERNO", "TB_PHOTO", "TB_NAME", "TB_LAST_NAME", "TB_GENDER");
            JsonObject m = markOf(s(st, "TB_ID"), day, times(q.get("TIMES")));
            o.addProperty("TB_ATTND_TYPE", m == null ? "" : s(m, "TYPE"));
            o.addProperty("TB_ATTND_ID", m == null ? "" : s(m, "TB_ATTND_ID"));
            o.addProperty("TB_ATTND_DATE", m == null ? "" : day.format(DMY));
            o.addProperty("TB_ATTND_REASON", m == null ? "" : s(m, "REASON"));
            o.addProperty("TB_ATTND_REASONAR", "");
            data.add(o);
        }
        return data.size() == 0 ? fail("No students in this class") : list(ok(""), data);
    }

    private JsonObject postMark(Map<String, String> q) {
        String sid = p(q, "STUDENT_ID"), type = p(q, "TB_ATTND_TYPE").trim().toUpperCase(Locale.ROOT), markId = p(q, "TB_ATTND_ID");
        if (find("students", "TB_ID", sid) == null) return fail("Unknown student");
        if (!List.of("P", "A", "L", "H").contains(type)) return fail("Unknown attendance type");
        JsonObject m;
        if (!markId.isEmpty()) {
            m = find("marks", "TB_ATTND_ID", markId);
            if (m == null || !s(m, "STUDENT_ID").equals(sid)) return fail("Unknown attendance mark");
        } else {
            LocalDate day = date(q.get("attend_date"));
            if (day == null) return fail("Choose a date");
            m = markOf(sid, day, times(q.get("times")));
            if (m == null) {
                m = new JsonObject();
                m.addProperty("TB_ATTND_ID", String.valueOf(++seq));
                m.addProperty("STUDENT_ID", sid);
                m.addProperty("DATE", day.format(DMY));
                m.addProperty("TIMES", times(q.get("times")));
                m.addProperty("REASON", "");
                arr("marks").add(m);
            }
        }
        m.addProperty("TYPE", type);
        return ok("Attendance saved");
    }

    // ---- helpers ----

    /** A parameter's value; a value the app did not have arrives as the text "null". */
    private static String p(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null || v.equals("null") ? "" : v;
    }

    /** Dates arrive as d/M/yyyy or dd/MM/yyyy; empty, "null" or anything else gives null. */
    static LocalDate date(String s) {
        if (s == null) return null;
        for (String f : new String[]{"d/M/yyyy", "yyyy-M-d", "d-M-yyyy"}) {
            try {
                return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(f));
            } catch (DateTimeParseException ignored) {
            }
        }
        return null;
    }

    private static boolean within(LocalDate d, LocalDate from, LocalDate to) {
        return d == null || (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private JsonArray arr(String name) {
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonObject o : all(name)) if (s(o, key).equals(value)) return o;
        return null;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) out.add(k, o.get(k));
        return out;
    }

    private static JsonObject without(JsonObject o, String key) {
        JsonObject out = o.deepCopy();
        out.remove(key);
        return out;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject list(JsonObject r, JsonArray data) {
        r.add("data", data);
        return r;
    }

    private static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "1");
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "0");
        r.addProperty("msg", msg);
        return r;
    }

    // ---- placeholder files ----

    private static byte[] png() {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x5B8DB8));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] pdf() {
        String text = "BT /F1 18 Tf 40 70 Td (Notice attachment) Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 144] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(b.length());
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) b.append(String.format(Locale.ROOT, "%010d 00000 n \n", off));
        b.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(US_ASCII);
    }
}
