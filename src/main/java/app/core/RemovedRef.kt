package app.core

/**
 * Its text form wraps the text of ref as Removed[...].
 */
class RemovedRef(@JvmField val ref: kotlinx.coroutines.internal.a_2) {
    override fun toString(): String = "Removed[$ref]"
}
