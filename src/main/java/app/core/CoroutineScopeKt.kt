/*
 * Creates, cancels and runs HasJob scopes, using coroutine internals that the file-level Suppress
 * makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job

fun createScope(context: CoroutineContext): HasJob {
    // A fresh Job is added only when the context has none, so cancelScope always finds one. An
    // existing Job is reused as it is.
    return CoroutineScopeImpl(if (context[Job] != null) context else context + Job())
}

fun cancelScope(scope: HasJob, cause: CancellationException? = null) {
    // A scope without a Job makes error throw an IllegalStateException, rather than being silently
    // ignored.
    val job = scope.job[Job]
    if (job != null) {
        job.cancel(cause)
    } else error("Scope cannot be cancelled because it does not have a job: $scope")
}

suspend fun <R> coroutineScope(block: suspend HasJob.() -> R): R {
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = ScopeCoroutine(uCont.context, uCont)
        coroutine.startUndispatchedOrReturn(coroutine, block)
    }
}
