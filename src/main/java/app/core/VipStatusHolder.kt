package app.core

/**
 * The sport VIP page's member: the sport VIP expiry (seconds, server clock), the kind of user its
 * quit report names, and whether this visit paid.
 */
object VipStatusHolder {
    private var paySuccess = false

    @JvmStatic
    fun setPaySuccess(success: Boolean) {
        paySuccess = success
    }

    @JvmStatic
    fun getExpireTime(): Long = AppState.getSportExpireTime()

    /** 0 logged out, 1 never a sport VIP, 2 sport VIP (or paid on this visit), 3 expired. */
    @JvmStatic
    fun getUserType(): Int = when {
        paySuccess || SportVipManager.isSportVip() -> 2
        !AuthManager.getInstance().isLogin -> 0
        getExpireTime() <= 0 -> 1
        else -> 3
    }

    @JvmStatic
    fun reset() {
        paySuccess = false
    }
}
