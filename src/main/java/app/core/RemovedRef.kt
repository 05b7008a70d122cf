/*
 * Wraps a lock-free list node; toString prints it as Removed[node].
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

class RemovedRef(@JvmField val ref: kotlinx.coroutines.internal.LockFreeLinkedListNode) {
    override fun toString(): String = "Removed[$ref]"
}
