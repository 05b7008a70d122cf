package app.core

import kotlin.jvm.internal.FunctionBase as BaseFunction

/**
 * Declares no invoke; it only reports how many parameters apply.
 */
interface ArityFunction<R> : BaseFunction<R> {
    /**
     * Number of parameters the function takes.
     */
    override val arity: Int
}
