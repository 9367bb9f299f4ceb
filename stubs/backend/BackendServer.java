// Stands in for the app's backend (hosts app.example, api.example, location.api.example,
// tracking.example): an in-memory HTTP server on 127.0.0.1 answering the endpoints the app calls.
// Point the app at it with -Dwisdomfactory.base.url=<baseUrl()>. The SMS it would send is lastCode().
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class BackendServer {
    private static final Set<String> AUTHED = new HashSet<>(Arrays.asList("friends", "delFriends",
            "friendRemark", "friendApply", "mobileVerify", "createCode", "inputCode", "messageList",
            "messageClear", "messageRead", "handelApply", "getFriendsTracking", "uploadRealTime",
            "addReminder", "delReminder", "getReminder", "searchFriendTracking"));

    private static final class User {
        int id;
        String mobile, name, token, loginTime, code;
        final Map<Integer, String> friends = new LinkedHashMap<>(); // friend id -> my remark for them
        final List<Loc> locs = new ArrayList<>();
    }

    private static final class Loc {
        double lat, lng;
        long time;
    }

    private static final class Msg {
        int id, to, from, status;
        String title;
        boolean read;
    }

    private static final class Reminder {
        int id, owner, friend, range;
        String title, address;
        double lat, lng;
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random rnd = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> byMobile = new HashMap<>();
    private final Map<Integer, User> byId = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>(); // every token ever issued
    private final List<Msg> msgs = new ArrayList<>();
    private final List<Reminder> reminders = new ArrayList<>();
    private int nextUser = 10001, nextId = 1;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last sent by SMS to mobile (what the user reads off the phone), or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> ans;
        try {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            synchronized (this) {
                ans = "POST".equals(ex.getRequestMethod()) ? answer(path, query(ex.getRequestURI().getRawQuery()),
                        body, ex.getRequestHeaders().getFirst("auth-token")) : null;
            }
        } catch (RuntimeException e) {
            ans = fail(400, "bad request");
        }
        byte[] out = ans == null ? new byte[0] : gson.toJson(ans).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(ans == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> answer(String path, Map<String, List<String>> q, JsonObject b, String token) {
        switch (path) {
            case "api/getVerifyCode": {
                String m = first(q, "mobile");
                if (m == null || !m.matches("\\d{5,15}")) return res(false);
                codes.put(m, String.format("%06d", rnd.nextInt(1000000)));
                return res(true);
            }
            case "api/login": {
                String m = str(b, "mobile"), c = str(b, "verify_code");
                if (m == null || c == null || !c.equals(codes.get(m))) return fail(1, "Wrong verification code");
                codes.remove(m);
                return login(m);
            }
            case "api/mobileLogin": {
                // The one-key sign-in token names the device's own number.
                String t = first(q, "AccessToken"), m = t == null ? "" : t.replaceAll("\\D", "");
                return m.isEmpty() ? fail(1, "Invalid access token") : login(m);
            }
            default:
        }
        if (!path.startsWith("api/") || !AUTHED.contains(path.substring(4))) return null;
        User u = token == null ? null : tokens.get(token);
        if (u == null) return fail(401, "Not signed in");
        if (!token.equals(u.token)) return fail(300, "Signed in on another device");
        return authed(path.substring(4), u, q, b);
    }

    private Map<String, Object> authed(String op, User u, Map<String, List<String>> q, JsonObject b) {
        User f;
        switch (op) {
            case "friends": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Integer, String> e : u.friends.entrySet()) {
                    Map<String, Object> m = userJson(byId.get(e.getKey()));
                    m.put("remark", e.getValue());
                    list.add(m);
                }
                return list(list);
            }
            case "delFriends":
                if (b.has("ids") && b.get("ids").isJsonArray()) {
                    for (JsonElement e : b.getAsJsonArray("ids")) {
                        f = friend(u, e);
                        if (f != null) {
                            u.friends.remove(f.id);
                            f.friends.remove(u.id);
                        }
                    }
                }
                return res(true);
            case "friendRemark":
                if ((f = friend(u, b.get("id"))) == null) return notFriend();
                u.friends.put(f.id, str(b, "remark"));
                return res(true);
            case "friendApply":
                return apply(u, byMobile.get(str(b, "mobile")), "User not found");
            case "mobileVerify": {
                f = byMobile.get(str(b, "mobile"));
                if (f == null) return fail(1, "User not found");
                Map<String, Object> r = res(true);
                r.put("user_name", f.name);
                r.put("mobile", f.mobile);
                return r;
            }
            case "createCode": {
                while (u.code == null) {
                    String c = String.format("%06d", rnd.nextInt(1000000));
                    if (ownerOf(c) == null) u.code = c;
                }
                Map<String, Object> r = res(true);
                r.put("code", u.code);
                return r;
            }
            case "inputCode": {
                String c = str(b, "code");
                return apply(u, c == null ? null : ownerOf(c), "Invite code not found");
            }
            case "messageList": {
                List<Object> list = new ArrayList<>();
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    Msg m = msgs.get(i);
                    if (m.to != u.id) continue;
                    Map<String, Object> j = new LinkedHashMap<>();
                    j.put("id", m.id);
                    j.put("type", 1);
                    j.put("type_text", "Friend request");
                    j.put("title", m.title);
                    j.put("status", m.status);
                    list.add(j);
                }
                return list(list);
            }
            case "messageClear":
                msgs.removeIf(m -> m.to == u.id);
                return res(true);
            case "messageRead": {
                List<String> ids = q.get("ids");
                for (Msg m : msgs) if (m.to == u.id && (ids == null || ids.contains("" + m.id))) m.read = true;
                return res(true);
            }
            case "handelApply": {
                int id = num(b.get("id"), -1), s = num(b.get("status"), -1);
                Msg m = null;
                for (Msg x : msgs) if (x.id == id && x.to == u.id) m = x;
                if (m == null) return fail(1, "Message not found");
                if (m.status != 0) return fail(1, "Already handled");
                if (s != 1 && s != 2) return fail(1, "Bad status");
                m.status = s;
                User from = byId.get(m.from);
                if (s == 1 && !u.friends.containsKey(from.id)) {
                    u.friends.put(from.id, null);
                    from.friends.put(u.id, null);
                }
                return res(true);
            }
            case "getFriendsTracking": {
                List<Object> list = new ArrayList<>();
                if (b.has("friend_id")) {
                    if ((f = friend(u, b.get("friend_id"))) == null) return notFriend();
                    addLocs(list, u, f, 0, Long.MAX_VALUE, true);
                } else {
                    for (int id : u.friends.keySet()) addLocs(list, u, byId.get(id), 0, Long.MAX_VALUE, true);
                }
                return list(list);
            }
            case "searchFriendTracking": {
                if ((f = friend(u, b.get("friend_id"))) == null) return notFriend();
                List<Object> list = new ArrayList<>();
                addLocs(list, u, f, longOf(b.get("start"), 0), longOf(b.get("end"), Long.MAX_VALUE), false);
                return list(list);
            }
            case "uploadRealTime": {
                if (!b.has("data_list") || !b.get("data_list").isJsonArray()) return fail(1, "No locations");
                for (JsonElement e : b.getAsJsonArray("data_list")) {
                    JsonObject o = e.getAsJsonObject();
                    Loc l = new Loc();
                    l.lat = o.get("latitude").getAsDouble();
                    l.lng = o.get("longitude").getAsDouble();
                    l.time = longOf(o.get("upload_time"), 0);
                    if (l.time <= 0) l.time = System.currentTimeMillis() / 1000;
                    u.locs.add(l);
                }
                u.locs.sort(Comparator.comparingLong(l -> l.time));
                return res(true);
            }
            case "addReminder": {
                if ((f = friend(u, b.get("friend_id"))) == null) return notFriend();
                Reminder r = new Reminder();
                r.range = num(b.get("range"), -1);
                r.title = str(b, "title");
                if (r.range < 0 || r.range > 4 || r.title == null || r.title.isEmpty()) {
                    return fail(1, "Title and range required");
                }
                r.id = nextId++;
                r.owner = u.id;
                r.friend = f.id;
                r.address = str(b, "address");
                r.lat = Double.parseDouble(str(b, "latitude"));
                r.lng = Double.parseDouble(str(b, "longitude"));
                reminders.add(r);
                return res(true);
            }
            case "delReminder": {
                List<String> ids = q.get("ids");
                reminders.removeIf(r -> r.owner == u.id && ids != null && ids.contains("" + r.id));
                return res(true);
            }
            case "getReminder": {
                if ((f = friend(u, b.get("friend_id"))) == null) return notFriend();
                List<Object> list = new ArrayList<>();
                for (Reminder r : reminders) {
                    if (r.owner != u.id || r.friend != f.id) continue;
                    Map<String, Object> j = new LinkedHashMap<>();
                    j.put("id", r.id);
                    j.put("range", r.range);
                    j.put("title", r.title);
                    j.put("address", r.address);
                    list.add(j);
                }
                return list(list);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> login(String mobile) {
        User u = byMobile.get(mobile);
        if (u == null) {
            u = new User();
            u.id = nextUser++;
            u.mobile = mobile;
            u.name = "User " + mobile.substring(Math.max(0, mobile.length() - 4));
            byMobile.put(mobile, u);
            byId.put(u.id, u);
        }
        byte[] t = new byte[16];
        rnd.nextBytes(t);
        StringBuilder sb = new StringBuilder();
        for (byte x : t) sb.append(String.format("%02x", x));
        u.token = sb.toString();
        tokens.put(u.token, u);
        u.loginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, Object> r = res(true);
        r.putAll(userJson(u));
        r.put("token", u.token);
        return r;
    }

    /** A friend application from u to the user to (by number or invite code): a type-1 message for them. */
    private Map<String, Object> apply(User u, User to, String missing) {
        if (to == null) return fail(1, missing);
        if (to == u) return fail(1, "You cannot add yourself");
        if (u.friends.containsKey(to.id)) return fail(1, "Already friends");
        for (Msg m : msgs) if (m.to == to.id && m.from == u.id && m.status == 0) return res(true);
        Msg m = new Msg();
        m.id = nextId++;
        m.to = to.id;
        m.from = u.id;
        m.title = u.name + " (" + u.mobile + ") asks to be your friend";
        msgs.add(m);
        return res(true);
    }

    private void addLocs(List<Object> list, User u, User f, long start, long end, boolean latestOnly) {
        for (Loc l : f.locs.subList(latestOnly ? Math.max(0, f.locs.size() - 1) : 0, f.locs.size())) {
            if (l.time < start || l.time > end) continue;
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("friend_id", f.id);
            j.put("user_name", f.name);
            j.put("remark", u.friends.get(f.id));
            j.put("latitude", l.lat);
            j.put("longitude", l.lng);
            j.put("upload_time", l.time);
            list.add(j);
        }
    }

    private Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("mobile", u.mobile);
        m.put("user_name", u.name);
        m.put("login_time", u.loginTime);
        m.put("is_vip", 0);
        return m;
    }

    private User ownerOf(String code) {
        for (User x : byId.values()) if (code.equals(x.code)) return x;
        return null;
    }

    private User friend(User u, JsonElement id) {
        int i = num(id, -1);
        return u.friends.containsKey(i) ? byId.get(i) : null;
    }

    private static Map<String, Object> res(boolean ok) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ok", ok);
        return r;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> r = res(false);
        r.put("error_code", code);
        r.put("msg", msg);
        return r;
    }

    private static Map<String, Object> notFriend() {
        return fail(403, "Not your friend");
    }

    private static Map<String, Object> list(List<Object> list) {
        Map<String, Object> r = res(true);
        r.put("list", list);
        return r;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long longOf(JsonElement e, long dflt) {
        try {
            return e == null || e.isJsonNull() ? dflt : (long) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException x) {
            return dflt;
        }
    }

    private static int num(JsonElement e, int dflt) {
        return (int) longOf(e, dflt);
    }

    private static String first(Map<String, List<String>> q, String k) {
        List<String> v = q.get(k);
        return v == null ? null : v.get(0);
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i < 0) continue;
            q.computeIfAbsent(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
