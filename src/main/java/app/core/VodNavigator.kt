/*
 * Opens the player for live or on-demand content. The two ChannelApi instances are built when the
 * object is first used, from PlayerSdkInit's and PaySdkInit's Retrofit respectively.
 */
package app.core

import android.content.Context
import com.zensatro.livestream.iptv.player.vod.VodActivity
import com.therouter.TheRouter

object VodNavigator {

    val vodApi: ChannelApi = PlayerSdkInit.getRetrofit().create(ChannelApi::class.java)

    val liveApi: ChannelApi = PaySdkInit.getRetrofit().create(ChannelApi::class.java)

    /**
     * 启动播放器
     * @param context 上下文
     * @param isLive true=直播, false=点播
     * @param id 直播cid 或 点播vid
     * @param from 来源，默认"收藏"
     */
    fun openPlayer(context: Context, isLive: Boolean, id: Long, from: String = "收藏") {
        // Live playback goes through the router and does nothing while UserSession has live
        // disabled; routing errors are printed, not thrown.
        if (isLive) {
            // 直播：通过路由打开直播播放器
            if (!UserSession.getInstance().isLiveDisabled()) {
                try {
                    TheRouter.build("live/player")
                        .withString("cid", id.toString())
                        .withString("key_from", from)
                        .navigation(context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            VodActivity.LAUNCHER.launch(context, id, from, "")
        }
    }
}
