/*
 * Keeps a list of Resettable listeners and an enabled flag. A change of the flag through
 * setEnabledState resets every registered listener once.
 */
package app.core

object StateListeners {
    @JvmStatic
    fun register(listener: Resettable?) = addListener(listener)

    @JvmStatic
    fun unregister(listener: Resettable?) = removeListener(listener)

    private val listeners = mutableListOf<Resettable>()
    private var enabled = true

    @JvmStatic
    fun addListener(listener: Resettable?) {
        if (listener != null) {
            // Duplicates are allowed, and removeListener drops one occurrence per call.
            listeners.add(listener)
        }
    }

    @JvmStatic
    fun isActive(): Boolean {
        // Always true while disabled; otherwise it follows AppVisibility.
        return !enabled || AppVisibility.isVisible()
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        return enabled
    }

    @JvmStatic
    fun removeListener(listener: Resettable?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    @JvmStatic
    fun setEnabledState(state: Int?) {
        // Only 0 and 1 count. setEnabledState(0) on an enabled object disables it and resets every
        // listener; repeating that call, or passing 2 or null, does nothing.
        if (state != null && (state == 0 || state == 1)) {
            val newEnabledState = state == 1
            if (enabled != newEnabledState) {
                enabled = newEnabledState
                for (resettable in listeners) {
                    resettable.reset()
                }
            }
        }
    }
}
