// Stand-in for the calendar app's missing server: the /api/<name> endpoints the app calls. Users, codes, synced rows, feedback, installs and push settings are
// kept in memory from what the app sends; content is read from the data folder on every request.
package stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The call method dispatches on the endpoint name while holding this object's lock and answers
 * with a map envelope: code 0 with msg "ok", sometimes with one extra key, or a nonzero code such
 * as -1 or -2001 with a message. A user is found by email, qq_id or sina_id, gets as id one more
 * than the count of users already registered, and a verification code is six random digits written
 * to the server log. Uploaded rows are stored per user, type and row id, so a later upload with
 * the same id replaces the earlier one. The "get" action returns the rows whose is_delete is not
 * "1", converted by the key specs in TYPES. Lists are served in pages of 20.
 */
final class Api {
    private static final int PAGE = 20;
    /** Per synced type: path name, upload parameter, download keys ("#" = number, "=x" = read from x). */
    private static final String[][] TYPES = {
        {"note", "notes", "id title content create_time# is_end#"},
        {"remind", "reminds", "id content remind_time# remind_time_status# ahead_time# ahead_time_type#"
            + " repeat_type repeat_interval# repeat_custom_intervals"},
        {"alarm", "alarms", "id label _hour#=hour _minute#=minute repeat_type repeat_interval#"
            + " repeat_custom_intervals ringtone_type# ringtone_position# is_on# ignore_holiday#"},
        {"backlog", "backlogs", "id create_time# items"},
        {"special_day", "special_days", "id type# content phone remind_time# remind_time_status# ahead_time#"
            + " ahead_time_type# repeat_type repeat_interval# repeat_custom_intervals"},
        {"diary", "diarys", "id title content datetime# datetime_status# location mood#"},
        {"collection", "collections", "id news_id title url image_url type create_time#"},
    };
    private static final String ITEM_KEYS = "_text=text is_complete# is_editing# position#";

    private final File dataDir;
    private final SecureRandom random = new SecureRandom();
    private final List<Map<String, String>> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    /** user id -> type -> row id -> last uploaded row (with its is_delete flag). */
    private final Map<String, Map<String, Map<String, Map<String, Object>>>> events = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final List<Map<String, String>> installs = new ArrayList<>();
    private final Map<String, Map<String, String>> pushSettings = new HashMap<>();

    Api(File dataDir) {
        this.dataDir = dataDir;
    }

    synchronized Map<String, Object> call(String name, Map<String, String> p) {
        switch (name) {
            case "user": return user(p);
            case "yzm": return yzm(p);
            case "personal": return personal(p);
            case "feedback":
                feedback.add(p);
                CalendarServer.log("feedback: " + p.get("content"));
                return ok();
            case "device2":
                installs.add(p);
                return ok();
            case "push_weather":
                if (p.get("clientid") == null) return fail(-1, "clientid missing");
                if ("get".equals(p.get("action"))) return ok("push", pushSettings.get(p.get("clientid")));
                pushSettings.put(p.get("clientid"), p);
                return ok();
            case "area": return area(p.get("keyword"));
            case "aqi": return aqi(p.get("name"), p.get("district"));
            case "event": return event(p);
            case "holiday": return ok("holiday", data("holidays.json", new ArrayList<>()));
            case "tool": return ok("tool", data("tools.json", new ArrayList<>()));
            case "problem": return ok("problem", data("problems.json", new ArrayList<>()));
            case "advertisement": return ok("advertisement", data("ads.json", new ArrayList<>()));
            case "skin": return ok("skin", data("skins.json", new ArrayList<>()));
            case "jest":
                return ok("jest", map("contentlist", page(data("jests.json", null), p.get("page"))));
            case "news": return news(p);
            case "android": {
                Object a = data("android.json", new LinkedHashMap<>());
                return ok("android", a instanceof List ? a : List.of(a));
            }
            default:
                for (String[] t : TYPES) {
                    if (t[0].equals(name)) {
                        if (!"insert".equals(p.get("action"))) return fail(-1, "unknown action");
                        return upload(p.get("user_id_pk"), List.<String[]>of(t), p);
                    }
                }
                return fail(-1, "unknown api " + name);
        }
    }

    // ---- users and codes ----

