/*
 * A shared handle that does nothing: dispose is empty, it has no parent Job, and childCancelled
 * always returns false.
 */
@file:Suppress("DEPRECATION_ERROR")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.Job

internal object NonDisposableHandle : Disposable, ChildHandle {

    override fun dispose() {
    }

    override fun childCancelled(cause: Throwable): Boolean {
        return false
    }

    override val parent: Job? get() = null

    override fun toString(): String = "NonDisposableHandle"
}
