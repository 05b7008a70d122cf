package app.core

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Registered under the ContinuationInterceptor key, so adding it to a context replaces any other
 * interceptor.
 */
abstract class BaseDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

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
    final override fun releaseContinuation(continuation: Continuation<*>) {
        (continuation as DispatchedContinuation<*>).release()
    }

    final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        DispatchedContinuation(this, continuation)

    /**
     * Returns `true` if the execution should be handed to [dispatch].
     * This default implementation always returns `true`.
     */
    public open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    /**
     * Checks [parallelism] and returns a [LimitedDispatcher] view of this dispatcher with that value.
     */
    public open fun limitedParallelism(parallelism: Int): BaseDispatcher {
        // The value is validated before the limited view is built.
        checkParallelism(parallelism)
        return LimitedDispatcher(this, parallelism)
    }

    /**
     * Dispatches execution of a runnable [block] in the given [context].
     */
    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Dispatches a yielded [block]; by default the same as [dispatch].
     */
    public open fun dispatchYield(context: CoroutineContext, block: Runnable): Unit = dispatch(context, block)

    /**
     * Name plus hex address, so two instances with the same name remain distinguishable.
     */
    override fun toString(): String = "${this.getName()}@${this.getHexAddress()}"
}
