/*
 * Coroutine builders: startCoroutine returns a Deferred that carries the block's result,
 * launchCoroutine returns a Job for a Unit block, and withCoroutineContext runs a block in a
 * merged context and returns its result. Both builders first merge the caller's context through
 * withDefaultDispatcher, then choose a lazy or eager coroutine by the start mode before calling
 * startWith. withCoroutineContext picks one of three paths by comparing the merged context with
 * the caller's: same context, different dispatcher, or same dispatcher with other elements
 * changed.
 */
package app.core

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

fun < T> startCoroutine(
    hasJob: HasJob,
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
    coroutineStart: CoroutineStartMode = CoroutineStartMode.DEFAULT,
    block: suspend HasJob.() -> T
): Deferred<T> {
    val newCoroutineContext = hasJob.withDefaultDispatcher(coroutineContext)
    // Lazy mode stores the block inside the coroutine so it can run when started later; the eager
    // variant receives only the context.
    val deferredCoroutine: DeferredCoroutine<T> =
        if (coroutineStart.isLazy) LazyCoroutine(newCoroutineContext, block) else DeferredCoroutine(
            newCoroutineContext,
            true
        )
    // The coroutine is also passed as the block's receiver, so the block's HasJob scope is the new
    // coroutine itself.
    deferredCoroutine.startWith(coroutineStart, deferredCoroutine, block)
    return deferredCoroutine
}

fun launchCoroutine(
    hasJob: HasJob,
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
    coroutineStart: CoroutineStartMode = CoroutineStartMode.DEFAULT,
    block: suspend HasJob.() -> Unit
): Job {
    val newCoroutineContext = hasJob.withDefaultDispatcher(coroutineContext)
    // Same lazy or eager choice as in startCoroutine, but with a Unit result and a Job return
    // type.
    val startedCoroutine: StartedCoroutine<Unit> =
        if (coroutineStart.isLazy) CoroutineScopeTask(
            newCoroutineContext,
            block
        ) else HandlerCoroutine(newCoroutineContext, true)
    startedCoroutine.startWith(coroutineStart, startedCoroutine, block)
    return startedCoroutine
}

suspend fun <T> withCoroutineContext(coroutineContext: CoroutineContext, block: suspend HasJob.() -> T): T {
    // Captures the caller's continuation without suspending, so the lambda can return either the
    // finished result or the suspend marker.
    return suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
        val currentContext = uCont.context
        val addContext = addContext(currentContext, coroutineContext)
        checkCoroutineContext(addContext)
        // Unchanged context: the block runs in place in a scoped coroutine that reports back to
        // uCont.
        if (addContext === currentContext) {
            val scopedCoroutine = ScopedCoroutine(addContext, uCont)
            startUndispatchedOrReturn(
                scopedCoroutine,
                scopedCoroutine,
                block
            )
        } else if (addContext[ContinuationInterceptor.Key] != currentContext[ContinuationInterceptor.Key]) {
            // Different dispatcher: start cancellable and suspend until the dispatched result resumes the caller
            val dispatchedCoroutine = DispatchedCoroutine(addContext, uCont)
            block.startCoroutineCancellable(dispatchedCoroutine, dispatchedCoroutine)
            dispatchedCoroutine.getResult()
        } else {
            // Same dispatcher but other elements changed: the block starts on the current thread,
            // with the new context's thread elements installed only while it starts.
            val undispatchedCoroutine = UndispatchedCoroutine(addContext, uCont)
            val updateThreadContext = updateThreadContext(addContext, null as Any?)
            try {
                return@sc startUndispatchedOrReturn(
                    undispatchedCoroutine,
                    undispatchedCoroutine,
                    block
                )
            } finally {
                // Restored in finally so the thread's previous context comes back even if the
                // block throws before its first suspension.
                restoreThreadContext(addContext, updateThreadContext)
            }
        }
    }
}
