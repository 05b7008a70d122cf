package app.core

import kotlin.reflect.KProperty

/**
 * Marker subtype of KProperty that adds no members and keeps V covariant.
 */
interface PropertyReference2<out V> : KProperty<V>
