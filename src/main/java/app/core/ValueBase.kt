package app.core

/**
 * Marker for the value side of [ResultChannel] and [ValueProvider].
 */
interface ValueBase
