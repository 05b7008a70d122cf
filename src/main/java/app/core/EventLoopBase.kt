package app.core

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

/**
 * An event loop run by one [thread]: dispatched blocks wait in a queue until that thread calls
 * [processNextEvent].
 */
abstract class EventLoopBase : TaskLoop() {
    abstract val thread: Thread

    private val events = ConcurrentLinkedQueue<Runnable>()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        events.add(block)
        // Wakes the loop's thread if it is parked waiting for work.
        if (Thread.currentThread() !== thread) LockSupport.unpark(thread)
    }

    /**
     * Runs one queued task (unconfined ones first) and returns 0, or Long.MAX_VALUE when there was
     * none to run.
     */
    fun processNextEvent(): Long {
        if (runNextTask()) return 0L
        val event = events.poll() ?: return Long.MAX_VALUE
        event.run()
        return 0L
    }

    override fun nextTaskTime(): Long = if (events.isEmpty()) super.nextTaskTime() else 0L
}
