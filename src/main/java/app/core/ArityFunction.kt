package app.core

import kotlin.jvm.internal.FunctionBase

/**
 * Declares no invoke; it only reports how many parameters apply.
 */
interface ArityFunction<R> : FunctionBase<R> {
    /**
     * Number of parameters the function takes.
     */
    override val arity: Int
}
