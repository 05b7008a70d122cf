@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.core

import kotlinx.coroutines.internal.Symbol

val REMOVED_TASK = Symbol("REMOVED_TASK")

val CLOSED_EMPTY = Symbol("CLOSED_EMPTY")

/** Milliseconds to nanoseconds, 0 for non-positive values and capped at [Long.MAX_VALUE]. */
fun Long.toNanos(): Long =
    if (this <= 0) {
        0L
    } else if (this >= Long.MAX_VALUE / 1_000_000) {
        Long.MAX_VALUE
    } else {
        this * 1_000_000 // Expected case
    }
