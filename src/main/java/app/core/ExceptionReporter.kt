/*
 * Sends an exception to each ExceptionHandler that ServiceLoader finds when this object
 * initializes, then to the current thread's uncaught-exception handler.
 */
package app.core

import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext

object ExceptionReporter {
    private val handlers: List<ExceptionHandler> =
        ServiceLoader.load(ExceptionHandler::class.java, ExceptionHandler::class.java.classLoader).iterator().asSequence().toList()

    fun reportException(context: CoroutineContext, exception: Throwable) {
        handlers.forEach {
            try {
                it.handleException(context, exception)
            } catch (innerThrowable: Throwable) {
                val thread = Thread.currentThread()
                thread.uncaughtExceptionHandler.uncaughtException(thread, ExceptionMerger.merge(exception, innerThrowable))
            }
        }
        val currentThread = Thread.currentThread()
        // If attaching the context fails, that failure is ignored and reporting goes on.
        runCatching { ThrowableUtils.addSuppressed(exception, ContextCarrier(context)) }
        currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception)
    }
}
