package app.core

/**
 * The element of a [CoroutineContext] that intercepts continuations; [CoroutineContext.plus] keeps
 * it last.
 */
interface ContinuationInterceptor : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<ContinuationInterceptor>
}
