package app.core

import com.jx.global.engine.player.utils.PlayerUtils
import com.zensatro.livestream.iptv.common.bean.Card

/*
 * Small helpers of the VOD player page.
 */

/** The recommended titles of a VOD title, as the detail overlay's cards. */
object RecommendMapper {
    fun toRecommendList(card: List<Card>?): List<Card>? = card?.toList()
}

object TimeUtils {
    /** 65000 gives "01:05"; an hour or more, "1:01:05". */
    fun formatDuration(ms: Long): String = PlayerUtils.stringForTime(ms.toInt())
}

object CollectionUtils {
    fun <T> asList(vararg items: T): List<T> = items.toList()
}

/** The seconds left of a mid-roll ad. */
class AdCountdown(var remainingSeconds: Int)
