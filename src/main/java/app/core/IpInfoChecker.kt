package app.core

import android.content.Context
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Asks the IP-info service where this device is ({ip, country, countryCode, city} in the API's
 * envelope). The request goes through RequestInterceptor, so it reaches the configured server
 * (HttpConfig), whatever host the URL names. The answer fills the country and city of the request
 * headers, which stay "unknown" until then, and is reported with the build channel.
 */
object IpInfoChecker {
    private val client by lazy { OkHttpClient.Builder().addInterceptor(RequestInterceptor()).build() }

    @JvmStatic
    fun check(url: String, context: Context, channel: String) {
        AppExecutors.get().execute {
            try {
                val body = client.newCall(Request.Builder().url(url).build()).execute().use { it.body()?.string() }
                val info = (JsonParser().parse(body) as? JsonObject)?.get("data") as? JsonObject ?: return@execute
                val headers = RequestHeaders.buildHeaders(context)
                info.get("countryCode")?.asString?.let { headers["countryCode"] = it }
                info.get("city")?.asString?.let { headers["cityCode"] = RequestHeaders.encodeValue(it) }
                Analytics2.onEvent("ip_info", hashMapOf("channel" to channel, "country" to headers["countryCode"], "city" to headers["cityCode"]))
            } catch (e: Exception) {
                AppLogger.log("IpInfoChecker: " + e.message)
            }
        }
    }
}
