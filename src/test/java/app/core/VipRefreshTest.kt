/*
 * Runs a local HTTP server on a free port that answers the user-detail path with a VIP window from
 * now until one day later and a zero tyExpireTime. It points HttpConfig's base-URL property at
 * that server. The test then checks that marking AppState as paid leads to a fetch whose answer
 * turns VIP on in AppState and UserSession, leaves SportVipManager off, and reaches a registered
 * listener with a single true.
 */
package app.core

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** After a payment the VIP state is fetched again from the server and the screens hear the change. */
@RunWith(RobolectricTestRunner::class)
class VipRefreshTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Epoch seconds; expireTime lies 86400 seconds ahead, so the account counts as VIP.
        val now = System.currentTimeMillis() / 1000
        createContext("/user/v1/detail") { exchange ->
            val body = """{"code":0,"msg":"","data":{"id":5,"name":"tv","time":$now,"expireTime":${now + 86400},"tyExpireTime":0}}"""
                .toByteArray()
            // The declared length is the body's exact byte count, so the client reads the whole
            // JSON.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
        // This is set after start(), when address.port holds the port the system picked.
        System.setProperty(HttpConfig.BASE_URL_PROPERTY, "http://127.0.0.1:${address.port}/")
    }

    @After
    fun stop() {
        System.clearProperty(HttpConfig.BASE_URL_PROPERTY)
        server.stop(0)
    }

    @Test
    fun paymentRefreshTurnsTheVipOn() {
        val heard = mutableListOf<Boolean>()
        val listener = object : OnChangeListener {
            override fun onChanged(isCollect: Boolean) {
                heard.add(isCollect)
            }
        }
        AppState.addListener(listener)
        AuthManager.getInstance().setToken("paid-user")
        assertFalse(AppState.isVip())
        AppState.setPaid(true)
        // Polls at most 300 rounds of 10 ms, about 3 s. Each round idles the main looper so
        // callbacks posted there run, and the loop stops once a change is heard.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (heard.isNotEmpty()) break
            Thread.sleep(10)
        }
        // The listener is removed before the asserts, so a failure does not leave it registered in
        // the shared AppState.
        AppState.removeListener(listener)
        assertEquals(listOf(true), heard)
        assertTrue(AppState.isVip() && UserSession.getInstance().isVip())
        assertFalse(SportVipManager.isSportVip())
    }
}
