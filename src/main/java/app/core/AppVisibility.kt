package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts the started activities, so the app is visible while one of them is started.
 */
object AppVisibility : Application.ActivityLifecycleCallbacks {
    private var started = 0

    @JvmStatic
    fun isVisible(): Boolean = started > 0

    override fun onActivityStarted(activity: Activity) { started++ }
    override fun onActivityStopped(activity: Activity) { if (started > 0) started-- }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
