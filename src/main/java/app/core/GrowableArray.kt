/*
 * Array of atomic slots that grows when a write lands past its end. get returns null beyond the
 * current length. set copies the slots into a larger array and swaps that array into the volatile
 * field.
 */
package app.core

import java.util.concurrent.atomic.AtomicReferenceArray

class GrowableArray<T>(capacity: Int) {
    @Volatile
    private var array: AtomicReferenceArray<T>

    init {
        this.array = AtomicReferenceArray(capacity)
    }

    val size: Int get() = array.length()

    operator fun get(index: Int): T? = array.takeIf { index < it.length() }?.get(index)

    operator fun set(index: Int, value: T) {
        val a = array
        val length = a.length()
        if (index < length) {
            a.set(index, value)
        } else {
            // The array grows to at least double its size: length 4 and index 5 give max(6, 8) =
            // 8, while index 20 gives 21.
            val newSize = (index + 1).coerceAtLeast(length * 2)
            val newArray = AtomicReferenceArray<T>(newSize)
            for (i in 0..<length) {
                newArray.set(i, a.get(i))
            }
            newArray.set(index, value)
            array = newArray
        }
    }
}
