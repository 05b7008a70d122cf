/*
 * Null-tolerant list helpers: a null list or an out-of-range index gives null, while last throws
 * on an empty list.
 */
package app.core

object ListUtils {

    @JvmStatic
    fun <T> toListOrNull(list: List<T>?): List<T>? = list?.toList()

    @JvmStatic
    fun <T> getOrNull(list: List<T>?, index: Int): T? = list?.getOrNull(index)

    @JvmStatic
    fun <T> last(list: List<T>): T = list.last()
}
