package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.Function2 as BinaryFunction
import kotlin.jvm.internal.Lambda as LambdaBase

object ContainsCopyableFold : LambdaBase<Boolean>(2), BinaryFunction<Boolean, CoroutineContext.Element, Boolean> {
    /**
     * Becomes true at the first StateStore and stays true for the rest of the fold.
     */
    override fun invoke(contains: Boolean, element: CoroutineContext.Element): Boolean = contains || element is StateStore<*>
}
