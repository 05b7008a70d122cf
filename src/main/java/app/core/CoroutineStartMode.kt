/*
 * Enum of four start modes whose start call picks a starter object by ordinal; the LAZY mode does
 * nothing there.
 */
package app.core

import kotlin.coroutines.Continuation

enum class CoroutineStartMode {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    fun <R, T> start(
        block: Function2<R, Continuation<T>, Any?>,
        receiver: R,
        completion: Continuation<T>
    ) {
        // Ordinals follow declaration order: 0 is DEFAULT, 1 LAZY, 2 ATOMIC and 3 UNDISPATCHED.
        when (ordinal) {
            0           -> CancellableCoroutineStart.startCancellable(block, receiver, completion)
            2           -> DirectCoroutineStart.start(block, receiver, completion)
            3           -> UndispatchedCoroutineStart.start(block, receiver, completion)
            1 -> {
                // LAZY：不立即启动
            }
        }
    }

    fun isLazy(): Boolean = this == LAZY
}
