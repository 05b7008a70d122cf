/*
 * A replacement for the backend server, which can't be had. It serves the app's API on 127.0.0.1
 * from the data files in stubs/server/data, keeping accounts, records, favourites, orders and
 * points in memory. Billing never reports a payment over HTTP (only markPaid, called by a test,
 * does), and activation / redeem codes are always refused, like a licence server.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The server: one dispatcher over the route table; the areas live in Catalog, Sport, Accounts and Billing. */
public final class StubServer {
    /** Envelope code of a request without a token on a call that needs one. */
    static final int NOT_LOGGED_IN = 10001;
    /** Envelope code the app's ApiLoginExpiredInterceptor reads as an expired login. */
    static final int LOGIN_EXPIRED = 10018;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<>();
    final long startedAt = System.currentTimeMillis();
    final Catalog catalog;
    final Accounts accounts;
    final Billing billing;
    final Sport sport;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        accounts = new Accounts(this);
        catalog = new Catalog(this);
        billing = new Billing(this);
        sport = new Sport(this);
        catalog.routes(this);
        sport.routes(this);
        accounts.routes(this);
        billing.routes(this);
        http.createContext("/", this::dispatch);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** http://127.0.0.1:port, the base URL the app's setting points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** For tests only: marks an order paid and grants its membership. False for an unknown order. */
    public synchronized boolean markPaid(String orderId) {
        return billing.markPaid(orderId);
    }

    /** The code last "mailed" to an address by getCodeByEmail (no mail is sent), or null. */
    public synchronized String emailCode(String email) {
        return accounts.codes.get(email.toLowerCase());
    }

    /** The log files uploaded so far (POST /log/upload), oldest first. */
    public synchronized List<java.nio.file.Path> uploadedLogs() {
        return List.copyOf(catalog.logs);
    }

    // ---- routing ----

    interface Handler {
        /** Returns the envelope's data, or a Raw reply; throws Fail for an error envelope. */
        Object handle(Req r) throws Exception;
    }

    /** A reply sent as it is, with no envelope. */
    record Raw(int status, String type, byte[] body) {
        static Raw json(Object o) {
            return new Raw(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Raw text(int status, String type, String s) {
            return new Raw(status, type, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error answered as {"code":code,"msg":msg,"data":null}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private record Route(String method, Pattern pattern, List<String> names, Handler handler) {}

    /**
     * Adds a route; {name} in the path matches one segment, read back with Req.path(name), and a
     * trailing /** matches the rest of the path (Req.path("rest")).
     */
    void on(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        String rest = "";
        if (path.endsWith("/**")) {
            path = path.substring(0, path.length() - 3);
            rest = "/(.+)";
        }
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last))).append(rest);
        if (!rest.isEmpty()) names.add("rest");
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Raw reply;
        try {
            reply = answer(ex);
        } catch (Exception e) {
            reply = Raw.text(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        ex.getResponseBody().write(reply.body());
        ex.close();
    }

    private Raw answer(HttpExchange ex) throws Exception {
        // OkHttp trims the path; a trailing space in a Retrofit path still arrives as %20.
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).trim();
        String method = ex.getRequestMethod();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern().matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method().equals(method)) continue;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < route.names().size(); i++) params.put(route.names().get(i), m.group(i + 1));
            Req req = new Req(this, ex, params);
            Object data;
            synchronized (this) {
                try {
                    data = route.handler().handle(req);
                } catch (Fail f) {
                    return Raw.json(envelope(f.code, f.getMessage(), null));
                }
            }
            return data instanceof Raw raw ? raw : Raw.json(envelope(0, "success", data));
        }
        return Raw.text(pathKnown ? 405 : 404, "text/plain", (pathKnown ? "method not allowed: " : "not found: ") + path);
    }

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    // ---- helpers shared by the areas ----

    /** A JSON object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Reads data/name from the class path (stubs/server/data is packed as /data). */
    static byte[] resource(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/data/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JsonObject dataFile(String name) {
        return JsonParser.parseString(new String(resource(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A picture named in the data ("poster") as the URL this server serves it at. */
    String img(String name) {
        return name == null || name.isEmpty() ? "" : baseUrl() + "/img/" + name + ".png";
    }

    /** One page of a list; pages count from 1. */
    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        if (pageNo < 1 || pageSize < 1) throw new Fail(400, "分页参数错误");
        long from = (long) (pageNo - 1) * pageSize;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + pageSize)));
    }

    static JsonObject paged(List<? extends JsonElement> all, Req r) {
        return obj("total", all.size(), "data", arr(page(all, r.intQuery("pageNo", 1), r.intQuery("pageSize", 30))));
    }

    private volatile long clockAhead;

    /** Sets the server's clock ahead of the machine's (a test's device whose clock lags the server's). */
    public void setClockAhead(long millis) {
        clockAhead = millis;
    }

    long now() {
        return System.currentTimeMillis() + clockAhead;
    }
}
