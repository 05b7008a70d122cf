package app.core

/** The failure of an exception handler, with the exception it was handling attached to it. */
object ExceptionMerger {
    fun merge(originalException: Throwable, thrownException: Throwable): Throwable {
        if (originalException === thrownException) return originalException
        return RuntimeException("Exception while trying to handle coroutine exception", thrownException)
            .apply { addSuppressed(originalException) }
    }
}
