/*
 * A replacement for the backend server, which can't be had: one request as the handlers read it
 * (path segments, query and form fields, headers, JSON body, and the account behind the token header).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final StubServer server;
    final String method;
    final String ip;
    private final HttpExchange ex;
    private final Map<String, String> pathParams;
    private final Map<String, List<String>> query = new LinkedHashMap<>();
    final byte[] body;
    private JsonObject json;

    Req(StubServer server, HttpExchange ex, Map<String, String> pathParams) throws IOException {
        this.server = server;
        this.ex = ex;
        this.pathParams = pathParams;
        this.method = ex.getRequestMethod();
        this.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        this.body = ex.getRequestBody().readAllBytes();
        String raw = ex.getRequestURI().getRawQuery();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            raw = (raw == null ? "" : raw + "&") + new String(body, StandardCharsets.UTF_8);
        }
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String path(String name) {
        return pathParams.get(name);
    }

    String query(String name) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    List<String> queryAll(String name) {
        return query.getOrDefault(name, List.of());
    }

    int intQuery(String name, int def) {
        String v = query(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(400, "参数错误: " + name);
        }
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /**
     * The body as a JSON object; {} when empty or not JSON. A body that is a JSON string holding an
     * object (Gson's toJson on a String) is read as that object.
     */
    JsonObject json() {
        if (json != null) return json;
        json = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) e = JsonParser.parseString(e.getAsString());
            if (e.isJsonObject()) json = e.getAsJsonObject();
        } catch (RuntimeException notJson) {
            // left as {}
        }
        return json;
    }

    /** The first of the keys that the JSON body or the query holds, as a string; null if none. */
    String field(String... keys) {
        for (String k : keys) {
            JsonElement e = json().get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (query(k) != null) return query(k);
        }
        return null;
    }

    long longField(long def, String... keys) {
        String v = field(keys);
        try {
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(400, "参数错误: " + keys[0]);
        }
    }

    String token() {
        String t = header("token");
        return t == null || t.isEmpty() ? null : t;
    }

    /** The signed-in account, or null for a guest; an unknown token is an expired login. */
    Accounts.Session sessionOrNull() {
        String t = token();
        if (t == null) return null;
        Accounts.Session s = server.accounts.sessions.get(t);
        if (s == null) throw new StubServer.Fail(StubServer.LOGIN_EXPIRED, "登录失效");
        return s;
    }

    Accounts.User userOrNull() {
        Accounts.Session s = sessionOrNull();
        return s == null ? null : s.user;
    }

    Accounts.User user() {
        Accounts.User u = userOrNull();
        if (u == null) throw new StubServer.Fail(StubServer.NOT_LOGGED_IN, "请先登录");
        return u;
    }
}
