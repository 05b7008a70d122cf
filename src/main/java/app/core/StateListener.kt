package app.core

/** A screen told by StateListeners when the shared state changes: the same thing as Resettable. */
typealias StateListener = Resettable
