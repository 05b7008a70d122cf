package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Sends a logged-out user to the login page, reporting where the request came from (page and
 * source, e.g. "启动" / "自动启动").
 */
object HomeLogoutReporter {

    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun report(page: String?, source: String?, context: Context) {
        Analytics.track("login_from", mapOf("page" to page, "source" to source))
        val intent = Intent().setClassName(context, "com.zensatro.livestream.iptv.user.login.LoginActivity")
            .putExtra("loginfrom", page)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun toLogin(page: String?, source: String?, context: Context) = report(page, source, context)

    @JvmStatic
    fun jumpToLogin(page: String?, source: String?, context: Context) = report(page, source, context)

    @JvmStatic
    fun onLoginClick(page: String?, source: String?, context: Context) = report(page, source, context)

    @JvmStatic
    fun startLogin(page: String?, source: String?, context: Context) = report(page, source, context)
}

/** The login page opener, as the player pages call it. */
typealias LoginLauncher = HomeLogoutReporter
