/*
 * A replacement for the backend server, which can't be had: the shop side. Products and pay ways
 * come from data/shop.json and orders are real, but no payment service stands behind them: an
 * order stays unpaid over HTTP, and only a test's own markPaid call pays it. Activation / redeem
 * codes are always refused, like a licence server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.obj;

final class Billing {
    private static final class Order {
        String id;
        Accounts.User user;
        JsonObject product;
        boolean cools, paid;
    }

    private final StubServer server;
    final JsonObject shop = StubServer.dataFile("shop.json");
    private final Map<String, Order> orders = new LinkedHashMap<>();

    Billing(StubServer server) {
        this.server = server;
    }

    void routes(StubServer s) {
        s.on("GET", "/api/v1/pay/product", r -> obj("products", products("vip")));
        s.on("GET", "/api/v1/pay/typroduct", r -> obj("products", products("sport")));
        s.on("GET", "/v3/api/pay/type_ways", r -> {
            JsonArray types = shop.getAsJsonArray("payTypes").deepCopy();
            String logo = "data:image/png;base64," + Base64.getEncoder().encodeToString(StubServer.resource("img/pay.png"));
            for (JsonElement t : types) {
                for (JsonElement w : t.getAsJsonObject().getAsJsonArray("payWays")) w.getAsJsonObject().addProperty("logo", logo);
            }
            return obj("payTypes", types);
        });
        s.on("POST", "/api/v1/pay/qrcode", r -> createOrder(r, false));
        s.on("POST", "/api/v1/pay/cools/create", r -> createOrder(r, true));
        s.on("POST", "/api/v1/pay/cools/clean", r -> {
            Accounts.User u = r.user();
            return orders.values().removeIf(o -> o.user == u && o.cools && !o.paid);
        });
        s.on("POST", "/api/v1/pay/result", r -> {
            Order o = orders.get(r.field("orderId", "id"));
            if (o == null || o.user != r.user()) throw new Fail(60003, "订单不存在");
            return obj("orderId", o.id, "result", o.paid ? "success" : "waiting", "status", o.paid ? 1 : 0);
        });
        s.on("GET", "/pay/order/{id}", r -> {
            Order o = orders.get(r.path("id"));
            if (o == null) return StubServer.Raw.text(404, "text/plain; charset=utf-8", "订单不存在");
            return StubServer.Raw.text(200, "text/plain; charset=utf-8", "订单 " + o.id + "：" + o.product.get("pName").getAsString()
                    + (o.paid ? " 已支付" : " 待支付。此替代服务器不接入支付服务，无法在此付款。"));
        });
        s.on("POST", "/v4/api/exchange_code", r -> refuseCode());
        s.on("GET", "/v3/api/code/activate", r -> refuseCode());
    }

    private static Object refuseCode() {
        throw new Fail(30001, "兑换码无效或已被使用");
    }

    private JsonArray products(String kind) {
        JsonArray list = new JsonArray();
        for (JsonElement p : shop.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("kind").getAsString().equals(kind)) list.add(p);
        }
        return list;
    }

    private JsonObject createOrder(Req r, boolean cools) {
        Accounts.User u = r.user();
        String code = r.field("pCode");
        JsonObject product = code == null ? null : Accounts.find(shop.getAsJsonArray("products"), "pCode", code);
        if (product == null) throw new Fail(60001, "商品不存在");
        String sign = r.field("sign");
        if (!code.equals(sign) && !URLEncoder.encode(code, StandardCharsets.UTF_8).equals(sign)) throw new Fail(60002, "签名错误");
        Order o = new Order();
        o.id = UUID.randomUUID().toString().replace("-", "");
        o.user = u;
        o.product = product;
        o.cools = cools;
        orders.put(o.id, o);
        String url = server.baseUrl() + "/pay/order/" + o.id;
        return obj("orderId", o.id, "url", url, "data", url);
    }

    boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) return false;
        if (!o.paid) {
            o.paid = true;
            long add = o.product.get("days").getAsLong() * Accounts.DAY, now = server.now();
            if (o.product.get("kind").getAsString().equals("sport")) {
                o.user.tyExpireTime = Math.max(o.user.tyExpireTime, now) + add;
            } else {
                o.user.expireTime = Math.max(o.user.expireTime, now) + add;
            }
        }
        return true;
    }
}
