@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.checkParallelism
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Registered under the ContinuationInterceptor key, so adding it to a context replaces any other
 * interceptor.
 */
abstract class BaseDispatcher : CoroutineDispatcher() {

    /**
     * context[Key] returns the interceptor only when it is a BaseDispatcher, and null otherwise.
     */
    @OptIn(ExperimentalStdlibApi::class)
    companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, BaseDispatcher>(
        ContinuationInterceptor,
        { it as? BaseDispatcher })

    /**
     * Accepts only continuations made by interceptContinuation; any other type throws
     * ClassCastException.
     */
    final fun releaseContinuation(continuation: Continuation<*>) {
        (continuation as DispatchedContinuation<*>).release()
    }

    /**
     * Returns `true` if the execution should be handed to [dispatch].
     * This default implementation always returns `true`.
     */
    public override fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    /**
     * Checks [parallelism] and returns a [LimitedDispatcher] view of this dispatcher with that value.
     */
    public override fun limitedParallelism(parallelism: Int): BaseDispatcher {
        // The value is validated before the limited view is built.
        parallelism.checkParallelism()
        return LimitedDispatcher(this, parallelism)
    }

    /**
     * Dispatches execution of a runnable [block] in the given [context].
     */
    public abstract override fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Dispatches a yielded [block]; by default the same as [dispatch].
     */
    public override fun dispatchYield(context: CoroutineContext, block: Runnable): Unit = dispatch(context, block)

    /**
     * Name plus hex address, so two instances with the same name remain distinguishable.
     */
    override fun toString(): String = "${classSimpleName(this)}@${hexAddress(this)}"
}
