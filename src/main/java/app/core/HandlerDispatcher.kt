@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.scheduling.DefaultScheduler as SharedScheduler
import kotlinx.coroutines.scheduling.NonBlockingContext as NonBlocking
import kotlin.coroutines.CoroutineContext

/**
 * dispatch and dispatchYield differ only in the last flag passed to dispatchTask.
 */
internal object HandlerDispatcher : BaseDispatcher() {

    override fun dispatch(context: CoroutineContext, block: Runnable): Unit =
        SharedScheduler.dispatchWithContext(block, NonBlocking, false)

    override fun dispatchYield(context: CoroutineContext, block: Runnable): Unit =
        SharedScheduler.dispatchWithContext(block, NonBlocking, true)

}
