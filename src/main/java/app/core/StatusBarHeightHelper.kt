/*
 * Reads two device facts: the status bar's height in pixels, from the system dimension resource,
 * and whether the active network uses a VPN. Each returns 0 or false when the system has no
 * answer.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object StatusBarHeightHelper {

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Whether the active network runs through a VPN. */
    @JvmStatic
    fun isVpnUsed(context: Context): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        // With no active network the capabilities come back null, so the answer is false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }
}
