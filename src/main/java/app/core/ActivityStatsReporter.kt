package app.core

import android.os.SystemClock

/**
 * Time on screen: a page (activity or fragment) is timed from start/register to stop/unregister,
 * and the span is reported as "page_stay" with the page's class name and whole seconds.
 */
object ActivityStatsReporter {
    private val started = HashMap<Any, Long>()

    @JvmStatic
    fun reportStart(page: Any) {
        started[page] = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun reportStop(page: Any) {
        val start = started.remove(page) ?: return
        val seconds = (SystemClock.elapsedRealtime() - start + 999) / 1000
        Analytics.track("page_stay", mapOf("page_name" to page.javaClass.simpleName, "duration" to seconds))
    }

    @JvmStatic
    fun register(page: Any) = reportStart(page)

    @JvmStatic
    fun unregister(page: Any) = reportStop(page)
}

/** The activities' visible spans, reported like any page. */
object PageTracker {

    @JvmStatic
    fun pageEnter(page: Any) = ActivityStatsReporter.reportStart(page)

    @JvmStatic
    fun pageExit(page: Any) = ActivityStatsReporter.reportStop(page)
}
