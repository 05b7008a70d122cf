package com.zensatro.livestream.iptv.testing

import android.os.Looper
import app.core.AuthManager
import app.core.HttpConfig
import com.google.gson.JsonParser
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The replacement server for one test, the app's base-URL setting pointed at it, and a freshly
 * registered account signed in on the app (signIn).
 */
class StubSession : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start(0)
        System.setProperty(HttpConfig.BASE_URL_PROPERTY, server.baseUrl() + "/")
    }

    override fun after() {
        AuthManager.getInstance().setToken("")
        System.clearProperty(HttpConfig.BASE_URL_PROPERTY)
        server.stop()
    }

    /** Registers a new account on the server (as the phone would) and signs the app in with it. */
    fun signIn(): String {
        val token = register("user${System.nanoTime()}@test.example")
        AuthManager.getInstance().setToken(token)
        return token
    }

    /** Registers an account on the server as the phone would (signed in there); its token. */
    fun register(email: String, password: String = "password1"): String {
        val body = """{"medium":"$email","password":"$password"}"""
        return JsonParser.parseString(call("POST", "/user/v4/quickRegister", body, null))
            .asJsonObject.getAsJsonObject("data").get("token").asString
    }

    /** A request of the test's own (as the phone or a payment would make it); the answer's text. */
    fun call(method: String, path: String, body: String?, token: String?): String {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("token", it) }
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.bufferedReader().use { it.readText() }
    }

    /** Runs the main looper for the given seconds of its clock, the app's requests answering. */
    fun runFor(seconds: Long) {
        repeat((seconds * 10).toInt()) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Runs the main looper (its clock moving on) while the app's requests answer, until done. */
    fun waitUntil(seconds: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }
}
