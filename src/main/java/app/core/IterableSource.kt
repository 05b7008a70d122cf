/*
 * Anything that hands out an Iterator, which makes it usable in for loops.
 */
package app.core

interface IterableSource<out T> {
    operator fun iterator(): Iterator<T>
}
