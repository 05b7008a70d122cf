/*
 * Serializable immutable pair whose text form is (first, second).
 */
package app.core

import java.io.Serializable

data class Pair<out A, out B>(val first: A, val second: B) : Serializable {
    override fun toString(): String = "($first, $second)"
}
