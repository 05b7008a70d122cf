package com.zensatro.livestream.iptv.testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.AuthManager
import app.core.HttpConfig
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubserver.StubServer

/**
 * The replacement server for one test, with the app's base URL setting pointed at it. It also
 * does what the user's phone would (its own calls to the server), and waits for the app's answers.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer
    private val http = OkHttpClient()

    override fun before() {
        server = StubServer.start(0)
        System.setProperty(HttpConfig.BASE_URL_PROPERTY, server.baseUrl() + "/")
    }

    override fun after() {
        System.clearProperty(HttpConfig.BASE_URL_PROPERTY)
        server.stop()
    }

    /** A call to the server outside the app; the answer's data (a failed call fails the test). */
    fun call(method: String, path: String, token: String? = null, json: String? = null): JsonElement? {
        val body = json?.let { RequestBody.create(MediaType.get("application/json"), it) }
        val request = Request.Builder().url(server.baseUrl() + path).method(method, body)
        token?.let { request.header("token", it) }
        val answer = http.newCall(request.build()).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
        if (answer.get("code").asInt != 0) fail("$method $path: $answer")
        return answer.get("data")
    }

    /** A new account, logged in on this TV; its token. */
    fun login(email: String = "fan@example.com"): String {
        val token = call("POST", "/user/v4/quickRegister", json = """{"medium":"$email","password":"secret123"}""")!!
            .asJsonObject.get("token").asString
        AuthManager.getInstance().setToken(token)
        return token
    }

    /**
     * Runs the main looper, its clock on by 10 ms a turn, until the condition holds; the app's
     * answers come from other threads.
     */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    companion object {
        /** Every text the user sees under the view. */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
