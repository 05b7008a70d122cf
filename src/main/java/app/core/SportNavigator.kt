/*
 * Static helpers for the sport section: label lookups for analytics, Activity launches for live
 * play, replay and race date filtering, and gates for the VIP page and the login dialog.
 * trackAndJumpSport ties these together. It logs a sport_play event with the source and match
 * status labels, then picks the live or video player by status. Each launch helper skips a null or
 * empty id after a debug log and passes its extras under fixed keys.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.util.ArrayMap
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.sport.filter.SportRaceDateFilterActivity
import com.zensatro.livestream.iptv.sport.live.SportLivePlayActivity
import com.zensatro.livestream.iptv.sport.video.SportVideoPlayActivity

class SportNavigator {
    companion object {

        /**
         * Maps play source codes 1 to 4 to their Chinese labels; any other value gives "unknow".
         */
        fun getPlaySourceName(source: Int): String {
            return when (source) {
                1 -> {
                    "体育banner"
                }

                2 -> {
                    "热门赛程"
                }

                3 -> {
                    "焦点赛"
                }

                4 -> {
                    "赛程页"
                }

                else -> {
                    "unknow"
                }
            }
        }

        /**
         * Maps the three mode constants to Chinese status labels and anything else to "----".
         */
        fun getCompStatusName(source: Int): String {
            return if (source == ModeAnnotation.ModeConstants.LIVE) {
                "直播中"
            } else if (source == ModeAnnotation.ModeConstants.ENDED) {
                "已结束"
            } else if (source == ModeAnnotation.ModeConstants.NOT_STARTED) {
                "未开始"
            } else {
                "----"
            }
        }

        fun jumpToLivePlay(context: Context, id: String?, name: String?) {
            if (id.isNullOrEmpty()) {
                Logger.debug("jumpLivePlayAc id =null")
                return
            }
            val intent = Intent(context, SportLivePlayActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }

        fun jumpToVideoPlay(context: Context, id: String?, name: String?) {
            if (id.isNullOrEmpty()) {
                Logger.debug("jumpVideoPlayAc id =null")
                return
            }
            val intent = Intent(context, SportVideoPlayActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }

        /**
         * Passes the image under "image", where the player launches pass the name.
         */
        fun jumpToRaceFilter(context: Context, id: String?, image: String?) {
            if (id.isNullOrEmpty()) {
                Logger.debug("jumpRaceFilterAc id =null")
                return
            }
            val intent = Intent(context, SportRaceDateFilterActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("image", image)
            context.startActivity(intent)
        }

        /**
         * Opens the sport VIP page (which asks a logged-out user to log in); a sport VIP has
         * nothing to buy, so nothing opens for one.
         */
        fun openIfLoggedIn(
            context: Context,
            from: String,
            id: String?,
            name: String?
        ) {
            val isVip = SportVipManager.isVip()
            if (isVip) {
                return
            }
            SportVipManager.open(context, from, id, name)
        }

        /**
         * toVip and toLogin are plain aliases for openIfLoggedIn and showLoginDialog.
         */
        fun toVip(context: Context, from: String, id: String?, name: String?) = openIfLoggedIn(context, from, id, name)

        fun toLogin(activity: BaseKtActivity, sure: () -> Unit) = showLoginDialog(activity, sure)

        fun trackAndJumpSport(
            context: Context,
            id: String?,
            isLive: Int,
            name: String?,
            fromType: Int
        ) {
            val data = ArrayMap<String, Any?>()
            data["play_source"] = getPlaySourceName(fromType)
            data["comp_status"] = getCompStatusName(isLive)
            data["comp_name"] = name
            Analytics.trackEvent("sport_play", data)

            // A match that has not started opens the live player, just as a live one does. A
            // status matching none of the three constants is still tracked but opens nothing.
            if (isLive == ModeAnnotation.ModeConstants.LIVE) {
                jumpToLivePlay(context, id, name)
            } else if (isLive == ModeAnnotation.ModeConstants.ENDED) {
                jumpToVideoPlay(context, id, name)
            } else if (isLive == ModeAnnotation.ModeConstants.NOT_STARTED) {
                jumpToLivePlay(context, id, name)
            }
        }

        /**
         * Confirm runs the caller's callback first, then starts login with sport and favorites
         * labels, then dismisses the dialog. Cancel only dismisses.
         */
        fun showLoginDialog(activity: BaseKtActivity, sure: () -> Unit) {
            LogoutDialog.newInstance().apply {
                setListener(object : LogoutDialog.LogoutDialogListener {
                    override fun onConfirm() {
                        sure()
                        HomeLogoutReporter.jumpToLogin("体育", "收藏", activity)
                        dismiss()
                    }

                    override fun cancel() {
                        dismiss()
                    }
                })
            }.showDialog(activity.obtainFragmentManager(), "sport_collect_login")

        }
    }
}
