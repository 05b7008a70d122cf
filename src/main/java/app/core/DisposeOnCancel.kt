/*
 * Adapts a DisposableHandle so that being invoked, with any cause, disposes it.
 */
package app.core

import kotlinx.coroutines.DisposableHandle

class DisposeOnCancel(private val handle: DisposableHandle) : AbstractSwitchable() {
    override fun invoke(cause: Throwable?) { handle.dispose() }
    override fun toString(): String = "DisposeOnCancel[$handle]"
}
