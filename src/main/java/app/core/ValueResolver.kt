/*
 * A single-method read-only property delegate, usable with Kotlin's by syntax.
 */
package app.core

import kotlin.reflect.KProperty

fun interface ValueResolver<T, V> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
