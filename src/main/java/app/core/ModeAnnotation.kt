package app.core

/** A match's status as the server sends it. */
object ModeConstants {
    const val modeNone = 0 // not started
    const val modeOne = 1 // live
    const val modeTwo = 2 // ended

    fun liveStatus() = modeOne

    fun notStarted() = modeNone
}

typealias SportStatus = ModeConstants

/** Told whether live sport may play now (see ModeAnnotation.isActive). */
interface ModeListener {
    fun onValueChanged(enabled: Boolean)
}

/**
 * The live sport gate: while the sport membership is enforced (StateListeners' enabled state),
 * a live match plays only for a sport VIP. Listeners hear the gate again whenever the account
 * changes (a fetched user, a purchase, a login).
 */
object ModeAnnotation {
    val ModeConstants = app.core.ModeConstants
    val modes = app.core.ModeConstants

    private val listeners = mutableListOf<ModeListener>()
    private val accountListener = object : OnChangeListener {
        override fun onChanged(isCollect: Boolean) = listeners.toList().forEach { it.onValueChanged(isActive()) }
    }

    @JvmStatic
    fun isEnabled(): Boolean = StateListeners.isEnabled()

    @JvmStatic
    fun isActive(): Boolean = !isEnabled() || SportVipManager.isSportVip()

    @JvmStatic
    fun addListener(listener: ModeListener) {
        if (listeners.isEmpty()) AppState.addListener(accountListener)
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: ModeListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) AppState.removeListener(accountListener)
    }
}
