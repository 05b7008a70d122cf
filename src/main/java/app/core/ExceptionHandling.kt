@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.handleCoroutineException

/**
 * Hands an exception that a coroutine could not deliver to the context's handler.
 */
object ExceptionHandling {
    fun handle(context: CoroutineContext, exception: Throwable) = handleCoroutineException(context, exception)
}
