/*
 * Computes a value once on first read and caches it. Double-checked locking makes sure concurrent
 * readers run the initializer at most once. The lock is the given object, or this instance when no
 * lock is passed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.Lazy
import kotlin.UNINITIALIZED_VALUE
import java.io.Serializable

public class SynchronizedLazy<out T>(initializer: NoArgFunction<T>, lock: Any? = null) : Lazy<T>, Serializable {
    private var initializer: NoArgFunction<T>? = initializer
    @Volatile
    private var cachedValue: Any? = UNINITIALIZED_VALUE
    private val lock = lock ?: this

    public override val value: T
        get() {
            val _v1 = cachedValue
            // Fast path: once a value is cached, reads skip the lock. The field is volatile, so
            // the cached value is visible to other threads.
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = cachedValue
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    cachedValue = typedValue
                    // Dropping the initializer releases whatever it captured.
                    initializer = null
                    typedValue
                }
            }
        }

    public override fun isInitialized(): Boolean = cachedValue !== UNINITIALIZED_VALUE

    public override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

}
