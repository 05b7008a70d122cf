/*
 * Copies a collection into an array, trusting the iterator's actual element count over the
 * reported size. Both functions fill until the array is full, grow it by about half if elements
 * remain, and trim or null-terminate when the iterator ends early.
 */
package app.core

/**
 * Shared result for empty input, which avoids an allocation.
 */
private val EMPTY_ARRAY = arrayOf<Any?>()

fun Collection<*>.toArray(): Array<Any?> {
    val size = this.size
    if (size != 0) {
        val iterator = this.iterator()
        if (iterator.hasNext()) {
            var arr = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                arr[i] = iterator.next()
                if (++i >= arr.size) {
                    if (!iterator.hasNext())
                        return arr
                    // About 1.5x growth: at i = 4, 13 ushr 1 = 6. A result not above i means
                    // overflow, so the capacity is capped.
                    var newCap = (i * 3 + 1) ushr 1
                    if (newCap <= i) {
                        newCap = Int.MAX_VALUE - 2
                        if (i >= Int.MAX_VALUE - 2)
                            throw OutOfMemoryError()
                    }
                    arr = arr.copyOf(newCap)
                } else if (!iterator.hasNext()) {
                    // Fewer elements than reported: trim to the count actually read.
                    return arr.copyOf(i)
                }
            }
        }
    }
    return EMPTY_ARRAY
}

fun Collection<*>.toArray(arr: Array<Any?>): Array<Any?> {
    var array = arr
    val size = this.size
    if (size == 0) {
        if (array.isNotEmpty())
            array[0] = null
        return array
    }
    val iterator = this.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty())
            array[0] = null
        return array
    }
    var arr: Array<Any?>
    // Reuses the caller's array when it fits; otherwise allocates one of its runtime component
    // type.
    if (size <= array.size) {
        arr = array
    } else {
        // a larger array of the same component type as the given one
        arr = java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }
    var i = 0
    while (true) {
        arr[i] = iterator.next()
        if (++i >= arr.size) {
            if (!iterator.hasNext())
                return arr
            var newCap = (i * 3 + 1) ushr 1
            if (newCap <= i) {
                newCap = Int.MAX_VALUE - 2
                if (i >= Int.MAX_VALUE - 2)
                    throw OutOfMemoryError()
            }
            arr = arr.copyOf(newCap)
        } else if (!iterator.hasNext()) {
            // When the caller's array has spare room, the slot after the last element is set to
            // null.
            if (arr === array) {
                array[i] = null
                return array
            }
            return arr.copyOf(i)
        }
    }
}
