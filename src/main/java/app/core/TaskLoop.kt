/*
 * Base for an event-loop dispatcher that counts its users and keeps a local FIFO queue of
 * dispatched tasks. count packs two counters: unconfined uses in the upper 32 bits and other uses
 * in the low bits. When a decrement brings count to zero or below, shutdown runs, but only if a
 * regular use was ever registered. The queue is created on first enqueue, and runNextTask runs one
 * task per call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.core

import kotlinx.coroutines.DispatchedTask

abstract class TaskLoop : BaseDispatcher() {
    var count: Long = 0
    var shutdownPending: Boolean = false
    var queue: ArrayQueue<DispatchedTask<*>>? = null

    val hasUnconfinedUse: Boolean
        get() = count >= useCountDelta(true)

    val isQueueEmpty: Boolean
        get() = queue?.isEmpty() ?: true

    fun runNextTask(): Boolean {
        val q = queue
        val task = q?.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    open fun shutdown() {}

    fun decrementUseCount(unconfined: Boolean) {
        count -= useCountDelta(unconfined)
        if (count > 0L) {
            return
        }
        if (shutdownPending) {
            shutdown()
        }
    }

    // Unconfined uses are counted in the upper 32 bits
    fun useCountDelta(unconfined: Boolean): Long = if (unconfined) 4294967296L else 1L

    fun enqueue(task: DispatchedTask<*>) {
        val q = queue ?: ArrayQueue<DispatchedTask<*>>().also { queue = it }
        q.addLast(task)
    }

    open fun nextTaskTime(): Long {
        val q = queue ?: return Long.MAX_VALUE
        // 0 signals that a queued task can run right now.
        return if (!q.isEmpty()) 0L else Long.MAX_VALUE
    }

    fun incrementUseCount(unconfined: Boolean = false) {
        count += useCountDelta(unconfined)
        if (!unconfined) {
            shutdownPending = true
        }
    }
}
