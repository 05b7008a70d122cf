package com.zensatro.livestream.iptv.testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.AuthManager
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The replacement server, started in-process on a free port for one test, with the app's base URL
 * setting (api.base.url) pointing at it. call speaks to it as another device would (a phone);
 * login/signIn register an account there and sign the app in with it.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start(0)
        System.setProperty("api.base.url", server.baseUrl() + "/")
    }

    override fun after() {
        AuthManager.getInstance().setToken("")
        System.clearProperty("api.base.url")
        server.stop()
    }

    /** One request; answers the body (mostly the JSON envelope). */
    fun call(method: String, path: String, body: String? = null, token: String? = "", deviceId: String = "phone-1"): String {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("token", it) }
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
    fun register(email: String, password: String = "password1", deviceId: String = "phone-1"): String {
        call("GET", "/user/v1/getCodeByEmail/$email", deviceId = deviceId)
        val code = server.emailCode(email)
        val answer = call("POST", "/user/v4/register",
            """{"medium":"$email","password":"$password","code":"$code"}""", deviceId = deviceId)
        return JsonParser.parseString(answer).asJsonObject.getAsJsonObject("data").get("token").asString
    }

    /** A new account, logged in on this TV; answers its token. */
    fun login(email: String = "fan@example.com"): String =
        register(email, "secret123").also { AuthManager.getInstance().setToken(it) }

    /** A new account of its own, signed in on this TV; answers its token. */
    fun signIn(): String = login("user${System.nanoTime()}@test.example")

    /** Runs the main looper for the given seconds of its clock, the app's requests answering. */
    fun runFor(seconds: Long) {
        repeat((seconds * 10).toInt()) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
    }

    /** waitUntil, the main looper's clock moving on 100 ms a round. */
    fun waitUntil(seconds: Long = 20, done: () -> Boolean) =
        com.zensatro.livestream.iptv.testing.waitUntil(seconds * 1000, 100, done)

    /** One request that must succeed; answers the envelope's data. */
    fun data(method: String, path: String, token: String = "", body: String? = null): JsonElement? {
        val answer = JsonParser.parseString(call(method, path, body, token)).asJsonObject
        check(answer.get("code").asInt == 0) { "$method $path: $answer" }
        return answer.get("data")
    }
}

/** Every text the user sees under the view. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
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
