package app.core

import kotlin.coroutines.CoroutineContext

/**
 * dispatch and dispatchYield differ only in the last flag passed to dispatchTask.
 */
internal object HandlerDispatcher : BaseDispatcher() {

    override fun dispatch(context: CoroutineContext, block: Runnable): Unit =
        SharedScheduler.dispatchTask(block, NonBlocking, false)

    override fun dispatchYield(context: CoroutineContext, block: Runnable): Unit =
        SharedScheduler.dispatchTask(block, NonBlocking, true)

}