    private Map<String, Object> user(Map<String, String> p) {
        String action = String.valueOf(p.get("action"));
        if (action.equals("register")) {
            String type = String.valueOf(p.get("regist_type"));
            String idKey = idKey(type);
            if (idKey == null || p.get(idKey) == null || p.get(idKey).isEmpty()) return fail(-1, "bad registration");
            if (type.equals("email") && p.get("password") == null) return fail(-1, "password missing");
            if (find(idKey, p.get(idKey)) != null) return fail(-2001, "already registered");
            Map<String, String> u = new HashMap<>();
            u.put("id", String.valueOf(users.size() + 1));
            u.put("regist_type", type);
            u.put(idKey, p.get(idKey));
            if (type.equals("email")) u.put("password", p.get("password"));
            for (String k : new String[] {"nick_name", "gender", "address", "avatar_url"}) u.put(k, "");
            users.add(u);
            CalendarServer.log("registered user " + u.get("id") + " (" + type + " " + p.get(idKey) + ")");
            return userResult(u);
        }
        if (action.equals("login")) {
            String type = String.valueOf(p.get("login_type"));
            String idKey = idKey(type);
            Map<String, String> u = idKey == null ? null : find(idKey, p.get(idKey));
            if (u == null) return fail(-1, "no such user");
            if (type.equals("email") && !u.get("password").equals(p.get("password"))) return fail(-2001, "wrong password");
            return userResult(u);
        }
        if (action.equals("change_password")) {
            Map<String, String> u = find("email", p.get("email"));
            if (u == null) return fail(-1, "no such user");
            if (!u.get("password").equals(p.get("password"))) return fail(-1, "wrong password");
            if (p.get("password_new") == null || p.get("password_new").isEmpty()) return fail(-1, "new password missing");
            u.put("password", p.get("password_new"));
            return ok();
        }
        return fail(-1, "unknown action");
    }

    /** The parameter that identifies a user of a registration/login type. */
    private static String idKey(String type) {
        return type.equals("email") ? "email" : type.equals("qq") ? "qq_id" : type.equals("sina") ? "sina_id" : null;
    }

    private Map<String, String> find(String key, String value) {
        if (value == null) return null;
        for (Map<String, String> u : users) if (value.equals(u.get(key))) return u;
        return null;
    }

    private Map<String, Object> userResult(Map<String, String> u) {
        Map<String, Object> j = new LinkedHashMap<>();
        for (String k : new String[] {"id", "regist_type", "nick_name", "gender", "address", "avatar_url"}) j.put(k, u.get(k));
        return ok("user", List.of(j));
    }

    private Map<String, Object> yzm(Map<String, String> p) {
        String email = p.get("username");
        Map<String, String> u = find("email", email);
        if (u == null) return fail(-1, "no such user");
        if ("send".equals(p.get("action"))) {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(email, code);
            CalendarServer.log("verification code for " + email + ": " + code);
            return ok();
        }
        if ("verify".equals(p.get("action"))) {
            String code = codes.get(email);
            if (code == null || !code.equals(p.get("yzm"))) return fail(-1, "wrong code");
            codes.remove(email);
            return ok("yzm", List.of(map("password", u.get("password"))));
        }
        return fail(-1, "unknown action");
    }

    private Map<String, Object> personal(Map<String, String> p) {
        Map<String, String> u = find("id", p.get("user_id_pk"));
        if (u == null) return fail(-1, "no such user");
        for (String k : new String[] {"nick_name", "gender", "address", "avatar_url"}) {
            if (p.get(k) != null) u.put(k, p.get(k));
        }
        return ok();
    }

    // ---- synced events ----

