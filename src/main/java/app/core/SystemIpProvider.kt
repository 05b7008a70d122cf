package app.core

import android.net.ConnectivityManager
import java.net.Inet4Address

/** The IPv4 address of the active network, as the system reports it. */
object SystemIpProvider {

    fun getIp(): String? {
        val manager = AppContext.getContext().getSystemService(ConnectivityManager::class.java) ?: return null
        return manager.getLinkProperties(manager.activeNetwork)?.linkAddresses
            ?.map { it.address }?.firstOrNull { it is Inet4Address }?.hostAddress
    }
}
