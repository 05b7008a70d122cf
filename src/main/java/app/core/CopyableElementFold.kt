/*
 * Fold step that rebuilds a coroutine context, adding each StateStore element as its copy() and
 * every other element unchanged.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

object CopyableElementFold : Lambda<CoroutineContext>(2), Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    override fun invoke(context: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        return if (element !is StateStore<*>) context + element else context + element.copy()
    }
}
