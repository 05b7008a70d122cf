package app.core

object ThrowableUtils {
    fun addSuppressed(e: Throwable, exception: Throwable) {
        // The same instance is skipped so a throwable is never attached to itself.
        if (e !== exception) {
            defaultTaskFactory.addSuppressed(e, exception)
        }
    }
}
