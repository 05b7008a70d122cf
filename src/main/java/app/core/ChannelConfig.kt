package app.core

import android.content.pm.PackageManager
import android.os.Bundle

/**
 * The build channel and its switches, read from the manifest's application meta-data: CHANNEL and
 * APP_ID are strings, every other name a boolean switch that is off when absent.
 */
object ChannelConfig {

    private fun metaData(): Bundle {
        val context = AppContext.getContext()
        return context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            ?: Bundle()
    }

    @JvmStatic
    fun flag(name: String): Boolean = metaData().getBoolean(name)

    @JvmStatic
    fun value(name: String): String = metaData().get(name)?.toString().orEmpty()

    @get:JvmName("channelName")
    val channel: String
        get() = value("CHANNEL")

    @JvmStatic
    fun getChannel(): String = channel

    @JvmStatic
    fun getChannelCode(): String = channel

    @JvmStatic
    fun getConfig(): String = channel

    @JvmStatic
    fun isMars(): Boolean = flag("MARS")

    @JvmStatic
    fun isMarsChannel(): Boolean = isMars()

    @JvmStatic
    fun isEnabled(): Boolean = flag("PLAIN_VIP_PROMPT")

    @JvmStatic
    fun isHiddenChannel(): Boolean = flag("HIDE_EXCHANGE")
}
