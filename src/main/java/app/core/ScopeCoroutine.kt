@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * The coroutine of [coroutineScope]: kotlinx's scope coroutine, usable as a [HasJob] receiver.
 */
internal class ScopeCoroutine<in T>(context: CoroutineContext, uCont: Continuation<T>) :
    kotlinx.coroutines.internal.ScopeCoroutine<T>(context, uCont), HasJob {
    override val coroutineContext: CoroutineContext get() = context
}
