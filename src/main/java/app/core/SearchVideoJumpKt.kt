/*
 * Opens a search result, either through the live player route or through VodActivity. It then logs
 * a search_click event and, when a lifecycle owner is given, uploads the play in that owner's
 * lifecycleScope.
 */
package app.core

import android.content.Context
import com.zensatro.livestream.iptv.player.vod.VodActivity
import com.therouter.TheRouter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.HashMap

val searchApi: SearchApi = PaySdkInit.instance().create(SearchApi::class.java)

fun jumpVideoPlay(
    context: Context,
    scope: LifecycleOwner?,
    isLive: Boolean,
    contentId: Long,
    contentName: String?,
    from: String = "搜索"
) {
    // A restricted account gets only a toast: there is no navigation, no event and no upload.
    if (isLive) {
        if (AuthManager.instance().isRestricted) {
            ToastUtil.show("该渠道暂不支持直播")
            return
        }
        TheRouter
            .build("live/player")
            .withString("cid", contentId.toString())
            .withString("key_from", from)
            .navigation(context)
    } else {
        VodActivity.LAUNCHER.launch(context, contentId, from)
    }

    val params = HashMap<String, Any>()
    params["content_name"] = contentName ?: ""
    params["content_type"] = if (isLive) "直播" else "点播"
    Analytics.logEvent("search_click", params)

    if (scope != null) {
        scope.lifecycleScope.launch {
            try {
                // Live ids get a z prefix and others a d, so content 42 is sent as z42 or d42.
                // Failures are only printed.
                val eventKey = if (isLive) "z$contentId" else "d$contentId"
                searchApi.uploadSearchPlay(eventKey)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
