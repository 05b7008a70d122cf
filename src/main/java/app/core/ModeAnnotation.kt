package app.core

/** A match's status as the server sends it. */
object ModeConstants {
    const val NOT_STARTED = 0
    const val LIVE = 1
    const val ENDED = 2

    fun liveStatus() = LIVE

    fun notStarted() = NOT_STARTED
}

typealias SportStatus = ModeConstants

/** Told whether live sport may play now: the sport VIP's listener. */
typealias ModeListener = BooleanValueListener

/**
 * The live sport gate: while the sport membership is offered (StateListeners' enabled state), a
 * live match plays only for a sport VIP. Listeners hear the sport VIP again whenever the account
 * changes (a fetched user, a purchase, a login).
 */
object ModeAnnotation {
    val ModeConstants = app.core.ModeConstants
    val modes = app.core.ModeConstants

    @JvmStatic
    fun isEnabled(): Boolean = StateListeners.isEnabled()

    @JvmStatic
    fun isActive(): Boolean = !isEnabled() || SportVipManager.isSportVip()

    @JvmStatic
    fun addListener(listener: ModeListener) = SportVipState.addListener(listener)

    @JvmStatic
    fun removeListener(listener: ModeListener) = SportVipState.removeListener(listener)
}
