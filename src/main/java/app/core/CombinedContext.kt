/*
 * Chains contexts as a left-leaning list: get checks the newest element first, fold visits oldest
 * to newest, and minusKey rebuilds only the part that changes.
 */
package app.core

/**
 * A [CoroutineContext] of the elements of [left] followed by [element].
 */
class CombinedContext(
    private val left: CoroutineContext,
    private val element: CoroutineContext.Element
) : CoroutineContext {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = element[key] ?: left[key]

    override fun <R> fold(initial: R, operation: Function2<R, CoroutineContext.Element, R>): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // If left loses nothing, the same instance comes back; an emptied left collapses to the
        // lone element.
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }
}
