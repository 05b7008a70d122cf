package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.Function2 as BinaryFunction
import kotlin.jvm.internal.Lambda as LambdaBase

object CopyableElementFold : LambdaBase<CoroutineContext>(2), BinaryFunction<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    override fun invoke(context: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        // StateStore elements are copied; all others are added unchanged.
        return if (element !is StateStore<*>) context + element else context + element.copy()
    }
}
