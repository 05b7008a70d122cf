package com.zensatro.livestream.iptv.testing

import android.os.Looper
import com.google.gson.JsonParser
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The replacement server, started in-process on a free port for one test, with the app's base URL
 * setting (api.base.url) pointing at it. call speaks to it as another device would (a phone).
 */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start(0)
        System.setProperty("api.base.url", server.baseUrl() + "/")
    }

    override fun after() = server.stop()

    /** One request; answers the body (mostly the JSON envelope). */
    fun call(method: String, path: String, body: String? = null, token: String = "", deviceId: String = "phone-1"): String {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("token", token)
        connection.setRequestProperty("deviceId", deviceId)
        connection.setRequestProperty("hwBrand", "Phone")
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.inputStream.use { it.reader().readText() }
    }

    /** Registers an account from another device; answers its token. */
    fun register(email: String, password: String, deviceId: String = "phone-1"): String {
        call("GET", "/user/v1/getCodeByEmail/$email", deviceId = deviceId)
        val code = server.emailCode(email)
        val answer = call("POST", "/user/v4/register",
            """{"medium":"$email","password":"$password","code":"$code"}""", deviceId = deviceId)
        return JsonParser.parseString(answer).asJsonObject.getAsJsonObject("data").get("token").asString
    }
}

/**
 * Runs the main looper until the condition holds (the app's calls answer on other threads),
 * moving the app's clock on by tickMs each round.
 */
fun waitUntil(timeoutMs: Long = 10_000, tickMs: Long = 0, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(tickMs))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}
