package app.core

/**
 * Marker subtype of ReadProperty that adds no members and keeps V covariant.
 */
interface PropertyReference2<out V> : ReadProperty<V>
