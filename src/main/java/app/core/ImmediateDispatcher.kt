/*
 * A lock-free list head that always reports itself active and gives itself back as its immediate
 * form.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlinx.coroutines.internal.LockFreeLinkedListHead

class ImmediateDispatcher : LockFreeLinkedListHead(), ActiveState {
    override val isActive: Boolean get() = true
    override val immediate: ImmediateDispatcher get() = this
    override fun toString(): String = super.toString()
}
