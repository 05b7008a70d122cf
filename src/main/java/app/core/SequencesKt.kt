@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.sequences.Sequence
import kotlin.sequences.TransformingSequence

/**
 * Every iteration of the result asks the sequence for a new iterator.
 */
fun <T> Sequence<T>.asIterable(): Iterable<T> {
    return Iterable { iterator() }
}

/**
 * Returns the first element yielded by the sequence or `null` if the sequence is empty.
 */
fun <T> Sequence<T>.firstOrNull(): T? {
    return iterator().let { if (it.hasNext()) it.next() else null }
}

fun <T, R> Sequence<T>.map(transform: (T) -> R): Sequence<R> {
    return TransformingSequence(this, transform)
}

/**
 * Returns a list containing all elements of the sequence.
 */
fun <T> Sequence<T>.toList(): List<T> {
    val iterator = this.iterator()
    // Empty and one-element results return fixed lists; only two or more elements build an
    // ArrayList.
    if (!iterator.hasNext()) return emptyList()
    val first = iterator.next()
    if (!iterator.hasNext()) return listOf(first)
    val dest = ArrayList<T>()
    dest.add(first)
    while (iterator.hasNext()) {
        dest.add(iterator.next())
    }
    return dest
}
