package app.core

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the live screens that the user's channels changed (a self-built source was imported), so
 * they load the channel groups again.
 */
class ChannelUpdateNotifier private constructor() {
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    fun addListener(listener: () -> Unit) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    fun notifyChanged() = listeners.forEach { it() }

    companion object {
        private val INSTANCE = ChannelUpdateNotifier()

        @JvmStatic
        fun getInstance(): ChannelUpdateNotifier = INSTANCE
    }
}
