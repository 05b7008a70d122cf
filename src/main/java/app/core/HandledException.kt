/*
 * Wraps a throwable with a handled flag that can be set only once, even when several threads try
 * at the same time.
 */
package app.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class HandledException(
    val cause: Throwable,
    handled: Boolean = false
) {
    /**
     * Kept as a volatile int rather than a Boolean because the field updater needs a volatile int
     * field.
     */
    @Volatile
    private var _handled = if (handled) 1 else 0

    val isHandled: Boolean
        get() = _handled != 0

    /**
     * Returns true only for the first caller that flips 0 to 1; every later call, or any call on
     * an instance created handled, returns false.
     */
    fun markHandled(): Boolean = HANDLED_UPDATER.compareAndSet(this, 0, 1)

    override fun toString(): String = "${classSimpleName(this)}[$cause]"

    companion object {
        val HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            HandledException::class.java,
            HandledException::_handled.name
        )
    }
}
