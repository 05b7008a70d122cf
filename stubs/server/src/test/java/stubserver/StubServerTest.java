package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The replacement server's rules, over HTTP as the app calls them. */
public class StubServerTest {
    private final HttpClient client = HttpClient.newHttpClient();
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String method, String path, String token, String body) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.baseUrl() + path)).header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (token != null) b.header("token", token);
        return JsonParser.parseString(client.send(b.build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    private JsonObject data(JsonObject envelope) {
        assertEquals(envelope.toString(), 0, envelope.get("code").getAsInt());
        return envelope.get("data").getAsJsonObject();
    }

    private String register(String email) throws Exception {
        call("GET", "/user/v1/getCodeByEmail/" + email, null, null);
        return data(call("POST", "/user/v4/register", null, "{\"medium\":\"" + email + "\",\"password\":\"secret123\",\"code\":\""
                + server.emailCode(email) + "\"}")).get("token").getAsString();
    }

    @Test
    public void registerAndLoginErrors() throws Exception {
        String token = register("ann@example.com");
        assertEquals("ann@example.com", data(call("GET", "/user/v1/detail", token, null)).get("email").getAsString());
        assertEquals(0, call("GET", "/user/v1/exist/ann@example.com", null, null).get("code").getAsInt());
        assertEquals(20005, call("GET", "/user/v1/exist/zed@example.com", null, null).get("code").getAsInt());
        assertEquals(20002, call("POST", "/user/v4/quickRegister", null, "{\"medium\":\"ann@example.com\",\"password\":\"secret123\"}").get("code").getAsInt());
        call("GET", "/user/v1/getCodeByEmail/bob@example.com", null, null);
        assertEquals(20003, call("POST", "/user/v4/register", null, "{\"medium\":\"bob@example.com\",\"password\":\"secret123\",\"code\":\"x\"}").get("code").getAsInt());
        assertEquals(20012, call("GET", "/user/v1/getCodeByEmail/bob@example.com", null, null).get("code").getAsInt());
        assertEquals(20006, call("POST", "/user/v1/login", null, "{\"medium\":\"ann@example.com\",\"password\":\"wrong-pass\"}").get("code").getAsInt());
        assertEquals(20005, call("POST", "/user/v1/login", null, "{\"medium\":\"nobody@example.com\",\"password\":\"secret123\"}").get("code").getAsInt());
        assertEquals(20004, call("POST", "/user/v4/quickRegister", null, "{\"medium\":\"c@example.com\",\"password\":\"short\"}").get("code").getAsInt());
        assertEquals(10001, call("GET", "/user/v1/detail", null, null).get("code").getAsInt());
    }

    @Test
    public void removedDeviceLosesItsLogin() throws Exception {
        String tv = register("dee@example.com");
        String phone = data(call("POST", "/user/v1/login", null, "{\"medium\":\"dee@example.com\",\"password\":\"secret123\"}")).get("token").getAsString();
        assertEquals(2, data(call("GET", "/user/v1/detail", phone, null)).getAsJsonArray("allLogin").size());
        assertEquals(0, call("POST", "/user/v1/logoff", phone, "{\"token\":\"" + tv + "\"}").get("code").getAsInt());
        assertEquals(StubServer.LOGIN_EXPIRED, call("GET", "/user/v1/detail", tv, null).get("code").getAsInt());
        assertEquals(1, data(call("GET", "/user/v1/detail", phone, null)).getAsJsonArray("allLogin").size());
    }

    @Test
    public void favouritesArePerUserAndPaged() throws Exception {
        String a = register("fa@example.com"), b = register("fb@example.com");
        for (String cid : new String[]{"1001", "2001", "3001"}) call("POST", "/user/v1/dianbo/collect", a, "{\"id\":" + cid + "}");
        JsonObject first = data(call("GET", "/user/v1/dianbo/collect?pageNo=1&pageSize=2", a, null));
        assertEquals(3, first.get("total").getAsInt());
        assertEquals(3001, first.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsLong());
        assertEquals(1, data(call("GET", "/user/v1/dianbo/collect?pageNo=2&pageSize=2", a, null)).getAsJsonArray("data").size());
        assertEquals(0, data(call("GET", "/user/v1/dianbo/collect?pageNo=1&pageSize=30", b, null)).get("total").getAsInt());
        assertTrue(data(call("GET", "/v4/api/dianbo/collection/1001", a, null)).get("isFavorite").getAsBoolean());
        assertFalse(data(call("GET", "/v4/api/dianbo/collection/1001", b, null)).get("isFavorite").getAsBoolean());
        call("DELETE", "/user/v1/dianbo/collect?id=1001", a, null);
        assertEquals(2, data(call("GET", "/user/v1/dianbo/collect?pageNo=1&pageSize=30", a, null)).get("total").getAsInt());
        assertEquals(40402, call("POST", "/user/v1/dianbo/collect", a, "{\"id\":42}").get("code").getAsInt());
    }

    @Test
    public void historyIsKeptNewestFirstAndCleared() throws Exception {
        String t = register("hi@example.com");
        call("POST", "/user/v1/dianbo/record", t, "{\"cid\":2001,\"eid\":2001003,\"num\":3,\"playProgress\":95}");
        call("POST", "/user/v1/dianbo/record", t, "{\"cid\":1002,\"playProgress\":10}");
        call("POST", "/user/v1/dianbo/record", t, "{\"cid\":2001,\"eid\":2001004,\"num\":4,\"playProgress\":5}");
        JsonObject page = data(call("GET", "/user/v5/dianbo/record?pageNo=1&pageSize=30", t, null));
        assertEquals(2, page.get("total").getAsInt());
        assertEquals(2001, page.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsLong());
        assertEquals(4, data(call("GET", "/user/v1/dianbo/recordByCid?cid=2001", t, null)).get("num").getAsInt());
        call("DELETE", "/user/v5/dianbo/all/record", t, null);
        assertEquals(0, data(call("GET", "/user/v5/dianbo/record?pageNo=1&pageSize=30", t, null)).get("total").getAsInt());
    }

    @Test
    public void searchMatchesNamesAndPeople() throws Exception {
        JsonArray mist = data(call("GET", "/v3/api/home/searchWord?word=%E8%BF%B7%E9%9B%BE", null, null)).getAsJsonArray("data");
        assertEquals(1, mist.size());
        assertEquals(2001, mist.get(0).getAsJsonObject().get("id").getAsLong());
        JsonObject actor = data(call("GET", "/v3/api/home/searchWord?word=anna", null, null));
        assertEquals("1", actor.get("total").getAsString());
        JsonArray channels = data(call("GET", "/v3/api/home/searchWord?word=%E5%8D%AB%E8%A7%86", null, null)).getAsJsonArray("data");
        assertEquals(3, channels.size());
        assertEquals(0, channels.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals("0", data(call("GET", "/v3/api/home/searchWord?word=%20", null, null)).get("total").getAsString());
    }

    @Test
    public void ordersStayUnpaidOverHttp() throws Exception {
        String t = register("pay@example.com"), other = register("other@example.com");
        String order = data(call("POST", "/api/v1/pay/qrcode", t, "{\"pCode\":\"VIP_M1\",\"sign\":\"VIP_M1\",\"payWay\":0}")).get("orderId").getAsString();
        String body = "{\"orderId\":\"" + order + "\"}";
        assertEquals("waiting", data(call("POST", "/api/v1/pay/result", t, body)).get("result").getAsString());
        assertEquals(60003, call("POST", "/api/v1/pay/result", other, body).get("code").getAsInt());
        assertEquals(60002, call("POST", "/api/v1/pay/qrcode", t, "{\"pCode\":\"VIP_M1\",\"sign\":\"VIP_Y1\"}").get("code").getAsInt());
        assertTrue(server.markPaid(order));
        assertEquals("success", data(call("POST", "/api/v1/pay/result", t, body)).get("result").getAsString());
        assertTrue(data(call("GET", "/user/v1/detail", t, null)).get("expireTime").getAsLong() > (System.currentTimeMillis() + 29 * Accounts.DAY) / 1000);
    }

    @Test
    public void redeemCodesAreRefused() throws Exception {
        String t = register("code@example.com");
        assertNotEquals(0, call("POST", "/v4/api/exchange_code", t, "{\"code\":\"ABCDEFGHIJKL\"}").get("code").getAsInt());
        assertNotEquals(0, call("GET", "/v3/api/code/activate?code=ABCDEFGHIJKL", t, null).get("code").getAsInt());
        assertEquals(0, data(call("GET", "/user/v1/detail", t, null)).get("expireTime").getAsLong());
    }

    @Test
    public void pointsPayForMembershipDaysOnce() throws Exception {
        String t = register("jf@example.com");
        assertEquals(100, data(call("GET", "/user/v1/points", t, null)).get("minePoints").getAsInt());
        assertEquals(110, data(call("POST", "/user/v1/points/task", t, "{\"code\":1}")).get("minePoints").getAsInt());
        assertEquals(50002, call("POST", "/user/v1/points/task", t, "{\"code\":1}").get("code").getAsInt());
        assertEquals(50003, call("POST", "/user/v1/points/exchange", t, "{\"id\":2}").get("code").getAsInt());
        assertEquals(10, data(call("POST", "/user/v1/points/exchange", t, "{\"id\":1}")).get("minePoints").getAsInt());
    }
}
