package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * The sport VIP: held while its expiry (seconds) is ahead of the server clock. It is offered where
 * the channel sells it (not the swoosh channel) and while the server's member permission is on.
 */
object SportVipManager {

    @JvmStatic
    fun isSportVip(): Boolean = AppState.isLoggedIn() && AppState.getSportExpireTime() > AppState.getCurrentTime()

    @JvmStatic
    fun isVip(): Boolean = isSportVip()

    @JvmStatic
    fun isSupported(): Boolean = !AuthManager.getInstance().isSwooshChannel

    @JvmStatic
    fun isAvailable(): Boolean = isSupported() && StateListeners.isEnabled()

    @JvmStatic
    fun isSportVipEnabled(): Boolean = isAvailable()

    @JvmStatic
    fun isShowSportVip(): Boolean = isAvailable()

    @JvmStatic
    fun openSportVip(context: Context, from: String?, resourceId: String?, resourceName: String?) {
        val intent = Intent().setClassName(context, "com.zensatro.livestream.iptv.sport.vip.SportVipActivity")
            .putExtra("sport_from", from)
            .putExtra("sport_resource_id", resourceId)
            .putExtra("sport_resource_name", resourceName)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun open(context: Context, from: String?, resourceId: String?, resourceName: String?) =
        openSportVip(context, from, resourceId, resourceName)
}
