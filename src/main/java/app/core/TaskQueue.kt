@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.core

import kotlinx.coroutines.internal.LockFreeTaskQueue

/**
 * kotlinx's lock-free task queue under the names [LimitedDispatcher] uses.
 */
class TaskQueue<E : Any>(singleConsumer: Boolean) : LockFreeTaskQueue<E>(singleConsumer) {
    fun add(element: E) {
        addLast(element)
    }

    fun size(): Int = size
}
