/*
 * Process-wide membership state: a remaining-days count and a VIP-active flag are kept in the
 * object and read or written through a single MemberStateAccessor. The accessor also builds the
 * login text and the membership banner text. vipHint chooses its text from channel, login and VIP
 * flags and from the gap between the current time and the VIP expiry time, both handled as
 * seconds. getVipDesc and remainDaysText both return that same vipHint text.
 */
package app.core

object MemberState {
    val accessor = MemberStateAccessor()

    @JvmStatic
    fun getVipDesc(): String = accessor.vipHint

    /**
     * Private, so the accessor's setters (setRemainDays, and setJfCount through it) are its only
     * writers.
     */
    private var remainDays = 0

    private var vipActive = false

    fun remainDaysText(): String = accessor.vipHint

    class MemberStateAccessor {
        val remainDays: Int
            get() {
                return MemberState.remainDays
            }

        val loginHint: String
            get() {
                // Logged in gives the user name, or an empty string when that is null; logged out
                // gives a fixed prompt.
                return if (AuthManager.getInstance().isLogin()) AuthManager.getInstance().getUserName() ?: "" else "登录后将同步多端观看记录"
            }

        val vipHint: String
            get() {
                // This check comes first, so a logged-in user on an enabled channel gets the
                // purchase prompt even when VIP.
                if (ChannelConfig.isEnabled() && AuthManager.getInstance().isLogin()) {
                    return "立即开通影视会员，解锁影视会员权益"
                }
                if (AuthManager.getInstance().isVip() && AuthManager.getInstance().isLogin()) {
                    return if (AppState.getCurrentTime() - AppState.getVipExpireTime() >= 0) 
                        "立即开通影视会员，解锁全部会员权益" else "您已开通影视会员，尊享会员权益"
                }
                // Positive means expiry has passed: now 1,000,000 with expiry 913,600 gives
                // 86,400, one day past.
                val remainTime = AppState.getCurrentTime() - AppState.getVipExpireTime()
                return if (remainTime >= 0) {
                    // An expiry of 0 or less means none is recorded, which falls through to the
                    // purchase prompt.
                    if (AppState.getVipExpireTime() > 0) {
                        // Days since expiry as a float; anything under one day shows 1 and other
                        // values round up (1.2 shows 2), while more than 365 days reverts to the
                        // purchase prompt.
                        val remainSeconds = remainTime * 1f / 86400
                        if (remainSeconds > 365) {
                            "立即开通影视会员，解锁影视会员权益"
                        } else {
                            "您的影视会员权益已过期${kotlin.math.ceil(if (remainSeconds < 1) 1.0 else remainSeconds.toDouble()).toInt()}天，续费尊享会员体验"
                        }
                    } else {
                        "立即开通影视会员，解锁影视会员权益"
                    }
                } else {
                    // Seconds still left before expiry.
                    val secondsRemain = remainTime * -1
                    // More than 3 days (259,200 s) left shows the expiry date; the seconds value
                    // is multiplied by 1000 for the formatter.
                    if (secondsRemain > 3 * 24 * 60 * 60) {
                        val durationStr = "您的影视会员权益至${DateFormatter.formatDate(AppState.getVipExpireTime() * 1000)}到期"
                        // More than 20 years (630,720,000 s) left shows the lifetime label instead
                        // of the date.
                        if (secondsRemain > 20 * 365 * 24 * 60 * 60) {
                            "终身会员"
                        } else {
                            durationStr
                        }
                    } else {
                        //还有不满3天到期，会员权益还有x天到期
                        val remainSeconds = secondsRemain * 1f / 86400
                        "您的影视权益权益还有${kotlin.math.ceil(if (remainSeconds <= 1) 1.0 else remainSeconds.toDouble()).toInt()}天到期，续费会员超低价"
                    }
                }
            }

        val isVipActive: Boolean
            get() {
                return vipActive
            }

        fun setVipActive(vipActive: Boolean) {
            MemberState.vipActive = vipActive
        }

        fun setRemainDays(remainDays: Int) {
            MemberState.remainDays = remainDays
        }

        /** The points balance, cached under remainDays. */
        fun setJfCount(count: Int) = setRemainDays(count)
    }
}
