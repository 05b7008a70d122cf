/*
 * Abstract key-typed lookup with a shared mutable map; EmptyContext returns null for every key.
 */
package app.core

abstract class CoroutineContextMap {

    interface ContextKey<T>

    object EmptyContext : CoroutineContextMap() {
        override fun <T> get(key: ContextKey<T>): T? = null
    }

    val elements = mutableMapOf<ContextKey<*>, Any?>()

    abstract fun <T> get(key: ContextKey<T>): T?
}
