package app.core

interface CoroutineContext {
    /**
    * Returns the element with the given [key] from this context or `null`.
    */
    public operator fun <E : Element> get(key: Key<E>): E?

    /**
    * Accumulates entries of this context starting with [initial] value and applying [operation]
    * from left to right to the current accumulator value and each element of this context.
    */
    public fun <R> fold(initial: R, operation: Function2<R, Element, R>): R

    /**
    * Returns a context containing elements from this context and elements from  [context].
    * The elements from this context with the same key as in the [context] are removed.
    */
    public operator fun plus(context: CoroutineContext): CoroutineContext = ContextOps.plus(this, context)

    /**
    * Returns a context containing elements from this context, but without an element with
    * the specified [key].
    */
    public fun minusKey(key: Key<*>): CoroutineContext

    /**
    * Key for the elements of [CoroutineContext]. [E] is a type of element with this key.
    */
    public interface Key<E : Element>

    /**
    * An element of the [CoroutineContext]. An element of the coroutine context is a singleton context by itself.
    */
    public interface Element : CoroutineContext {
        /**
        * A key of this coroutine context element.
        */
        public val key: Key<*>

        /**
         * An element is a one-entry context, so lookup succeeds only for its own key.
         */
        public override operator fun <E : Element> get(key: Key<E>): E? =
            @Suppress("UNCHECKED_CAST")
            if (this.key == key) this as E else null

        public override fun <R> fold(initial: R, operation: Function2<R, Element, R>): R =
            operation(initial, this)

        /**
         * Removing an element's own key leaves the empty context.
         */
        public override fun minusKey(key: Key<*>): CoroutineContext =
            if (this.key == key) EmptyCoroutineContext else this
    }

    object ContextOps {
        /**
         * Adds one element to the accumulator. An existing entry with the same key is replaced, so
         * the right-hand side wins.
         */
        private object PlusFold : Function2<CoroutineContext, Element, CoroutineContext> {
            
            override operator fun invoke(acc: CoroutineContext, element: Element): CoroutineContext {
                val removed = acc.minusKey(element.key)
                // If the accumulator held only this key, the result is the element alone.
                if (removed === EmptyCoroutineContext) return element
                // Check interceptor placement
                val interceptor = removed[ContinuationInterceptor]
                // Without an interceptor, the new element is appended on the right.
                if (interceptor == null) return CombinedContext(removed, element)
                val left = removed.minusKey(ContinuationInterceptor)
                // no combined contexts left besides the interceptor
                if (left === EmptyCoroutineContext) return CombinedContext(element, interceptor)
                // keep the interceptor last
                return CombinedContext(CombinedContext(left, element), interceptor)
            }
        }

        /**
         * Adding the empty context returns the receiver unchanged. Otherwise each element is
         * folded in from left to right.
         */
        fun plus(left: CoroutineContext, context: CoroutineContext): CoroutineContext =
            if (context === EmptyCoroutineContext) left else context.fold(left, PlusFold)
    }

}
