/*
 * A replacement for the backend server, which can't be had: accounts (register, e-mail codes,
 * password login, reset, logout), sessions per token with the device list, QR / security-code
 * login, and the points (jf) balance, tasks and exchange for membership days.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.obj;

final class Accounts {
    static final long DAY = 24 * 3600_000L;
    private static final long CODE_TTL = 10 * 60_000L, CODE_RESEND = 60_000L, QR_TTL = 5 * 60_000L;

    /** One account and everything the server keeps for it. */
    static final class User {
        long id;
        String email, passwordHash, name;
        long createdAt, expireTime, tyExpireTime;
        int points;
        final List<JsonObject> liveRecords = new ArrayList<>(), vodRecords = new ArrayList<>(), pointDetails = new ArrayList<>();
        final List<Long> vodFavourites = new ArrayList<>();
        final List<String> liveFavourites = new ArrayList<>(), focusMatches = new ArrayList<>();
        final Map<Integer, String> taskDays = new HashMap<>();
        /** Self-built live source: import code and its groups, or null. */
        String sourceCode;
        final List<JsonObject> sourceGroups = new ArrayList<>();
    }

    /** A signed-in device. */
    static final class Session {
        String token, deviceId, brand, model, ip;
        long time;
        User user;
    }

    private static final class QrLogin {
        String id, token;
        long created;
        int status; // 0 waiting, 1 scanned, 2 confirmed, 3 expired
        User user;
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final Map<String, QrLogin> qrLogins = new HashMap<>();
    private long nextUserId = 100001;

    Accounts(StubServer server) {
        this.server = server;
    }

    void routes(StubServer s) {
        // code 0 means registered
        s.on("GET", "/user/v1/exist/{email}", r -> {
            if (!users.containsKey(email(r.path("email")))) throw new Fail(20005, "账号不存在");
            return obj("exist", true);
        });
        s.on("GET", "/user/v1/getCodeByEmail/{email}", r -> sendCode(email(r.path("email"))));
        s.on("GET", "/v3/api/user/getCodeByEmail/{email}", r -> sendCode(email(r.path("email"))));
        s.on("GET", "/v3/api/user/getCodeByPhone/{phone}", r -> sendCode(r.path("phone")));
        s.on("POST", "/user/v4/register", r -> register(r, r.field("medium"), r.field("password"), r.field("code"), true));
        s.on("POST", "/user/v4/quickRegister", r -> register(r, r.field("medium"), r.field("password"), null, false));
        s.on("POST", "/v3/api/user/register", r -> register(r, r.query("email"), r.query("password"), r.query("code"), true));
        s.on("POST", "/user/v1/login", r -> login(r, r.field("medium"), r.field("password")));
        s.on("POST", "/v3/api/user/login", r -> login(r, r.query("medium"), r.query("password")));
        s.on("POST", "/v3/api/user/google/login", r -> {
            throw new Fail(20010, "Google 登录不可用");
        });
        s.on("POST", "/user/v1/changePwd", r -> resetPassword(r, r.field("medium"), r.field("password"), r.field("code")));
        s.on("POST", "/v3/api/user/resetPasswd", r -> resetPassword(r, r.query("medium"), r.query("password"), r.query("code")));
        s.on("GET", "/v3/api/user/CheckUsed", r -> {
            if (users.containsKey(email(r.query("medium")))) throw new Fail(20002, "该邮箱已注册");
            return null;
        });
        s.on("GET", "/v3/api/user/validateCode", r -> {
            checkCode(email(r.query("medium")), r.query("code"), false);
            return null;
        });
        s.on("GET", "/user/v1/detail", r -> userInfo(r.user()));
        s.on("GET", "/user/v1/logout", r -> {
            sessions.remove(r.sessionOrNull() == null ? "" : r.token());
            return null;
        });
        s.on("POST", "/user/v1/logoff", r -> {
            Session own = r.sessionOrNull();
            if (own == null) throw new Fail(StubServer.NOT_LOGGED_IN, "请先登录");
            Session other = sessions.get(r.field("token"));
            if (other == null || other.user != own.user) throw new Fail(20007, "设备不存在");
            sessions.remove(other.token);
            return null;
        });
        // QR login: the TV creates a session and polls it; the phone (signed in) confirms it.
        s.on("GET", "/v2/api/user/tv/qr/create", r -> {
            QrLogin q = newQr(hex(8));
            return obj("sessionId", q.id, "qrUrl", server.baseUrl() + "/v2/api/user/tv/qr/scan?sessionId=" + q.id,
                    "expireTime", q.created + QR_TTL);
        });
        s.on("GET", "/v2/api/user/tv/qr/status", r -> qrStatus(r, qr(r.query("sessionId"))));
        s.on("GET", "/v2/api/user/tv/qr/scan", r -> {
            QrLogin q = qr(r.query("sessionId"));
            if (q.status == 0) q.status = 1;
            return StubServer.Raw.text(200, "text/plain; charset=utf-8", "已扫码，请在已登录的手机上确认登录（POST /v2/api/user/tv/qr/confirm）");
        });
        s.on("POST", "/v2/api/user/tv/qr/confirm", r -> {
            QrLogin q = qr(r.field("sessionId", "code"));
            if (q.status == 3) throw new Fail(20011, "二维码已过期");
            q.user = r.user();
            q.status = 2;
            return null;
        });
        s.on("GET", "/user/v1/securityCode", r -> {
            QrLogin q = newQr(String.format("%06d", random.nextInt(1_000_000)));
            return obj("code", q.id, "expireTime", q.created + QR_TTL);
        });
        s.on("POST", "/user/v1/checkSecurityCode", r -> {
            JsonObject st = qrStatus(r, qr(r.field("code")));
            if (st.get("status").getAsInt() != 2) throw new Fail(20009, "安全码尚未确认");
            return st;
        });
        // points (jf)
        s.on("GET", "/user/v1/points", r -> obj("minePoints", r.user().points));
        s.on("GET", "/user/v1/points/tasks", r -> {
            User u = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : server.billing.shop.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                String url = t.get("tvRedirectUrl").getAsString();
                if (url.startsWith("/")) t.addProperty("tvRedirectUrl", server.baseUrl() + url);
                t.addProperty("isComplete", today().equals(u.taskDays.get(t.get("code").getAsInt())));
                list.add(t);
            }
            return list;
        });
        s.on("POST", "/user/v1/points/task", r -> {
            User u = r.user();
            int code = (int) r.longField(-1, "code");
            JsonObject task = find(server.billing.shop.getAsJsonArray("tasks"), "code", String.valueOf(code));
            if (task == null) throw new Fail(50001, "任务不存在");
            if (today().equals(u.taskDays.get(code))) throw new Fail(50002, "今日任务已完成");
            u.taskDays.put(code, today());
            addPoints(u, task.get("points").getAsInt(), task.get("title").getAsString());
            return obj("minePoints", u.points);
        });
        s.on("GET", "/user/v1/points/detail", r -> StubServer.page(r.user().pointDetails,
                r.intQuery("pageNo", 1), r.intQuery("pageSize", 30)));
        s.on("GET", "/jf/task/{code}", r -> {
            JsonObject task = find(server.billing.shop.getAsJsonArray("tasks"), "code", r.path("code"));
            return task == null ? StubServer.Raw.text(404, "text/plain; charset=utf-8", "任务不存在")
                    : StubServer.Raw.text(200, "text/plain; charset=utf-8", "积分任务：" + task.get("title").getAsString() + "，完成后获得 " + task.get("points") + " 积分");
        });
        s.on("GET", "/user/v1/points/exchanges", r -> server.billing.shop.getAsJsonArray("exchanges"));
        s.on("POST", "/user/v1/points/exchange", r -> {
            User u = r.user();
            JsonObject ex = find(server.billing.shop.getAsJsonArray("exchanges"), "id", r.field("id"));
            if (ex == null) throw new Fail(50004, "兑换项不存在");
            int cost = ex.get("points").getAsInt(), days = ex.get("duration").getAsInt();
            if (u.points < cost) throw new Fail(50003, "积分不足");
            addPoints(u, -cost, days + "日VIP会员权益");
            u.expireTime = Math.max(u.expireTime, server.now()) + days * DAY;
            return obj("minePoints", u.points, "expireTime", u.expireTime / 1000);
        });
    }

    // ---- accounts ----

    private static String email(String raw) {
        String e = raw == null ? "" : raw.trim().toLowerCase();
        if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(20001, "邮箱格式错误");
        return e;
    }

    private Object sendCode(String account) {
        Long last = codeTimes.get(account);
        if (last != null && server.now() - last < CODE_RESEND) throw new Fail(20012, "验证码发送过于频繁，请稍后再试");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(account, code);
        codeTimes.put(account, server.now());
        System.out.println("[stub-server] verification code for " + account + ": " + code);
        return null;
    }

    private void checkCode(String account, String code, boolean consume) {
        Long sent = codeTimes.get(account);
        if (code == null || !code.equals(codes.get(account)) || server.now() - sent > CODE_TTL) {
            throw new Fail(20003, "验证码错误或已过期");
        }
        if (consume) codes.remove(account);
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 8 || password.length() > 32) throw new Fail(20004, "密码需为8-32位");
    }

    private JsonObject register(Req r, String medium, String password, String code, boolean withCode) {
        String e = email(medium);
        if (users.containsKey(e)) throw new Fail(20002, "该邮箱已注册");
        checkPassword(password);
        if (withCode) checkCode(e, code, true);
        User u = new User();
        u.id = nextUserId++;
        u.email = e;
        u.name = e.substring(0, e.indexOf('@'));
        u.passwordHash = hash(password);
        u.createdAt = server.now();
        users.put(e, u);
        JsonObject gift = server.billing.shop.getAsJsonObject("registerGift");
        JsonObject ex = find(server.billing.shop.getAsJsonArray("exchanges"), "id", gift.get("exchangeId").getAsString());
        addPoints(u, gift.get("activePoint").getAsInt(), "注册赠送");
        JsonObject data = loginData(newSession(r, u), true);
        data.add("registerJf", obj("activePoint", gift.get("activePoint").getAsInt(), "exchangeId", ex.get("id").getAsLong(),
                "exchangeDuration", ex.get("duration").getAsInt(), "exchangePoint", ex.get("points").getAsInt()));
        return data;
    }

    private JsonObject login(Req r, String medium, String password) {
        User u = users.get(email(medium));
        if (u == null) throw new Fail(20005, "账号不存在");
        if (password == null || !hash(password).equals(u.passwordHash)) throw new Fail(20006, "密码错误");
        return loginData(newSession(r, u), false);
    }

    private JsonObject resetPassword(Req r, String medium, String password, String code) {
        String e = email(medium);
        User u = users.get(e);
        if (u == null) throw new Fail(20005, "账号不存在");
        checkPassword(password);
        checkCode(e, code, true);
        u.passwordHash = hash(password);
        sessions.values().removeIf(s -> s.user == u);
        return loginData(newSession(r, u), false);
    }

    /** A new token for this device; an earlier session of the same device ends. */
    private Session newSession(Req r, User u) {
        Session s = new Session();
        s.token = hex(16);
        s.user = u;
        s.deviceId = header(r, "deviceId");
        s.brand = header(r, "hwBrand");
        s.model = header(r, "hwModel");
        s.ip = r.ip;
        s.time = server.now();
        if (!s.deviceId.isEmpty()) sessions.values().removeIf(o -> o.user == u && o.deviceId.equals(s.deviceId));
        sessions.put(s.token, s);
        return s;
    }

    private static String header(Req r, String name) {
        String v = r.header(name);
        return v == null ? "" : URLDecoder.decode(v, StandardCharsets.UTF_8);
    }

    private static JsonObject loginData(Session s, boolean isNew) {
        User u = s.user;
        return obj("token", s.token, "userId", u.id, "id", u.id, "email", u.email, "name", u.name,
                "expireTime", u.expireTime / 1000, "tyExpireTime", u.tyExpireTime / 1000, "isNew", isNew, "loginType", 1);
    }

    private JsonObject userInfo(User u) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JsonArray devices = new JsonArray();
        for (Session s : sessions.values()) {
            if (s.user != u) continue;
            devices.add(obj("deviceId", s.deviceId, "hwBrand", s.brand, "hwModel", s.model, "loginIP", s.ip,
                    "time", fmt.format(new Date(s.time)), "token", s.token));
        }
        return obj("id", u.id, "email", u.email, "name", u.name, "avatar", server.img("avatar"), "googleId", "",
                "isNew", u.createdAt > server.now() - DAY, "loginType", 1, "time", server.now() / 1000,
                "expireTime", u.expireTime / 1000, "tyExpireTime", u.tyExpireTime / 1000, "allLogin", devices);
    }

    // ---- QR / security-code login ----

    private QrLogin newQr(String id) {
        QrLogin q = new QrLogin();
        q.id = id;
        q.created = server.now();
        qrLogins.put(id, q);
        return q;
    }

    private QrLogin qr(String id) {
        QrLogin q = id == null ? null : qrLogins.get(id);
        if (q == null) throw new Fail(20008, "二维码不存在");
        if (q.status < 2 && server.now() - q.created > QR_TTL) q.status = 3;
        return q;
    }

    /** The state of a QR login; once confirmed, the polling device gets its own session. */
    private JsonObject qrStatus(Req r, QrLogin q) {
        if (q.status != 2) return obj("status", q.status);
        if (q.token == null || !sessions.containsKey(q.token)) q.token = newSession(r, q.user).token;
        JsonObject data = loginData(sessions.get(q.token), false);
        data.addProperty("status", 2);
        return data;
    }

    // ---- points ----

    void addPoints(User u, int points, String title) {
        u.points += points;
        u.pointDetails.add(0, obj("title", title, "points", points, "type", points >= 0 ? 1 : 2,
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(server.now()))));
    }

    private String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(server.now()));
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String hash(String password) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
