package app.core

import android.util.Log

/**
 * Analytics events: each event with its parameters goes to logcat under the tag "Analytics"; no
 * analytics service is part of this app.
 */
object Analytics {

    @JvmStatic
    fun track(event: String, params: Map<String, *>?) {
        Log.i("Analytics", "$event ${params.orEmpty()}")
    }

    @JvmStatic
    fun trackEvent(event: String, params: Map<String, *>?) = track(event, params)

    @JvmStatic
    fun logEvent(event: String, params: Map<String, *>?) = track(event, params)

    @JvmStatic
    fun onEvent(event: String, params: Map<String, *>?) = track(event, params)

    @JvmStatic
    fun report(event: String, params: Map<String, *>?) = track(event, params)

    @JvmStatic
    fun reportEvent(event: String, params: Map<String, *>?) = track(event, params)
}

/** The same events under the names the start-up, user and player screens use. */
object Analytics2 {

    @JvmStatic
    fun onEvent(event: String, params: Map<String, *>?) = Analytics.track(event, params)

    @JvmStatic
    fun logEvent(event: String, params: Map<String, *>?) = Analytics.track(event, params)

    /** An event with one value, e.g. the name of the clicked tab. */
    @JvmStatic
    fun logEvent(event: String, value: String?) = Analytics.track(event, mapOf("value" to value))

    @JvmStatic
    fun logEventMap(event: String, params: Map<String, *>?) = Analytics.track(event, params)

    @JvmStatic
    fun track(event: String, params: Map<String, *>?) = Analytics.track(event, params)

    @JvmStatic
    fun trackEvent(event: String, params: Map<String, *>?) = Analytics.track(event, params)
}

object AnalyticsTracker {

    @JvmStatic
    fun logEvent(event: String, value: String?) = Analytics2.logEvent(event, value)
}
