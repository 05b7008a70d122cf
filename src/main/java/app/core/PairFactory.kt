/*
 * Wraps the Pair constructor in one generic factory function.
 */
package app.core

object PairFactory {
    fun <A, B> pairOf(first: A, second: B): Pair<A, B> {
        return Pair(first, second)
    }
}
