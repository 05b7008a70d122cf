/*
 * The coroutine context with no elements: every lookup finds nothing, fold returns its initial
 * value, and adding a context returns that context.
 */
package app.core

/**
 * The [CoroutineContext] with no elements.
 */
object EmptyCoroutineContext : CoroutineContext {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    override fun <R> fold(initial: R, operation: Function2<R, CoroutineContext.Element, R>): R = initial

    override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this
}
