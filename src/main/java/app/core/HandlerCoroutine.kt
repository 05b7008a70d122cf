/*
 * Coroutine with a Unit result whose job failures go to ExceptionHandling.handle with its context,
 * and returning true marks them handled.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine

open class HandlerCoroutine(context: CoroutineContext, active: Boolean) : AbstractCoroutine<Unit>(context, true, active) {
    override fun handleJobException(exception: Throwable): Boolean {
        ExceptionHandling.handle(context, exception)
        return true
    }
}
