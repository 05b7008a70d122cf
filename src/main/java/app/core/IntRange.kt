/*
 * Closed integer range with step 1 whose equality treats every empty range as equal, so 5..3
 * equals EMPTY (1..0).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.ranges.IntProgression

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    // 两个空区间视为相等
    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    fun contains(value: Int): Boolean = first <= value && value <= last

    fun getEndInclusive(): Int = last

    /**
     * All empty ranges hash to -1, so equal empties share a hash; 2..4 hashes to 31*2+4 = 66.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * first + last

    fun getStart(): Int = first

    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
