/*
 * Picks a local IPv4 address to report. The getBestLocalIp method scans interfaces that are up and
 * not loopback, drops names that look virtual, and ranks each usable address by interface name. If
 * nothing qualifies or the scan throws, it falls back to getSystemIp, which returns an empty
 * string for blank or reserved values.
 */
package app.core

import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale

object NetworkAddressHelper {

    fun getSystemIp(): String {
        val ip = SystemIpProvider.getIp()
        if (ip.isNullOrBlank() || isReservedAddress(ip)) return ""
        return ip
    }

    fun getBestLocalIp(): String {
        val wifiPrefixes = listOf("wlan", "eth", "en", "ap")
        val virtualPrefixes = listOf("tun", "ppp", "clash", "dummy", "rmnet", "vpn", "lo")
        return try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return getSystemIp()
            val candidates = mutableListOf<Pair<Int, String>>()
            while (interfaces.hasMoreElements()) {
                val iface = interfaces.nextElement()
                if (!iface.isUp || iface.isLoopback) continue
                val name = iface.name?.lowercase(Locale.ROOT) ?: continue
                // These names are matched anywhere in the string, not only as prefixes, so a name
                // containing vpn mid-string is still excluded.
                val isVirtual = virtualPrefixes.any { name.contains(it) }
                if (isVirtual) continue
                val addrs = iface.inetAddresses ?: continue
                while (addrs.hasMoreElements()) {
                    val addr = addrs.nextElement()
                    if (addr.isLoopbackAddress) continue
                    if (addr.isLinkLocalAddress) continue
                    if (addr !is Inet4Address) continue
                    val ip = addr.hostAddress?.trim() ?: ""
                    if (ip.isEmpty()) continue
                    if (isReservedAddress(ip)) continue
                    // Ranking is wlan 0, eth 1, en or ap 2, and any other name 20. Because
                    // minByOrNull keeps the first lowest, wlan0 beats eth0, and ties keep
                    // enumeration order.
                    val priority = if (wifiPrefixes.any { name.startsWith(it) }) {
                        when {
                            name.startsWith("wlan") -> 0
                            name.startsWith("eth") -> 1
                            else -> 2
                        }
                    } else {
                        20
                    }
                    candidates.add(Pair(priority, ip))
                }
            }
            candidates.minByOrNull { it.first }?.second ?: getSystemIp()
        } catch (e: Exception) {
            getSystemIp()
        }
    }

    fun isReservedAddress(ip: String): Boolean {
        if (ip.startsWith("169.254.")) return true
        if (ip.startsWith("198.18.") || ip.startsWith("198.19.")) return true
        return false
    }
}
