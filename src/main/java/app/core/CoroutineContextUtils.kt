/*
 * Merges coroutine contexts with special handling for StateStore elements. It also helps
 * dispatched code find an undispatched caller frame to save thread context into. When neither side
 * holds a StateStore, merging is plain context addition. addContext and withDefaultDispatcher both
 * build on newCoroutineContext.
 */
package app.core

object CoroutineContextUtils {
    fun containsCopyableElement(context: CoroutineContext): Boolean =
        context.fold(false, ContainsCopyableFold)
    fun newCoroutineContext(context: CoroutineContext, addedContext: CoroutineContext, mayCopy: Boolean): CoroutineContext {
        val containsCopyableCombined = containsCopyableElement(context)
        val containsCopyableAdded = containsCopyableElement(addedContext)
        if (!containsCopyableCombined && !containsCopyableAdded) {
            // fast path -- don't do anything without copyable elements
            return context + addedContext
        }
        // slow path -- merge copyable elements found in both contexts, copy the others when allowed
        var mutableContext: CoroutineContext = addedContext
        // A StateStore in context whose key also appears in addedContext is merged by transition,
        // and that key is dropped from the added side. For example, context {S1:K, D1} plus added
        // {S2:K, D2} gives {S1.transition(S2), D2}, because added elements win on equal keys.
        val folded = context.fold<CoroutineContext>(EmptyCoroutineContext) { folded, element ->
            if (element !is StateStore) return@fold folded + element
            val foundElement = mutableContext[element.key]
            if (foundElement != null) {
                mutableContext = mutableContext.minusKey(element.key)
                folded + element.transition(foundElement)
            } else {
                folded + if (mayCopy) element.copy() else element
            }
        }
        // Leftover StateStore elements of the added side are copied only when the added context
        // had any.
        if (containsCopyableAdded) {
            mutableContext = mutableContext.fold<CoroutineContext>(EmptyCoroutineContext, CopyableElementFold)
        }
        return folded + mutableContext
    }
    fun getCoroutineName(context: CoroutineContext): String? = null
    fun addContext(context1: CoroutineContext, context2: CoroutineContext): CoroutineContext = if (containsCopyableElement(context2)) {
        newCoroutineContext(context1, context2, false)
    } else {
        context1 + context2
    }
    fun withDefaultDispatcher(job: HasJob, context: CoroutineContext) = newCoroutineContext(job.coroutineContext, context, true).let {
        // The IO dispatcher is added only when the merged context has no ContinuationInterceptor.
        if (it !== AppDispatchers.getIo() && it[ContinuationInterceptor.Key] == null) { it + AppDispatchers.getIo() } else { it }
    }
    /**
     * The walk checks caller frames only, so the starting frame itself is never returned. It ends
     * at a StopFrame or at the end of the chain.
     */
    fun findUndispatchedFrame(frame: StackFrame): UndispatchedCoroutine<*>? {
        var callerFrame: StackFrame = frame
        while (true) {
            if (callerFrame is StopFrame) return null
            callerFrame = callerFrame.getCallerFrame() ?: return null
            if (callerFrame is UndispatchedCoroutine<*>) return callerFrame
        }
    }
    /**
     * Acts only for StackFrame continuations whose context holds UndispatchedKey; the frame it
     * finds stores the context and old value through saveContext.
     */
    fun updateUndispatchedCaller(
        continuation: Continuation<*>,
        context: CoroutineContext,
        value: Any?
    ): UndispatchedCoroutine<*>? = if (continuation !is StackFrame || context[UndispatchedKey] == null) {
        null
    } else {
        findUndispatchedFrame(continuation)?.apply { saveContext(context, value) }
    }
}
