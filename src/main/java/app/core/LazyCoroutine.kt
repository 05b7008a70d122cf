/*
 * Deferred coroutine whose block is wrapped into a continuation once, at construction, and started
 * cancellably only when onStart is called.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.Function2

class LazyCoroutine<T>(
    context: CoroutineContext,
    block: Function2<HasJob, Continuation<T>, Any?>
) : DeferredCoroutine<T>(context, false) {
    @JvmField
    val continuation = CoroutineFactory.createCoroutine(block, this, this)
    override fun onStart() {
        CoroutineLauncher.startCancellable(continuation, this)
    }
}
