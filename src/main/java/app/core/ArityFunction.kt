package app.core

/**
 * Declares no invoke; it only reports how many parameters apply.
 */
interface ArityFunction<R> : BaseFunction<R> {
    /**
     * Number of parameters the function takes.
     */
    val arity: Int
}
