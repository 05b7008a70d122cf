/*
 * Runs the app's API clients against a JDK HttpServer on a free local port, which answers fixed
 * JSON by path and 404 otherwise. Each request is logged as "METHOD path token=… tag=…" so tests
 * can check routing and headers. The base URL system property points at this server before each
 * test and is cleared after it. Repository calls report through the Result callback, which polls
 * the main looper until onSuccess or onFail arrives. The tests cover a suspend call, the routing
 * of network calls versus device calls in the repository, a login-expired answer, and operate
 * images stored by type.
 */
package app.core

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.zensatro.livestream.iptv.common.model.bean.TabData
import com.zensatro.livestream.iptv.common.model.bean.UserInfo
import com.zensatro.livestream.iptv.common.model.repository.DataCallback
import com.zensatro.livestream.iptv.common.model.repository.ULiveTvDataRepository
import java.net.InetSocketAddress
import java.util.Collections
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's API clients against a local server named by the api.base.url setting: requests go
 * there with the session headers, answers are read through the beans' keys, and the repository
 * facade routes device-only calls away from the network.
 */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    /**
     * Recreated for every test, so every test gets its own port.
     */
    private lateinit var server: HttpServer
    /**
     * Synchronized because the handler adds from server threads while the test thread reads.
     */
    private val requests: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * Path-to-body table. The user detail answer carries code 10018, which the expired-login test
     * relies on.
     */
    private val answers = mapOf(
        "/v3/api/pay/type_ways" to """{"code":0,"msg":"","data":{"payTypes":[{"type":2,"status":1,"payWays":[{"payWay":"card","payWayName":"Card"}]}]}}""",
        "/v3/api/dianbo/tabs" to """{"code":0,"msg":"","data":{"tabs":[{"id":7,"name":"电影"}]}}""",
        "/user/v1/detail" to """{"code":10018,"msg":"token invalid","data":null}""",
        "/log" to """{}""",
        "/v3/api/config/operate" to """{"code":0,"msg":"","data":[{"type":1,"img":"http://i/1.png"},{"type":3,"img":"http://i/3.png"}]}""",
    )

    @Before
    fun startServer() {
        // Port 0 lets the OS pick a free port. The real port is read back when the base URL is
        // set.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // A header that is absent prints as null. The suspend-call test asserts this for the
            // tag header.
            requests.add("${exchange.requestMethod} $path token=${exchange.requestHeaders.getFirst("token")} " +
                    "tag=${exchange.requestHeaders.getFirst("tg_net_domain_header_key")}")
            val body = (answers[path] ?: "").toByteArray()
            // An unknown path gets 404 with an empty body. A known path gets 200 and the body's
            // exact length.
            exchange.sendResponseHeaders(if (answers.containsKey(path)) 200 else 404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Set only after start, because the bound port is not known before that.
        System.setProperty(HttpConfig.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopServer() {
        // Cleared before the server stops, so no later test is pointed at a closed port.
        System.clearProperty(HttpConfig.BASE_URL_PROPERTY)
        server.stop(0)
    }

    /**
     * Records "ok" plus the data on success, or "fail:code:msg" on failure. Tests compare these
     * strings.
     */
    private class Result<T> : DataCallback<T> {
        var value: String? = null
        override fun onSuccess(data: T) {
            value = "ok"
            last = data
        }

        override fun onFail(code: Int, msg: String) {
            value = "fail:$code:$msg"
        }

        var last: T? = null

        /**
         * Polls up to 500 times with 10 ms sleeps, about 5 s. It idles the main looper on each
         * turn so that callbacks posted there run. If nothing arrives, value!! throws and the test
         * fails.
         */
        fun await(): String {
            for (i in 0 until 500) {
                if (value != null) break
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return value!!
        }
    }

    @Test
    fun suspendCallReadsTheBeanKeysFromTheConfiguredServer() {
        AuthManager.getInstance().setToken("tok1")
        // getPayTypes is a suspend function, so runBlocking waits for it here.
        val response = runBlocking { ApiRegistry.thirdApi.getPayTypes() }
        assertTrue(response.isSuccess)
        val payType = response.data!!.payTypes[0]
        assertEquals(2, payType.type)
        assertEquals("Card", payType.payWays[0].payWayName)
        // Exactly one request: the token header carries the token set above, and no tag header is
        // sent.
        assertEquals("GET /v3/api/pay/type_ways token=tok1 tag=null", requests.single())
    }

    @Test
    fun repositoryRoutesNetworkAndDeviceCalls() {
        val tabs = Result<TabData>()
        ULiveTvDataRepository.getInstance().getHomeTabs(tabs)
        assertEquals("ok", tabs.await())
        // The tab id arrives as a Long: 7 in the JSON reads back as 7L.
        assertEquals(7L, tabs.last!!.tabs[0].id)

        // The play log names its own host: it still reaches the configured server.
        val log = Result<Any>()
        ULiveTvDataRepository.getInstance().uploadPlayLog(RequestBody.create(MediaType.get("application/json"), "{}"), log)
        assertEquals("ok", log.await())

        // Device-only calls never reach the server.
        val saved = Result<Boolean>()
        ULiveTvDataRepository.getInstance().addPlayDefine("1080P", saved)
        saved.await()
        val define = Result<String>()
        ULiveTvDataRepository.getInstance().getPlayDefine(define)
        define.await()
        assertEquals("1080P", define.last)
        // Only these two requests reached the server, so saving and reading the play definition
        // stayed on the device.
        assertEquals(listOf("GET /v3/api/dianbo/tabs", "POST /log"), requests.map { it.substringBefore(" token") })
    }

    @Test
    fun expiredLoginClearsTheSession() {
        AuthManager.getInstance().setToken("old")
        val user = Result<UserInfo>()
        ULiveTvDataRepository.getInstance().getUserInfo(user)
        // The message is the app's own text for code 10018, not the server's "token invalid".
        assertEquals("fail:10018:登录失效", user.await())
        // Besides failing the call, code 10018 clears the stored token.
        assertFalse(AuthManager.getInstance().isLoggedIn)
    }

    @Test
    fun operateImagesAreStoredByType() {
        // The config is stored asynchronously. The loop waits up to about 5 s for the last
        // expected key.
        ApiRegistry.loadDefaultImageConfig()
        for (i in 0 until 500) {
            if (PreferenceStore2.getString("key_tg_group_image") != null) break
            Thread.sleep(10)
        }
        assertEquals("http://i/1.png", PreferenceStore2.getString("key_live_source_fail_image"))
        assertEquals("http://i/3.png", PreferenceStore2.getString("key_tg_group_image"))
        // The answer has no entry for this key's type, so it stays unset.
        assertEquals(null, PreferenceStore2.getString("key_vod_need_vip_image"))
    }
}
