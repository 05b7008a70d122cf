package app.core

/** The list helpers the sport view models call: a list in order, and its first items. */
object ro {
    @JvmStatic
    fun <T : Comparable<T>> y(list: Iterable<T>): List<T> = list.sorted()

    @JvmStatic
    fun <T> B(list: Iterable<T>, count: Int): List<T> = list.take(count)
}
