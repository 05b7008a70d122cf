/*
 * Wraps a CoroutineContext as HasJob and names it in toString output.
 */
package app.core

import kotlin.coroutines.CoroutineContext

internal class CoroutineScopeImpl(
    override val job: CoroutineContext
) : HasJob {
    override fun toString(): String {
        return "CoroutineScope(coroutineContext=$job)"
    }
}
