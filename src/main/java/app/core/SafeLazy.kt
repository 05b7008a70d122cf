package app.core

import kotlin.Lazy
import java.io.Serializable

class SafeLazy<out T>(initializer: NoArgFunction<T>) : Lazy<T>, Serializable {
    private var initializer: NoArgFunction<T>? = initializer

    /**
     * Singleton2 marks "not computed", so a null result still counts as initialized.
     */
    private var valueField: Any? = Singleton2

    override fun isInitialized(): Boolean = valueField !== Singleton2

    override val value: T
        get() {
            // The initializer runs on the first read only, then is cleared so anything it captured
            // can be freed.
            if (valueField === Singleton2) {
                valueField = initializer!!.invoke()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return valueField as T
        }

    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
