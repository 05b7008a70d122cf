@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends the coroutine for [time] milliseconds without blocking a thread.
 * Returns at once for a non-positive time; for [Long.MAX_VALUE] no resume is scheduled.
 */
public suspend fun delay(time: Long) {
    if (time <= 0) return // don't delay
    return suspendCancellableCoroutine<Unit> sc@ { cont: CancellableContinuation<Unit> ->
        // Long.MAX_VALUE waits until cancelled, nothing is scheduled.
        if (time < Long.MAX_VALUE) {
            // Resumes after time ms through the context's dispatcher; cancelling the coroutine
            // ends the wait early.
            cont.context.delay.scheduleResumeAfterDelay(time, cont)
        }
    }
}

/**
 * The [Delay] of this context's interceptor, or [DefaultDelay] when it has none.
 */
public val CoroutineContext.delay: Delay get() = get(ContinuationInterceptor) as? Delay ?: DefaultDelay
