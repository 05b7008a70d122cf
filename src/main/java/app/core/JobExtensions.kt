@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * Creates a new completable job, optionally as a child of [parent].
 */
fun newJob(parent: Job? = null): CompletableJob = JobImpl(parent)

/**
 * Cancels the [Job] of this context, if there is one, with an optional cancellation [cause].
 */
fun CoroutineContext.cancelJob(cause: CancellationException? = null) {
    // A null cause makes the job use its default cancellation exception.
    this[Job]?.cancel(cause)
}

/**
 * Throws the cancellation exception of the [Job] in this context if that job is no longer active.
 * Does nothing if there is no [Job] in the context.
 */
fun CoroutineContext.ensureJobActive() {
    this[Job]?.ensureActiveIn()
}

/**
 * Ensures that this job is active; otherwise throws its cancellation exception.
 *
 * @see ensureJobActive
 */
@OptIn(InternalCoroutinesApi::class)
fun Job.ensureActiveIn() {
    // A job that completed normally is also not active, so this throws for it too.
    if (!isActive) throw this.getCancellationException()
}

/**
 * Returns `true` when the [Job] in this context is still active, and `false` if it is not
 * active or there is no [Job] in the context.
 */
fun CoroutineContext.isActiveIn(): Boolean = this[Job]?.isActive == true
