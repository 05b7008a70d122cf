/*
 * Cancellation exception that carries its Job and an optional cause, captures no stack trace, and
 * compares equal on message, job and cause.
 */
package app.core

import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

class JobCancellationException(message: String?, cause: Throwable?, job: Job) :
    CancellationException(message) {

    public val job: Job
    init { this.job = job }
    init {
        if (cause != null) {
            initCause(cause)
        }
    }

    /**
     * Frames are never collected, so building one of these skips walking the stack.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }

    public override fun equals(other: Any?): Boolean = when {
        other === this -> true
        other is JobCancellationException -> (other.message == this.message)
            && (other.job == this.job)
            && (other.cause == this.cause)
        else -> false
    }

    /**
     * Uses the same three fields as equals; a null message throws NullPointerException here.
     */
    public override fun hashCode(): Int =
        ((message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0))

    override fun toString(): String = super.toString() + "; job=$job"

}
