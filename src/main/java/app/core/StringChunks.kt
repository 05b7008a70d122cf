/*
 * Splits a character sequence into windows of size characters that start every step characters.
 * chunked uses step equal to size and keeps a short last piece. chunkedBy turns each window into a
 * String.
 */
package app.core

public fun CharSequence.chunked(size: Int): List<String> {
    return chunkedBy(size, size, partialWindows = true)
}

public fun CharSequence.chunkedBy(size: Int, step: Int, partialWindows: Boolean): List<String> {
    return chunkedWith(size, step, partialWindows) { it.toString() }
}

public fun <R> CharSequence.chunkedWith(size: Int, step: Int, partialWindows: Boolean, transform: (CharSequence) -> R): List<R> {
    checkSizeAndStep(size, step)
    val len = length
    // count is the ceiling of len divided by step. For example, length 10 with step 4 gives
    // windows at 0, 4 and 8.
    val count = len / step + if (len % step == 0) 0 else 1
    val result = ArrayList<R>(count)
    for (index in 0 until count) {
        val start = index * step
        if (start < 0 || start >= len) break
        var end = start + size
        if (end < 0 || end > len) {
            if (partialWindows) end = len
            else return result
        }
        result.add(transform(subSequence(start, end)))
    }
    return result
}
