package app.core

import kotlin.reflect.KProperty as ReadProperty

/**
 * Marker subtype of ReadProperty that adds no members and keeps V covariant.
 */
interface PropertyReference2<out V> : ReadProperty<V>
