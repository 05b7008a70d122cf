/*
 * Caps how many instances of itself run at once on an underlying dispatcher. Blocks go into a
 * shared queue, and this object is dispatched as the draining Runnable only while fewer than
 * maxWorkers run. runningWorkers changes only under lock. Delays go to the underlying dispatcher
 * if it implements Delay, otherwise to DefaultDelay.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay

class LimitedDispatcher(
    @JvmField val dispatcher: BaseDispatcher,
    @JvmField val maxWorkers: Int
) : BaseDispatcher(), Runnable, Delay {
    @JvmField val delay: Delay = dispatcher as? Delay ?: DefaultDelay
    @JvmField val queue = TaskQueue<Runnable>(false)
    @Volatile private var runningWorkers = 0
    @JvmField val lock = Any()
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        delay.scheduleResumeAfterDelay(timeMillis, continuation)
    }
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // When the pool is full, the block waits in the queue for a running worker instead of
        // starting a new one.
        if (!enqueueAndCheck(block) && tryAcquireWorker()) {
            dispatcher.dispatch(this, this)
        }
    }
    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        if (!enqueueAndCheck(block) && tryAcquireWorker()) {
            dispatcher.dispatchYield(this, this)
        }
    }
    override fun run() {
        while (true) {
            var fairnessCounter = 0
            while (true) {
                val task = queue.removeFirstOrNull() ?: break
                try {
                    task.run()
                } catch (e: Throwable) {
                    ExceptionHandling.handle(EmptyCoroutineContext, e)
                }
                fairnessCounter++
                if (fairnessCounter >= 16 && dispatcher.isDispatchNeeded(this)) {
                    dispatcher.dispatch(this, this)
                    return
                }
            }
            // Releasing the slot and re-checking the queue under the lock means a task queued by a
            // dispatch that saw a full pool still gets run.
            synchronized(lock) {
                --runningWorkers
                if (queue.size() == 0) return
                ++runningWorkers
            }
        }
    }
    fun enqueueAndCheck(block: Runnable): Boolean {
        queue.add(block)
        return runningWorkers >= maxWorkers
    }
    fun tryAcquireWorker(): Boolean {
        synchronized(lock) {
            if (runningWorkers >= maxWorkers) return false
            ++runningWorkers
            return true
        }
    }
}
