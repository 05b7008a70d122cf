/*
 * A function type with zero parameters that can be called with plain call syntax.
 */
package app.core

interface NoArgFunction<R> : Function<R> {
    operator fun invoke(): R
}
