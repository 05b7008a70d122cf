@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.selects.SelectClause1

/**
 * A coroutine whose result is awaited: kotlinx's coroutine as a [Deferred], usable as a [HasJob]
 * receiver. With active false it starts when first needed.
 */
open class DeferredCoroutine<T>(context: CoroutineContext, active: Boolean) :
    AbstractCoroutine<T>(context, true, active), Deferred<T>, HasJob {
    override val coroutineContext: CoroutineContext get() = context

    // Internal members of kotlinx are reached through JobSupport, where they are declared.
    override fun getCompleted(): T = (this as JobSupport).getCompletedInternal() as T

    override suspend fun await(): T = awaitInternal() as T

    override val onAwait: SelectClause1<T> get() = onAwaitInternal as SelectClause1<T>
}
