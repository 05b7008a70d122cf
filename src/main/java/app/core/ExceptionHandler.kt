/*
 * Context element that handles coroutine exceptions; its companion Key finds it in a context.
 */
package app.core

import kotlin.coroutines.CoroutineContext

interface ExceptionHandler : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<ExceptionHandler>

    public fun handleException(context: CoroutineContext, exception: Throwable)
}
