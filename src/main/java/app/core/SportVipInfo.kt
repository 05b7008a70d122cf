package app.core

/** The sport VIP line of the account page, from the expiry (seconds) and AppState's clock. */
object SportVipInfo {
    private const val DAY = 24 * 60 * 60

    @JvmStatic
    fun getDesc(): String {
        val expire = SportVipState.getExpireTime()
        val gap = AppState.getCurrentTime() - expire
        return when {
            expire <= 0 || gap > 365L * DAY -> "立即开通体育会员，畅享全部赛事直播"
            gap >= 0 -> "您的体育会员权益已过期${maxOf(1, (gap + DAY - 1) / DAY)}天，续费畅享赛事直播"
            else -> "您的体育会员权益至${DateFormatter.formatDate(expire * 1000)}到期"
        }
    }
}
