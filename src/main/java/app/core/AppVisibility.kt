/*
 * Tells whether any of the application's activities is started by counting started and stopped
 * callbacks; the other callbacks do nothing. isVisible reads the counter of the instance held in
 * App.instance.visibility.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zensatro.livestream.iptv.App

/**
 * Counts the application's started activities, so the app is visible while one of them is started.
 */
class AppVisibility : Application.ActivityLifecycleCallbacks {
    private var started = 0

    companion object {
        @JvmStatic
        fun isVisible(): Boolean = App.instance.visibility.started > 0
    }

    override fun onActivityStarted(activity: Activity) { started++ }
    /**
     * The floor at zero stops a stop callback with no counted start from pushing the count below
     * zero.
     */
    override fun onActivityStopped(activity: Activity) { if (started > 0) started-- }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
