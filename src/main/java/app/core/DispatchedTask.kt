/*
 * Base for a queued unit of coroutine work. run() takes the continuation and saved value from the
 * delegate, installs that context's thread state and resumes the continuation. It resumes with a
 * cancellation, an exception or a success derived from getTakenState(). Any throwable from this,
 * plus any from the closing scheduler.run(), is wrapped in a CoroutineFatalException and sent to
 * ExceptionHandling.
 */
package app.core

import java.util.concurrent.CancellationException

abstract class DispatchedTask<in T>(
    @JvmField var resumeMode: Int
) : DelayedTask() {
    abstract fun getDelegate(): Continuation<T>
    abstract fun getTakenState(): Any?
    open fun onCancellation(takenState: Any?, cause: Throwable) {}
    /**
     * By default only a HandledException counts as a failure, and its cause becomes the resumption
     * error.
     */
    open fun getExceptionFromResult(result: Any?): Throwable? = (result as? HandledException)?.cause
    @Suppress("UNCHECKED_CAST")
    open fun <T> getSuccessfulResult(result: Any?): T = result as T
    /**
     * When both errors exist, the finally error is attached as suppressed to the caught one before
     * wrapping.
     */
    fun handleCoroutineException(caught: Throwable?, finallyException: Throwable?) {
        if (caught == null && finallyException == null) return
        if (caught != null && finallyException != null) {
            ThrowableUtils.addSuppressed(caught, finallyException)
        }
        val exception = caught ?: finallyException
        val reason = CoroutineFatalException(
                "Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
                exception!!
        )
        ExceptionHandling.handle(getDelegate().context, reason)
    }
    final override fun run() {
        var handled = false
        try {
            // A delegate that is not a ContinuationState throws here and ends in
            // handleCoroutineException.
            val defaultReschedulable = getDelegate() as ContinuationState
            val continuation = defaultReschedulable.continuation
            val state = defaultReschedulable.value
            val context = continuation.context
            val oldValue = updateThreadContext(context, state)
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                CoroutineContextUtils.updateUndispatchedCaller(continuation, context, oldValue)
            } else {
                null
            }
            try {
                val context = continuation.context
                val takenState = getTakenState()
                val exception = getExceptionFromResult(takenState)
                // The job is checked only for cancellable resume modes without an exception, so an
                // exception result is delivered even from a cancelled job.
                val job = if (exception == null && ResumeModes.isCancellable(resumeMode)) {
                    context[Job.Key]
                } else {
                    null
                }
                if (job != null && !job.isActive()) {
                    val cause: CancellationException = job.getCancellationException()
                    onCancellation(takenState, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else if (exception != null) {
                    continuation.resumeWith(Result.failure(exception))
                } else {
                    continuation.resumeWith(Result.success(getSuccessfulResult<T>(takenState)))
                }
            } finally {
                // The restore is skipped only when an undispatched caller was found and its
                // needsContextRestore() is false.
                if (!(undispatchedCompletion != null && !undispatchedCompletion.needsContextRestore())) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            handled = true
            // scheduler.run() runs once on either path, and its own failure is captured rather
            // than thrown.
            handleCoroutineException(e, runCatching { scheduler.run() }.exceptionOrNull())
        } finally {
            if (!handled) handleCoroutineException(null, runCatching { scheduler.run() }.exceptionOrNull())
        }
    }
}
