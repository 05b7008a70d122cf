/*
 * Every coroutine block goes to the shared default scheduler as non-blocking work. The suppression
 * lets this code reach that scheduler's internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.scheduling.DefaultScheduler
import kotlinx.coroutines.scheduling.NonBlockingContext
import kotlin.coroutines.CoroutineContext

internal object HandlerDispatcher : BaseDispatcher() {

    override fun dispatch(context: CoroutineContext, block: Runnable): Unit =
        DefaultScheduler.dispatchWithContext(block, NonBlockingContext, false)

    /**
     * Same call as dispatch, except that true is passed as the tail-dispatch flag for yields.
     */
    override fun dispatchYield(context: CoroutineContext, block: Runnable): Unit =
        DefaultScheduler.dispatchWithContext(block, NonBlockingContext, true)

}
