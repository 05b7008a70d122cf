/*
 * A coroutine dispatcher that queues its work on a DispatchQueue, which LifecycleController can
 * pause and resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.core

import androidx.lifecycle.DispatchQueue
import kotlin.coroutines.CoroutineContext

class MainDispatcher : BaseDispatcher() {
    val taskQueue = DispatchQueue()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        taskQueue.dispatchAndEnqueue(context, block)
    }

    /**
     * Dispatch is needed off the main thread, or whenever the queue cannot run tasks right now.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return AppDispatchers.main.immediate.isDispatchNeeded(context) || !taskQueue.canRun()
    }
}