    private Map<String, Object> event(Map<String, String> p) {
        if ("insert".equals(p.get("action"))) return upload(p.get("user_id_pk"), Arrays.asList(TYPES), p);
        if (!"get".equals(p.get("action"))) return fail(-1, "unknown action");
        String user = p.get("user_id");
        if (user == null) return fail(-1, "user_id missing");
        Map<String, Object> r = ok();
        for (String[] t : TYPES) {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> row : tables(user, t[0]).values()) {
                if (!"1".equals(String.valueOf(row.get("is_delete")))) rows.add(convert(row, t[2]));
            }
            r.put(t[0], rows);
        }
        return r;
    }

    private Map<String, Object> upload(String user, List<String[]> types, Map<String, String> p) {
        if (user == null || user.isEmpty()) return fail(-1, "user_id_pk missing");
        Map<String, List<?>> parsed = new HashMap<>();
        for (String[] t : types) {
            String json = p.get(t[1]);
            if (json == null) continue;
            Object v;
            try {
                v = Json.parse(json);
            } catch (IllegalArgumentException e) {
                v = null;
            }
            if (!(v instanceof List)) return fail(-1, "bad " + t[1]);
            parsed.put(t[0], (List<?>) v);
        }
        int n = 0;
        for (Map.Entry<String, List<?>> e : parsed.entrySet()) {
            for (Object o : e.getValue()) {
                if (o instanceof Map && ((Map<?, ?>) o).get("id") != null) {
                    @SuppressWarnings("unchecked") Map<String, Object> row = (Map<String, Object>) o;
                    tables(user, e.getKey()).put(String.valueOf(row.get("id")), row);
                    n++;
                }
            }
        }
        CalendarServer.log("user " + user + " uploaded " + n + " rows of " + parsed.keySet());
        return ok();
    }

    private Map<String, Map<String, Object>> tables(String user, String type) {
        return events.computeIfAbsent(user, k -> new HashMap<>()).computeIfAbsent(type, k -> new LinkedHashMap<>());
    }

    /** Builds a download row from an uploaded one: renames keys, makes numbers, decodes backlog items. */
    private static Map<String, Object> convert(Map<?, ?> row, String keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String spec : keys.split(" ")) {
            String[] kv = spec.split("=");
            String key = kv[0].replace("#", "");
            Object v = row.get(kv.length > 1 ? kv[1] : key);
            if (key.equals("items")) {
                List<Object> items = new ArrayList<>();
                Object list = v instanceof String ? parseOrNull((String) v) : v;
                if (list instanceof List) {
                    for (Object item : (List<?>) list) if (item instanceof Map) items.add(convert((Map<?, ?>) item, ITEM_KEYS));
                }
                out.put(key, items);
            } else if (kv[0].endsWith("#")) {
                out.put(key, number(v));
            } else {
                out.put(key, v == null ? "" : String.valueOf(v));
            }
        }
        return out;
    }

    private static Object parseOrNull(String s) {
        try {
            return Json.parse(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Number number(Object v) {
        if (v instanceof Number) return (Number) v;
        if (v instanceof Boolean) return (Boolean) v ? 1L : 0L;
        try {
            return Long.valueOf(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(String.valueOf(v).trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    // ---- content from the data folder ----

    private Map<String, Object> area(String keyword) {
        List<Object> found = new ArrayList<>();
        if (keyword != null && !keyword.trim().isEmpty()) {
            for (Object o : list(data("areas.json", null))) {
                Map<?, ?> a = obj(o);
                for (String k : new String[] {"name_cn", "district_cn", "prov_cn"}) {
                    if (String.valueOf(a.get(k)).contains(keyword.trim())) {
                        found.add(a);
                        break;
                    }
                }
            }
        }
        return ok("area", found);
    }

    /** Finds the area by name and district (exact, then name alone, then the district as a city). */
    private Map<String, Object> aqi(String name, String district) {
        String n = shortName(name), d = shortName(district);
        Map<?, ?> hit = null;
        List<Object> areas = list(data("areas.json", null));
        for (int pass = 0; pass < 3 && hit == null; pass++) {
            for (Object o : areas) {
                Map<?, ?> a = obj(o);
                String an = String.valueOf(a.get("name_cn")), ad = String.valueOf(a.get("district_cn"));
                if (pass == 0 ? an.equals(n) && ad.equals(d) : pass == 1 ? an.equals(n) : an.equals(d) && ad.equals(d)) {
                    hit = a;
                    break;
                }
            }
        }
        Map<String, Object> r = ok();
        if (hit == null) {
            r.put("areaid", new ArrayList<>());
            r.put("aqi", new LinkedHashMap<>());
            return r;
        }
        String id = String.valueOf(hit.get("area_id"));
        r.put("areaid", List.of(map("area_id", id)));
        Object aqi = obj(data("aqi.json", null)).get(id);
        r.put("aqi", aqi instanceof Map ? aqi : new LinkedHashMap<>());
        return r;
    }

    /** Drops a trailing city/district/county suffix (shi, qu, xian), e.g. from a located place name. */
    private static String shortName(String s) {
        if (s == null) return "";
        s = s.trim();
        return s.length() > 1 && "\u5e02\u533a\u53bf".indexOf(s.charAt(s.length() - 1)) >= 0 ? s.substring(0, s.length() - 1) : s;
    }

    private Map<String, Object> news(Map<String, String> p) {
        Map<?, ?> all = obj(data("news.json", null));
        if ("one".equals(p.get("action"))) {
            List<Object> items = page(all.get(String.valueOf(p.get("id"))), p.get("page"));
            return ok("news", map("pagebean", map("contentlist", items)));
        }
        if (!"all".equals(p.get("action"))) return fail(-1, "unknown action");
        Map<String, Object> news = new LinkedHashMap<>();
        for (String id : String.valueOf(p.get("ids")).split(",")) {
            id = id.trim();
            if (all.containsKey(id)) news.put(id, map("pagebean", map("contentlist", page(all.get(id), "1"))));
        }
        return ok("news", news);
    }

    /** Page n (1-based, PAGE items each) of a list; a missing or bad page number means 1. */
    private static List<Object> page(Object items, String page) {
        List<Object> l = list(items);
        int n;
        try {
            n = Math.max(1, Integer.parseInt(String.valueOf(page).trim()));
        } catch (NumberFormatException e) {
            n = 1;
        }
        long from = (long) (n - 1) * PAGE;
        if (from >= l.size()) return new ArrayList<>();
        return new ArrayList<>(l.subList((int) from, (int) Math.min(l.size(), from + PAGE)));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static Map<?, ?> obj(Object o) {
        return o instanceof Map ? (Map<?, ?>) o : new LinkedHashMap<>();
    }

    /** Parses <data>/<file>; a missing file gives the default. */
    private Object data(String file, Object dflt) {
        File f = new File(dataDir, file);
        if (!f.isFile()) return dflt;
        try {
            Object v = Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            return v != null ? v : dflt;
        } catch (IOException | IllegalArgumentException e) {
            CalendarServer.log("cannot read " + f + ": " + e);
            return dflt;
        }
    }

    // ---- envelope ----

    private static Map<String, Object> map(String k, Object v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k, v);
        return m;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> m = map("code", 0);
        m.put("msg", "ok");
        return m;
    }

    private static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = ok();
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = map("code", code);
        m.put("msg", msg);
        return m;
    }
}
