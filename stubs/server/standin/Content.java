// Stand-in for the backend's content and live services (port 8020): news and strategies
// (/Api/News/index, /strategy), the financial calendar (/Api/News/calendar), live teachers,
// expert explains and the interactive hall (/Api/Interactive/*), customer service and feedback
// (/Api/Service/*) and the version check (/api/version/index). Seed data comes from
// stubs/server/content.json; item times there are given as minutes before start-up ("ago"). The
// teachers' pictures are the image files beside it, served under /img/.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Content {
    static final int CURSOR_PAGE = 10;
    private static final String WEEK = "一二三四五六日";

    private final String baseUrl;                  // http://127.0.0.1:8020
    private final Path folder;                     // the data file's folder, which holds the pictures
    private final List<JsonObject> news = new ArrayList<>(), strategies = new ArrayList<>();
    private final List<JsonObject> calendar = new ArrayList<>(), teachers = new ArrayList<>();
    private final List<JsonObject> explains = new ArrayList<>(), hall = new ArrayList<>();
    private final Map<String, List<JsonObject>> service = new HashMap<>();
    private final Map<String, List<JsonObject>> feedback = new HashMap<>();
    private final Map<String, JsonObject> pages = new HashMap<>();
    private String version, introduction;
    private boolean force;
    private int seq = 1;

    Content(Path file, String baseUrl, long now) throws IOException {
        this.baseUrl = baseUrl;
        this.folder = file.toAbsolutePath().getParent();
        JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject v = root.getAsJsonObject("version");
        version = Wire.str(v, "version");
        introduction = Wire.str(v, "introduction");
        force = "true".equals(Wire.str(v, "force"));
        for (JsonObject o : list(root, "news")) news.add(article(o, "news", now));
        for (JsonObject o : list(root, "strategies")) strategies.add(article(o, "strategy", now));
        news.sort(NEWEST);
        strategies.sort(NEWEST);
        calendar.addAll(list(root, "calendar"));
        for (JsonObject t : list(root, "teachers")) {
            // a picture file named in the data is served from this port under /img/
            if (!Wire.str(t, "img").isEmpty()) t.addProperty("img", baseUrl + "/img/" + Wire.str(t, "img"));
            teachers.add(t);
        }
        for (JsonObject o : list(root, "explains")) {
            JsonObject t = teacher(Wire.str(o, "tid"));
            JsonObject e = Wire.obj("img", Wire.str(t, "img"), "name", Wire.str(t, "nick"), "tid", Wire.str(o, "tid"),
                    "ids", Wire.str(o, "ids"), "content", Wire.str(o, "content"), "time", ago(o, now));
            if (o.has("reply")) e.add("reply", reply(o.getAsJsonObject("reply"), now));
            explains.add(e);
        }
        for (JsonObject o : list(root, "hall")) {
            JsonObject m = Wire.obj("img", Wire.str(o, "img"), "name", Wire.str(o, "name"), "id", String.valueOf(seq++),
                    "content", Wire.str(o, "content"), "time", ago(o, now), "uid", Wire.str(o, "uid"));
            if (o.has("reply")) m.add("reply", reply(o.getAsJsonObject("reply"), now));
            hall.add(m);
        }
    }

    private static final Comparator<JsonObject> NEWEST =
            Comparator.comparingLong((JsonObject o) -> Wire.lng(o, "update_time", 0)).reversed();

    private static List<JsonObject> list(JsonObject root, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (root.has(key)) for (JsonElement e : root.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static String ago(JsonObject o, long now) { return String.valueOf(now - Wire.lng(o, "ago", 0) * 60); }

    private JsonObject reply(JsonObject r, long now) {
        return Wire.obj("img", Wire.str(r, "img"), "rid", String.valueOf(seq++), "name", Wire.str(r, "name"),
                "content", Wire.str(r, "content"), "time", ago(r, now), "uid", Wire.str(r, "uid"));
    }

    private JsonObject teacher(String id) {
        for (JsonObject t : teachers) if (Wire.str(t, "id").equals(id)) return t;
        return new JsonObject();
    }

    /** A news/strategy item: "ago" becomes update_time, and pageUrl points at a page served here. */
    private JsonObject article(JsonObject o, String kind, long now) {
        JsonObject a = o.deepCopy();
        a.remove("ago");
        a.addProperty("update_time", ago(o, now));
        String key = kind + "/" + Wire.str(o, "id");
        a.addProperty("pageUrl", baseUrl + "/page/" + key);
        pages.put(key, a);
        return a;
    }

    synchronized Wire.Blob page(String key) {
        JsonObject a = pages.get(key);
        if (a == null) return null;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(Wire.str(a, "title"))
                + "</title></head><body><h3>" + esc(Wire.str(a, "title")) + "</h3><p>" + esc(Wire.str(a, "nick"))
                + "</p><div>" + esc(Wire.str(a, "content")).replace("\n", "<br>") + "</div></body></html>";
        return new Wire.Blob("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A teacher's picture, named in the data file and kept beside it. */
    synchronized Wire.Blob image(String name) {
        for (JsonObject t : teachers) {
            if (!Wire.str(t, "img").equals(baseUrl + "/img/" + name)) continue;
            try {
                return new Wire.Blob("image/png", Files.readAllBytes(folder.resolve(name)));
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    // ---- /Api/News/* ------------------------------------------------------------------------------

    private static int pageSize(JsonObject b) { return (int) Math.max(1, Math.min(100, Wire.lng(b, "pageSize", 20))); }

    /** page counts from 0 (MsgListView); type "0" items are the pinned ones, limitTop of them lead page 0. */
    synchronized JsonObject news(JsonObject b) {
        int page = (int) Math.max(0, Wire.lng(b, "page", 0)), size = pageSize(b);
        int top = (int) Math.max(0, Wire.lng(b, "limitTop", 0));
        JsonArray stick = new JsonArray(), list = new JsonArray();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject n : news) {
            if ("0".equals(Wire.str(n, "type")) && stick.size() < top) stick.add(n);
            else if (!"0".equals(Wire.str(n, "type"))) rest.add(n);
        }
        if (page == 0) list.addAll(stick);
        for (int i = page * size; i < Math.min(rest.size(), (page + 1) * size); i++) list.add(rest.get(i));
        return Wire.obj("stickList", stick, "newsList", list);
    }

    /** Strategies, also paged from page 0. */
    synchronized JsonObject strategies(JsonObject b) {
        int page = (int) Math.max(0, Wire.lng(b, "page", 0)), size = pageSize(b);
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(strategies.size(), (page + 1) * size); i++) list.add(strategies.get(i));
        return Wire.obj("strategyList", list);
    }

    /** {time}: one weekday character 一..六/日 (FinanceCalendarView) or a date yyyy-MM-dd. */
    synchronized JsonObject calendar(JsonObject b, long now) {
        String t = Wire.str(b, "time").trim();
        LocalDate today = Instant.ofEpochSecond(now).atZone(Market.ZONE).toLocalDate();
        LocalDate day;
        if (t.length() == 1 && WEEK.contains(t)) {
            day = today.with(DayOfWeek.MONDAY).plusDays(WEEK.indexOf(t));
        } else {
            try {
                day = LocalDate.parse(t);
            } catch (RuntimeException e) {
                throw new Wire.Refused("日期格式错误");
            }
        }
        String wd = String.valueOf(WEEK.charAt(day.getDayOfWeek().getValue() - 1));
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        JsonArray out = new JsonArray();
        for (JsonObject e : calendar) {
            if (!wd.equals(Wire.str(e, "weekday"))) continue;
            var at = day.atTime(LocalTime.parse(Wire.str(e, "at"))).atZone(Market.ZONE);
            long every = Math.max(1, Wire.lng(e, "everyDays", 7));
            JsonObject item = e.deepCopy();
            for (String k : new String[] {"weekday", "at", "everyDays", "history"}) item.remove(k);
            item.addProperty("time", String.valueOf(at.toEpochSecond()));
            item.addProperty("nexttime", at.plusDays(every).format(f));
            JsonArray hist = new JsonArray();
            int i = 1;
            for (JsonObject h : list(e, "history"))
                hist.add(Wire.obj("predictionval", Wire.str(h, "predictionval"), "publishval", Wire.str(h, "publishval"),
                        "time", String.valueOf(at.minusDays(every * i++).toEpochSecond())));
            item.add("history", hist);
            out.add(item);
        }
        return Wire.obj("calendarList", out);
    }

    // ---- /Api/Interactive/* -----------------------------------------------------------------------

    synchronized JsonObject teachers() { return Wire.obj("teacherList", Wire.arr(teachers)); }

    synchronized JsonObject explains(JsonObject b, long now) { return Wire.obj("explainList", olderThan(explains, b, now)); }

    synchronized JsonObject hall(JsonObject b, long now) { return Wire.obj("gainList", olderThan(hall, b, now)); }

    /** Items with time before the cursor, newest first, one page; a cursor at/after now means "latest". */
    private static JsonArray olderThan(List<JsonObject> items, JsonObject b, long now) {
        long cursor = Wire.lng(b, "time", now);
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingLong((JsonObject o) -> Wire.lng(o, "time", 0))
                .thenComparingLong(o -> Wire.lng(o, "id", 0)).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : sorted) {
            long t = Wire.lng(o, "time", 0);
            if ((cursor >= now || t < cursor) && out.size() < CURSOR_PAGE) out.add(o);
        }
        return out;
    }

    synchronized JsonObject hallSend(Accounts.User u, JsonObject b, long now) {
        String msg = Wire.str(b, "message");
        Wire.check(!msg.isBlank(), "请输入信息");
        JsonObject m = Wire.obj("img", u.face, "name", u.name, "id", String.valueOf(seq++), "content", msg,
                "time", String.valueOf(now), "uid", u.ckUid);
        hall.add(m);
        JsonArray one = new JsonArray();
        one.add(m);
        return Wire.obj("gainList", one);
    }

    // ---- /Api/Service/* ---------------------------------------------------------------------------

    synchronized JsonObject feedback(Accounts.User u, JsonObject b, long now) {
        String text = Wire.str(b, "content");
        Wire.check(!text.isBlank(), "请输入您要反馈的建议");
        String email = Wire.str(b, "email").trim();
        Wire.check(email.isEmpty() || email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "请输入正确的邮箱");
        List<JsonObject> mine = feedback.computeIfAbsent(u.ckUid, k -> new ArrayList<>());
        mine.add(Wire.obj("uid", u.ckUid, "content", text, "email", email, "time", String.valueOf(now)));
        return Wire.obj("count", mine.size());
    }

    synchronized JsonObject serviceSend(Accounts.User u, JsonObject b, long now) {
        String msg = Wire.str(b, "message");
        Wire.check(!msg.isBlank(), "请输入信息");
        JsonObject m = Wire.obj("time", String.valueOf(now), "uid", u.ckUid, "message", msg, "username", u.name,
                "id", String.valueOf(seq++), "userImage", u.face);
        service.computeIfAbsent(u.ckUid, k -> new ArrayList<>()).add(m);
        return m.deepCopy();
    }

    /** The user's own customer-service log, oldest first (chat order). */
    synchronized JsonObject serviceGain(Accounts.User u) {
        return Wire.obj("gainList", Wire.arr(service.getOrDefault(u.ckUid, List.of())));
    }

    // ---- /api/version/index -----------------------------------------------------------------------

    synchronized void offer(String v, boolean force) {
        this.version = v;
        this.force = force;
    }

    synchronized String offeredVersion() { return version; }

    synchronized JsonObject version(JsonObject b) {
        boolean older = compare(Wire.str(b, "v"), version) < 0;
        return Wire.obj("version", version, "download", baseUrl + "/download/market-" + version + ".apk",
                "introduction", introduction, "update", older ? "1" : "0", "force", older && force ? "1" : "0");
    }

    static int compare(String a, String b) {
        String[] x = a.trim().split("\\D+"), y = b.trim().split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? part(x[i]) : 0, q = i < y.length ? part(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static long part(String s) {
        try {
            return s.isEmpty() ? 0 : Long.parseLong(s.length() > 9 ? s.substring(0, 9) : s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
