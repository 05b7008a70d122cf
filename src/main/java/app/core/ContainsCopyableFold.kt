/*
 * Fold step that reports whether any element of a coroutine context is a StateStore, starting from
 * false and latching true once one is seen.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

object ContainsCopyableFold : Lambda<Boolean>(2), Function2<Boolean, CoroutineContext.Element, Boolean> {
    override fun invoke(contains: Boolean, element: CoroutineContext.Element): Boolean = contains || element is StateStore<*>
}
