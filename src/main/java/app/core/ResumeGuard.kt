/*
 * Cancellation record for a continuation that allows a single resume. With no cause it builds a
 * CancellationException naming the continuation; tryResume does an atomic compare-and-set of
 * _resumed from 0 to 1, so only the first caller gets true.
 */
package app.core

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation

class ResumeGuard(continuation: Continuation<*>, cause: Throwable?, handled: Boolean) :
    HandledException(
        if (cause == null) CancellationException("Continuation $continuation was cancelled normally")
        else cause, handled
    ) {
    @Volatile
    private var _resumed = 0

    fun tryResume(): Boolean {
        return resumedUpdater.compareAndSet(this, 0, 1)
    }

    companion object {
        @JvmField
        val resumedUpdater: AtomicIntegerFieldUpdater<ResumeGuard> = AtomicIntegerFieldUpdater.newUpdater(
            ResumeGuard::class.java,
            "_resumed"
        )
    }
}
