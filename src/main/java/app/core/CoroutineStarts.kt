@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.intrinsics.startCoroutineCancellable
import kotlinx.coroutines.intrinsics.startCoroutineUndispatched

// The starters of CoroutineStartMode; block is the suspend function (R) -> T as a Function2.

/** Dispatches the start; a cancelled job cancels it before it runs. */
object CancellableCoroutineStart {
    fun <R, T> startCancellable(block: Function2<R, Continuation<T>, Any?>, receiver: R, completion: Continuation<T>) =
        (block as suspend (R) -> T).startCoroutineCancellable(receiver, completion)
}

/** Dispatches the start; it runs even if the job is cancelled first. */
object DirectCoroutineStart {
    fun <R, T> start(block: Function2<R, Continuation<T>, Any?>, receiver: R, completion: Continuation<T>) =
        (block as suspend (R) -> T).startCoroutine(receiver, completion)
}

/** Runs the block at once in the calling thread until its first suspension. */
object UndispatchedCoroutineStart {
    fun <R, T> start(block: Function2<R, Continuation<T>, Any?>, receiver: R, completion: Continuation<T>) =
        (block as suspend (R) -> T).startCoroutineUndispatched(receiver, completion)
}

/** Creates the coroutine of block with its receiver and completion, without starting it. */
object CoroutineFactory {
    fun <R, T> createCoroutine(block: Function2<R, Continuation<T>, Any?>, receiver: R, completion: Continuation<T>): Continuation<Unit> =
        (block as suspend R.() -> T).createCoroutineUnintercepted(receiver, completion)
}

/** Starts a created coroutine through its dispatcher; a cancelled job cancels it first. */
object CoroutineLauncher {
    fun startCancellable(continuation: Continuation<Unit>, completion: Continuation<*>) =
        continuation.startCoroutineCancellable(completion)
}

/** Starts a created coroutine through its dispatcher; see [CoroutineLauncher]. */
fun Continuation<Unit>.startCancellable(completion: Continuation<*>) = startCoroutineCancellable(completion)
