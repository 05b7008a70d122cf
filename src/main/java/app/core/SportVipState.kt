package app.core

import java.util.concurrent.ConcurrentHashMap

/**
 * The sport VIP's expiry (seconds, on AppState's clock) and the screens told whether it is held
 * each time the account state changes.
 */
object SportVipState {
    private val listeners = ConcurrentHashMap<BooleanValueListener, OnChangeListener>()

    @JvmStatic
    fun getExpireTime(): Long = AppState.getSportExpireTime()

    @JvmStatic
    fun addListener(listener: BooleanValueListener) {
        val onChange = object : OnChangeListener {
            override fun onChanged(isCollect: Boolean) = listener.onValueChanged(SportVipManager.isSportVip())
        }
        if (listeners.putIfAbsent(listener, onChange) == null) AppState.addListener(onChange)
    }

    @JvmStatic
    fun removeListener(listener: BooleanValueListener) {
        listeners.remove(listener)?.let { AppState.removeListener(it) }
    }

    @JvmStatic
    fun register(listener: BooleanValueListener) = addListener(listener)

    @JvmStatic
    fun unregister(listener: BooleanValueListener) = removeListener(listener)
}

/** The registry the replay screen joins to hear whether the sport VIP is held. */
typealias ActivityRegistry = SportVipState
