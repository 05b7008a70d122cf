/*
 * Wraps a suspend block as a coroutine that is created but not started, with this task as both its
 * receiver scope and its completion. cancelCoroutine starts it through startCancellable.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

internal class CoroutineScopeTask(
    context: CoroutineContext, block: suspend CoroutineScope.() -> Unit,
) : ScopedTask(context, false) {
    val coroutine: Continuation<Unit> = block.createCoroutineUnintercepted(receiver = this, completion = this)

    override fun cancelCoroutine() {
        coroutine.startCancellable(this)
    }
}
