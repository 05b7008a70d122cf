/*
 * A Lazy that runs its initializer on the first read of value and has no locking.
 */
package app.core

import kotlin.Lazy
import java.io.Serializable

class UnsafeLazy<out T>(initializer: NoArgFunction<T>) : Lazy<T>, Serializable {
    private var initializer: NoArgFunction<T>? = initializer

    /**
     * UninitializedValue marks "not computed", so a null result still counts as initialized.
     */
    private var valueField: Any? = UninitializedValue

    override fun isInitialized(): Boolean = valueField !== UninitializedValue

    override val value: T
        get() {
            if (valueField === UninitializedValue) {
                valueField = initializer!!.invoke()
                // Dropping the initializer frees whatever it captured, because it never runs
                // again.
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return valueField as T
        }

    /**
     * toString never forces the computation.
     */
    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
