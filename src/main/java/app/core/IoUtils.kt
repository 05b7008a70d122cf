package app.core

import java.io.Closeable

/**
 * Closes this [Closeable] if it is not `null`.
 * With a non-null [cause], an exception thrown while closing is added to [cause] as a suppressed exception;
 * without a [cause], it is thrown to the caller.
 *
 * @param cause The nullable exception on which any thrown exception is to be suppressed, or `null`.
 */
fun Closeable?.closeSuppressed(cause: Throwable?): Unit = when {
    // A null receiver does nothing, even when a cause is given.
    this == null -> Unit
    cause == null -> close()
    else -> try {
        close()
    } catch (closeException: Throwable) {
        cause.addSuppressed(closeException)
    }
}
